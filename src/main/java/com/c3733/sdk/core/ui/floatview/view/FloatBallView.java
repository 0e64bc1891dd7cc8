package com.c3733.sdk.core.ui.floatview.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c3733.sdk.core.manager.FloatManager;
import com.c3733.sdk.core.ui.floatview.FloatDragListener;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.ResourceCache;

/**
 * The float ball, in its own window over the game. It can be dragged, snaps to the nearer side
 * when let go, tucks half behind that side when idle, and a tap opens the float menu.
 */
public final class FloatBallView extends FrameLayout implements View.OnClickListener {

    private final Activity activity;
    private final ImageView ballView;
    private final int viewSize;
    private final DragTouchListener touchListener;
    private FloatDragListener listener;

    public FloatBallView(Activity activity) {
        super(activity);
        this.activity = activity;
        viewSize = DimenUtil.dpToPx(50);
        ballView = new ImageView(activity);
        ballView.setScaleType(ImageView.ScaleType.FIT_XY);
        ballView.setImageDrawable(ResourceCache.getDrawable("float_icon"));
        addView(ballView, new LayoutParams(viewSize, viewSize));
        touchListener = new DragTouchListener(this);
        setOnTouchListener(touchListener);
        setOnClickListener(this);
    }

    public void setDragListener(FloatDragListener listener) {
        this.listener = listener;
        touchListener.listener = listener;
    }

    /**
     * Width and height of the ball in pixels.
     */
    public int getViewSize() {
        return viewSize;
    }

    public void showFull() {
        setVisibility(View.VISIBLE);
        ballView.setTranslationX(0);
        ballView.setAlpha(1f);
    }

    /**
     * Moves the ball to the nearer side and shows only its inner half, faded.
     */
    public void hideHalf() {
        settle();
        WindowManager.LayoutParams lp = windowParams();
        if (lp == null) {
            return;
        }
        boolean left = lp.x + viewSize / 2 < DimenUtil.getScreenWidth(activity) / 2;
        ballView.setTranslationX(left ? -viewSize / 2f : viewSize / 2f);
        ballView.setAlpha(0.6f);
    }

    /**
     * Snaps the ball's window to the nearer side of the screen, keeping its height.
     */
    public void settle() {
        WindowManager.LayoutParams lp = windowParams();
        if (lp == null) {
            return;
        }
        int screenWidth = DimenUtil.getScreenWidth(activity);
        lp.x = lp.x + viewSize / 2 < screenWidth / 2 ? 0 : screenWidth - viewSize;
        try {
            activity.getWindowManager().updateViewLayout(this, lp);
        } catch (Exception e) {
            // not in a window (any more)
        }
    }

    public void release() {
        setDragListener(null);
        ballView.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.removeTips(this);
            listener.onTouchUp(this);
        }
        FloatManager.getInstance().showMenu();
    }

    /**
     * A touch brings a tucked ball out whole before it is dragged or tapped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showFull();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onLayoutChanged(this);
        }
    }

    private WindowManager.LayoutParams windowParams() {
        return getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) getLayoutParams() : null;
    }
}
