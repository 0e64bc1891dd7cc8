/*
 * Manages a draggable floating ball drawn over the host activity through WindowManager, plus an
 * optional speed-up tool view, a coupon tip and a promotional text that follow the ball. show()
 * builds the views and their layout params, registers two broadcast receivers and adds everything
 * to the window, and destroy() undoes this. Drag callbacks move the ball and show a bottom drop
 * zone. Releasing the ball in that zone hides it, either directly or after a confirm dialog. A
 * handler message posted 2000 ms after each touch half-hides the ball, and turn-over broadcasts
 * toggle it once a hide has enabled toggling.
 */
package com.c3733.sdk.core.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.model.ActivityRepository;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.speedup.SpeedupManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.dialog.ConfirmDialog;
import com.c3733.sdk.core.ui.floatview.dialog.HideListener;
import com.c3733.sdk.core.ui.floatview.view.BottomTipView;
import com.c3733.sdk.core.ui.floatview.view.FloatBallView;
import com.c3733.sdk.core.ui.floatview.view.ToolFloatView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.TurnOverCallback;
import com.c3733.sdk.core.util.TurnOverManager;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.utils.LightBroadcastManager;

@SuppressLint("InlinedApi")
public class FloatWindow implements TurnOverCallback, HideListener, FloatDragListener, FloatViewController {

    /**
     * Taken from the activity on the first show() and nulled by destroy(), so window calls need
     * show() to have run first.
     */
    WindowManager windowManager;
    FloatBallView floatView;
    /**
     * Ball edge length in pixels, read once when the ball is created and used for clamping,
     * drop-zone hit testing and tip offsets.
     */
    int viewSize;

    ToolFloatView toolView;
    BottomTipView bottomTipView;

    private final Activity activity;

    int screenWidth;
    private int screenHeight;
    boolean isPortrait;   //是否竖屏

    /**
     * Params for the ball, anchored top-left. Their x and y are the pixel offsets that get saved
     * for each orientation.
     */
    WindowManager.LayoutParams floatParams;
    WindowManager.LayoutParams toolParams;
    private WindowManager.LayoutParams bottomParams;
    int lastX;

    TextView tipView;
    TextView promoteView;

    WindowManager.LayoutParams tipParams;
    WindowManager.LayoutParams promoteParams;

    /**
     * True while the ball is meant to be on screen. toggleFloatVisibility uses it to choose
     * between detaching and reattaching the ball.
     */
    boolean shown;
    /**
     * Time of the last hide or toggle on the elapsedRealtime clock. Toggles within 2000 ms of it
     * are ignored.
     */
    private long lastToggleTime;
    /**
     * Whether the ball's center is over the bottom drop zone during the current drag.
     */
    private boolean inBottomArea;
    /**
     * Which half of the screen the ball sits in. It decides which side the tip and promo text go
     * on and which tip background is used.
     */
    boolean isOnLeft;
    private ConfirmDialog hideConfirmDialog;

    /**
     * Its messages, all with code 1, ask for the ball to be half-hidden. Each touch removes the
     * pending message and posts a new one 2000 ms later.
     */
    @SuppressLint("HandlerLeak")
    Handler hideHandler = new HideHandler(this);
    /**
     * Always this object. TurnOverReceiver calls toggleFloatVisibility through it.
     */
    final TurnOverCallback callback = this;
    private BroadcastReceiver turnOverReceiver = new TurnOverReceiver(this);
    /**
     * Set at drag start and cleared on the first drag move, so the drop zone is added at most once
     * per drag.
     */
    private boolean pressed;
    private final BroadcastReceiver stateReceiver = new ToolStateReceiver(this);
    /**
     * Starts from the SDK config and is cleared by show() when the speed-up service is
     * unavailable. The tool view is added, moved and removed only while it is true.
     */
    boolean isSpeedup;
    private int toolViewSize;

    /**
     * Screen size is read before any view exists. The TurnOverManager callback set here lasts
     * until destroy() clears it.
     */
    public FloatWindow(Activity activity) {
        this.activity = activity;
        this.refreshScreenSize();
        TurnOverManager.getInstance().callback = callback;
        isSpeedup = SdkConfig.getInstance().enableSpeedup;
        Log.i("FloatSdk", "isSpeedup:" + isSpeedup);
    }

    /**
     * Broadcasts the tool-state action with show_tool_float set to true, which ToolStateReceiver
     * turns into a visible tool view.
     */
    public static void showToolFloat() {
        Intent intent = new Intent("action.3733sdk.tool.state");
        intent.putExtra("show_tool_float", true);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * Reads the size of the SDK's current activity rather than the activity held here. A square
     * screen counts as landscape, so its saved positions are looked up under the landscape key.
     */
    final void refreshScreenSize() {
        this.screenWidth = DimenUtil.getScreenWidth((Activity) GameSDK.defaultSDK().getActivityContext());
        this.screenHeight = DimenUtil.getScreenHeight((Activity) GameSDK.defaultSDK().getActivityContext());
        this.isPortrait = this.screenWidth < this.screenHeight;
    }

    @Override
    public void onPause() {
        // Brings the ball back to full view when the host pauses, if it is shown.
        if (this.shown) {
            this.floatView.showFull();
        }

    }

    @Override
    public final void onDragStart(View v) {
        // Cancels the pending half-hide so the ball stays whole while it is dragged.
        if (v == this.floatView) {
            this.hideHandler.removeMessages(1);
            this.pressed = true;
            this.inBottomArea = false;
        }

    }

    @Override
    public final void onDrag(View v, int x, int y) {
        if (v == this.floatView) {
            // The drop zone is offered only while neither the tip nor the promo is shown. Clearing
            // pressed limits the add to the first move.
            if (this.pressed && this.tipView == null && this.promoteView == null) {
                this.pressed = false;
                if (this.bottomTipView == null) {
                    this.bottomTipView = new BottomTipView(activity);
                }
                // Failures while adding the zone are ignored so the drag itself continues.
                try {
                    this.windowManager.addView(this.bottomTipView, this.bottomParams);
                } catch (Exception ex) {
                }
            }

            this.lastX = x;
            this.floatParams.x = x;
            this.floatParams.y = y;
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);

            if (this.bottomTipView != null) {
                // The hit test uses the ball's center. With viewSize 150 and the ball at (400,
                // 1700), the point checked is (475, 1775).
                if (this.bottomTipView.isInside(x + this.viewSize / 2, y + this.viewSize / 2)) {
                    // Haptic feedback fires only when the center crosses the zone edge, in either
                    // direction, not on every move.
                    if (!this.inBottomArea) {
                        this.bottomTipView.performHapticFeedback(0);
                    }

                    this.inBottomArea = true;
                } else {
                    if (this.inBottomArea) {
                        this.bottomTipView.performHapticFeedback(0);
                    }
                    this.inBottomArea = false;
                }
            }

            if (this.tipView != null && this.tipParams != null) {
                this.refreshScreenSize();
                // The ball counts as on the left while x is below (screenWidth - ball size) / 2.
                // With width 1080 and size 150, the split is at 465.
                if (x < (this.screenWidth - this.floatView.getViewSize()) / 2) {
                    // On the left, the tip starts just past the ball: x 100 with viewSize 150
                    // gives 265. The background changes only when the side flips.
                    this.tipParams.x = (int) ((float) x + (float) this.viewSize * 1.1F);
                    if (!this.isOnLeft) {
                        this.tipView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_tip"));
                    }

                    this.isOnLeft = true;
                } else {
                    // On the right, the tip ends a tenth of a ball before it: x 900, tip width 357
                    // and viewSize 150 give 900 - 357 - 15 = 528.
                    this.tipParams.x = (int) ((float) x - (float) this.tipParams.width - (float) this.viewSize * 0.1F);
                    if (this.isOnLeft) {
                        this.tipView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_tip_right"));
                    }

                    this.isOnLeft = false;
                }

                // While dragging, the tip sits viewSize / 3.6 below the ball's top, while show()
                // uses a fixed 25 dp.
                this.tipParams.y = (int) ((float) this.floatParams.y + (float) this.viewSize / 3.6F);
                this.windowManager.updateViewLayout(this.tipView, this.tipParams);
            }

            if (this.promoteView != null && this.promoteParams != null) {
                this.refreshScreenSize();
                if (x < (this.screenWidth - this.floatView.getViewSize()) / 2) {
                    // The promo text overlaps the ball. On the left it starts 55% into the ball,
                    // and on the right it ends 45% into it.
                    this.promoteParams.x = (int) ((float) x + (float) this.viewSize * 0.55F);
                    if (!this.isOnLeft) {
                        this.promoteView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_promote_copy"));
                    }

                    this.isOnLeft = true;
                } else {
                    this.promoteParams.x = (int) ((float) x - (float) this.promoteParams.width + (float) this.viewSize * 0.45F);
                    if (this.isOnLeft) {
                        this.promoteView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_promote_copy"));
                    }

                    this.isOnLeft = false;
                }

                // While dragging, the promo sits viewSize / 5.6 above the ball, while show() uses
                // 20 dp.
                this.promoteParams.y = (int) ((float) this.floatParams.y - (float) this.viewSize / 5.6F);
                this.windowManager.updateViewLayout(this.promoteView, this.promoteParams);
            }
        } else if (v == this.toolView) {
            // The tool view just follows the finger. Its position is saved in onDragEnd.
            this.toolParams.x = x;
            this.toolParams.y = y;
            this.windowManager.updateViewLayout(this.toolView, this.toolParams);
        }

    }

    @Override
    public void onHide(boolean notTip) {
        // Turning off the dialog flag means the next drop in the bottom zone hides the ball
        // without asking.
        if (notTip) {
            SdkConfig.setShowHideFloatTip(false);
        }
        this.hideFloatView();
        // Hiding enables turn-over toggling but stamps the time, so a toggle in the next 2000 ms
        // is ignored. The ball is detached 400 ms later by HideFloatLaterTask.
        this.toggleEnabled = true;
        this.lastToggleTime = SystemClock.elapsedRealtime();
        (new Handler()).postDelayed(new HideFloatLaterTask(this), 400L);

    }

    /**
     * The dialog's cancel: the ball, gone while the dialog asked, comes back where it was dropped.
     */
    @Override
    public void onCancel() {
        this.expand();
    }

    @Override
    public final void onDragEnd(View v) {
        // Screen size is refreshed first so the position is saved under the current orientation.
        this.refreshScreenSize();
        if (v == this.floatView) {
            this.hideHandler.removeMessages(1);
            // Restarts the 2000 ms countdown to half-hiding.
            this.hideHandler.sendEmptyMessageDelayed(1, 2000L);
            this.floatView.settle();
            // The position is kept unless the ball was dropped into the hide zone. While a tip or
            // promo shows, the zone is never offered, so a drop there counts as a plain move.
            if (!this.inBottomArea || this.tipView != null || this.promoteView != null) {
                SdkConfig.savePosition(this.floatParams.x, this.floatParams.y, this.isPortrait);
            }
        } else {
            // Any other dragged view is taken to be the tool view.
            SdkConfig.saveToolPosition(this.toolParams.x, this.toolParams.y, this.isPortrait);
        }

    }

    /**
     * Can be called more than once. Each view and params object is built only while still null, so
     * earlier views and positions are reused.
     */
    @Override
    public final void show() {
        this.refreshScreenSize();
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        }

        if (this.floatView == null) {
            this.floatView = new FloatBallView(this.activity);
            this.floatView.setDragListener(this);
            this.viewSize = this.floatView.getViewSize();
        }

        if (this.isSpeedup && this.toolView == null) {
            this.toolView = new ToolFloatView(this.activity);
            this.toolView.setDragListener(this);
            this.toolViewSize = this.toolView.getViewSize();
        }

        // The coupon tip needs both the saved switch and a coupon balance. The promo text needs a
        // non-empty configured message.
        boolean showTip = SdkConfig.isShowCouponTip() && ActivityRepository.getInstance().hasCouponBalance();
        if (showTip && this.tipView == null) {
            this.tipView = ViewFactory.createTextView(this.activity, Strings.couponTip, -1, DimenUtil.dpToPx(20));
        }

        boolean showPromoteMsg = !ToastUtil.isEmpty(SdkConfig.getInstance().floatingBall);
        if (showPromoteMsg && this.promoteView == null) {
            this.promoteView = ViewFactory.createTextView(this.activity, SdkConfig.getInstance().floatingBall, -1, DimenUtil.dpToPx(20));
        }

        int[] coordinates;
        if (this.floatParams == null) {
            // -2 is WRAP_CONTENT. Gravity 51 is TOP|LEFT, so x and y count from the top-left
            // corner.
            this.floatParams = new WindowManager.LayoutParams(-2, -2, 2, 67371016, 1);
            this.floatParams.gravity = 51;
            // Uses the saved position for the current orientation, clamped at the right and bottom
            // edges so the ball fits. For example, x 1000 with width 1080 and ball 150 becomes
            // 930.
            coordinates = SdkConfig.getPosition(this.isPortrait);
            this.lastX = coordinates[0];
            this.floatParams.x = coordinates[0];
            this.floatParams.y = coordinates[1];
            if (this.floatParams.x > this.screenWidth - this.viewSize) {
                this.floatParams.x = this.screenWidth - this.viewSize;
            }

            if (this.floatParams.y > this.screenHeight - this.viewSize) {
                this.floatParams.y = this.screenHeight - this.viewSize;
            }

            // The side is decided here once. Drag and layout updates change it later.
            this.isOnLeft = this.floatParams.x < (this.screenWidth - this.floatView.getViewSize()) / 2;
        }

        if (this.isSpeedup && this.toolParams == null) {
            // Tool params are square at the tool view's size, anchored top-left at the saved tool
            // position.
            this.toolParams = new WindowManager.LayoutParams(this.toolView.getViewSize(), this.toolView.getViewSize(), 2, 67108872, 1);
            this.toolParams.gravity = 51;
            coordinates = SdkConfig.getToolPosition(this.isPortrait);
            this.toolParams.x = coordinates[0];
            this.toolParams.y = coordinates[1];
        }

        if (this.bottomParams == null) {
            // The drop zone spans the full width (-1 is MATCH_PARENT) and is anchored to the
            // bottom (gravity 80).
            this.bottomParams = new WindowManager.LayoutParams(-1, -2, 2, 67108872, 1);
            this.bottomParams.gravity = 80;
        }

        if (showTip && this.tipParams == null) {
            // The tip is 119 x 40 dp. It is placed beside the ball by the same side rules as
            // onDrag, but 25 dp below the ball's top.
            this.tipParams = new WindowManager.LayoutParams(DimenUtil.dpToPx(119), DimenUtil.dpToPx(40), 2, 67371016, 1);
            this.tipParams.gravity = 51;
            if (this.isOnLeft) {
                this.tipParams.x = (int) ((float) this.floatParams.x + (float) this.viewSize * 1.1F);
                this.tipView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_tip"));
            } else {
                this.tipParams.x = (int) ((float) this.floatParams.x - (float) this.tipParams.width - (float) this.viewSize * 0.1F);
                this.tipView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_tip_right"));
            }

            this.tipParams.y = this.floatParams.y + DimenUtil.dpToPx(25);
        }

        if (showPromoteMsg && this.promoteParams == null) {
            // The promo is 150 x 40 dp and sits 20 dp above the ball, with the same side rules as
            // onDrag.
            this.promoteParams = new WindowManager.LayoutParams(DimenUtil.dpToPx(150), DimenUtil.dpToPx(40), 2, 67371016, 1);
            this.promoteParams.gravity = 51;
            if (this.isOnLeft) {
                this.promoteParams.x = (int) ((float) this.floatParams.x + (float) this.viewSize * 0.55F);
                this.promoteView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_promote_copy"));
            } else {
                this.promoteParams.x = (int) ((float) this.floatParams.x - (float) this.promoteParams.width + (float) this.viewSize * 0.45F);
                this.promoteView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_promote_copy"));
            }

            this.promoteParams.y = this.floatParams.y - DimenUtil.dpToPx(20);
        }

        // The ball enters the window GONE, and nothing in show() makes it visible.
        this.floatView.setVisibility(View.GONE);
        try {
            IntentFilter e = new IntentFilter();
            e.addAction("action.3733sdk.tool.state");
            e.addAction("action.3733sdk.hide_float");
            // Receivers are registered before the views are added. destroy() unregisters both.
            LightBroadcastManager.getInstance().registerReceiver(this.stateReceiver, e);
            IntentFilter e2 = new IntentFilter();
            e2.addAction("action.3733sdk.turn_over");
            LightBroadcastManager.getInstance().registerReceiver(this.turnOverReceiver, e2);
            if (this.isSpeedup) {
                // If speed-up is unavailable, the flag is dropped so later code skips the tool
                // view, which is never attached.
                if (SpeedupManager.getInstance().isAvailable()) {
                    this.windowManager.addView(this.toolView, this.toolParams);
                } else {
                    this.isSpeedup = false;
                }
            }

            // shown turns true only after the ball is attached. An exception anywhere in this
            // block is logged and skips the remaining adds.
            this.windowManager.addView(this.floatView, this.floatParams);
            this.shown = true;
            if (this.tipView != null && this.tipParams != null) {
                this.windowManager.addView(this.tipView, this.tipParams);
            }

            if (this.promoteView != null && this.promoteParams != null) {
                this.windowManager.addView(this.promoteView, this.promoteParams);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

    }

    @Override
    public final void onTouchUp(View view) {
        // Each time a finger lifts from the ball, the 2000 ms half-hide timer restarts.
        if (view == this.floatView) {
            this.hideHandler.removeMessages(1);
            this.hideHandler.sendEmptyMessageDelayed(1, 2000L);
        }

    }

    @Override
    public final void destroy() {
        // Receivers go first. Then each view is removed in its own try, so one failure does not
        // stop the rest.
        LightBroadcastManager.getInstance().unregisterReceiver(this.stateReceiver);
        LightBroadcastManager.getInstance().unregisterReceiver(this.turnOverReceiver);
        if (this.windowManager != null) {
            if (this.floatView != null) {
                this.floatView.release();
                this.shown = false;

                try {
                    this.windowManager.removeView(this.floatView);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            if (this.toolView != null && this.isSpeedup) {
                try {
                    this.windowManager.removeView(this.toolView);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            if (this.tipView != null) {
                try {
                    this.windowManager.removeView(this.tipView);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            if (this.promoteView != null) {
                try {
                    this.windowManager.removeView(this.promoteView);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        }

        // These references are cleared so a later show() rebuilds the ball, tool view, drop zone
        // and their params, reading saved positions again.
        this.windowManager = null;
        this.floatView = null;
        this.bottomTipView = null;
        this.toolView = null;
        this.floatParams = null;
        this.bottomParams = null;
        this.toolParams = null;
        // Stops TurnOverManager from calling back into this window.
        TurnOverManager.getInstance().callback = null;
        System.gc();
    }

    @Override
    public final void onDragHide(View v) {
        if (v == this.floatView) {
            // The drop zone is removed at the end of every drag, and the reference is cleared even
            // if removal fails.
            if (this.bottomTipView != null) {
                try {
                    this.windowManager.removeView(this.bottomTipView);
                } catch (Exception ex) {
                } finally {
                    this.bottomTipView = null;
                }
            }

            // Hiding is offered only when the ball was released in the zone with no tip or promo
            // shown.
            if (this.inBottomArea && this.tipView == null && this.promoteView == null) {
                if (SdkConfig.isShowHideFloatTip()) {
                    if (this.hideConfirmDialog == null) {
                        this.hideConfirmDialog = new ConfirmDialog(this.activity);
                        this.hideConfirmDialog.setHideListener(this);
                    }

                    // While the dialog asks, the ball stays GONE. onHide then detaches it, or
                    // onCancel brings it back through expand().
                    this.floatView.setVisibility(View.GONE);
                    this.hideConfirmDialog.show();
                } else {
                    // Without the dialog, the ball is hidden at once and toggling is enabled.
                    // HideFloatTask detaches the ball 400 ms later.
                    this.hideFloatView();
                    this.toggleEnabled = true;
                    this.lastToggleTime = SystemClock.elapsedRealtime();
                    (new Handler()).postDelayed(new HideFloatTask(this), 400L);
                }
            }
        }

    }

    /**
     * Shows the ball in full, and the tool view too if speed-up is active, then restarts the
     * half-hide countdown.
     */
    @Override
    public final void expand() {
        this.floatView.showFull();
        if (this.isSpeedup && this.toolView != null && this.toolParams != null) {
            this.toolView.setVisibility(View.VISIBLE);
            this.toolView.showFull();
        }

        this.shown = true;
        this.hideHandler.removeMessages(1);
        this.hideHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Acts only for the ball. Removing either tip turns the coupon-tip setting off. Once both are
     * gone, the half-hide handler and the drop-to-hide zone can act.
     */
    @Override
    public final void removeTips(View v) {
        if (v == this.floatView) {
            if (this.tipView != null) {
                SdkConfig.setShowCouponTip(false);

                try {
                    this.windowManager.removeView(this.tipView);
                } catch (Exception ex) {
                    Logger.logException(ex);
                    this.tipView = null;
                    this.tipParams = null;
                }

                this.tipView = null;
                this.tipParams = null;
            }

            if (this.promoteView != null) {
                SdkConfig.setShowCouponTip(false);

                try {
                    this.windowManager.removeView(this.promoteView);
                } catch (Exception ex) {
                    Logger.logException(ex);
                    this.promoteView = null;
                    this.promoteParams = null;
                }

                this.promoteView = null;
                this.promoteParams = null;
            }
        }

    }

    /**
     * Makes the ball invisible and marks it not shown but leaves it attached. Callers detach it
     * separately.
     */
    public final void hideFloatView() {
        this.floatView.setVisibility(View.GONE);
        this.shown = false;
    }

    /**
     * Posting to the view defers the repositioning done in PositionUpdateTask until after the
     * current layout pass.
     */
    @Override
    public final void onLayoutChanged(View v) {
        v.post(new PositionUpdateTask(this, v));
    }

    /**
     * Stays false until the ball is hidden by a drop, the dialog or the hide_float broadcast.
     * Until then, turn-over toggles do nothing.
     */
    boolean toggleEnabled = false;

    @Override
    public void toggleFloatVisibility() {
        if (!this.toggleEnabled) {
            return;
        }
        long curr = SystemClock.elapsedRealtime();
        // If the ball was hidden at 10000 ms, a toggle at 11500 is dropped and one at 12000 goes
        // through.
        if (curr - this.lastToggleTime < 2000L) {
            return;
        }
        // A shown ball is made GONE and detached, and removal errors are ignored.
        if (this.shown) {
            this.shown = false;
            this.floatView.setVisibility(View.GONE);
            try {
                this.windowManager.removeView(this.floatView);
            } catch (Exception ex) {
            }
        } else {
            // Reattaching uses the saved position for the current orientation, shows the ball in
            // full and restarts the half-hide timer.
            this.shown = true;
            this.refreshScreenSize();
            int[] coordinates = SdkConfig.getPosition(this.isPortrait);
            this.lastX = coordinates[0];
            this.floatParams.x = coordinates[0];
            this.floatParams.y = coordinates[1];
            this.floatView.showFull();
            this.hideHandler.removeMessages(1);
            this.hideHandler.sendEmptyMessageDelayed(1, 2000L);

            try {
                this.windowManager.addView(this.floatView, this.floatParams);
            } catch (Exception ex) {
            }
        }
        // The time is stamped after either branch, so consecutive toggles are at least 2000 ms
        // apart.
        this.lastToggleTime = curr;
    }
}
