/*
 * Runnable that FloatWindow posts to a view after its layout changes. It moves the ball or the
 * tool view back to its saved position for the current orientation. For the ball, it also
 * re-places the coupon tip and promo text beside it and restarts the half-hide timer. For the tool
 * view, it shows the view in full.
 */
package com.c3733.sdk.core.ui.floatview;

import android.view.View;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.ResourceCache;

final class PositionUpdateTask implements Runnable {
    private FloatWindow owner;
    private View view;

    PositionUpdateTask(FloatWindow owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        // Screen size is refreshed first, so after a rotation the portrait or landscape saved
        // position is used.
        this.owner.refreshScreenSize();
        if (this.view == this.owner.floatView) {
            // A hidden ball is left alone, so a layout change does not bring it back.
            if (!this.owner.shown) {
                return;
            }

            int[] coordinates = SdkConfig.getPosition(this.owner.isPortrait);
            this.owner.lastX = coordinates[0];
            this.owner.floatParams.x = coordinates[0];
            this.owner.floatParams.y = coordinates[1];
            this.owner.windowManager.updateViewLayout(this.owner.floatView, this.owner.floatParams);
            // Restarts the 2000 ms countdown to half-hiding.
            this.owner.hideHandler.removeMessages(1);
            this.owner.hideHandler.sendEmptyMessageDelayed(1, 2000L);
            if (this.owner.tipView != null && this.owner.tipParams != null) {
                // The side is re-decided from the new position. With width 1080 and ball 150, x
                // 500 is past the 465 split and puts the tip on the right.
                this.owner.isOnLeft = this.owner.floatParams.x < (this.owner.screenWidth - this.owner.floatView.getViewSize()) / 2;
                if (this.owner.isOnLeft) {
                    this.owner.tipParams.x = (int) ((float) this.owner.floatParams.x + (float) this.owner.viewSize * 1.1F);
                    this.owner.tipView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_tip"));
                } else {
                    this.owner.tipParams.x = (int) ((float) this.owner.floatParams.x - (float) this.owner.tipParams.width - (float) this.owner.viewSize * 0.1F);
                    this.owner.tipView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_tip_right"));
                }

                // The tip goes 25 dp below the ball's top, as in show().
                this.owner.tipParams.y = this.owner.floatParams.y + DimenUtil.dpToPx(25);
                this.owner.windowManager.updateViewLayout(this.owner.tipView, this.owner.tipParams);
            }

            if (this.owner.promoteView != null && this.owner.promoteParams != null) {
                this.owner.isOnLeft = this.owner.floatParams.x < (this.owner.screenWidth - this.owner.floatView.getViewSize()) / 2;
                if (this.owner.isOnLeft) {
                    this.owner.promoteParams.x = (int) ((float) this.owner.floatParams.x + (float) this.owner.viewSize * 0.55F);
                    this.owner.promoteView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_promote_copy"));
                } else {
                    this.owner.promoteParams.x = (int) ((float) this.owner.floatParams.x - (float) this.owner.promoteParams.width + (float) this.owner.viewSize * 0.45F);
                    this.owner.promoteView.setBackgroundDrawable(ResourceCache.getDrawable("bg_float_promote_copy"));
                }

                // Here the promo text is level with the ball's top, not offset as in show() or
                // onDrag.
                this.owner.promoteParams.y = this.owner.floatParams.y;
                this.owner.windowManager.updateViewLayout(this.owner.promoteView, this.owner.promoteParams);
            }

            if (this.owner.bottomTipView != null) {
                // Only the reference is dropped, so the next drag builds a new drop zone.
                this.owner.bottomTipView = null;
            }
        }

        // The tool view is handled only while speed-up is on and both the view and its params
        // exist.
        if (this.view == this.owner.toolView && this.owner.isSpeedup && this.owner.toolParams != null && this.owner.toolView != null) {
            int[] coordinates = SdkConfig.getToolPosition(this.owner.isPortrait);
            this.owner.toolParams.x = coordinates[0];
            this.owner.toolParams.y = coordinates[1];
            this.owner.windowManager.updateViewLayout(this.owner.toolView, this.owner.toolParams);
            this.owner.toolView.showFull();
        }

    }
}
