/*
 * Dismisses the float panel's overlayDialog when the animation it listens to ends; the start and
 * repeat callbacks do nothing.
 */
package com.c3733.sdk.core.widget.dialog;

import android.view.animation.Animation;

/**
 * Closes the float panel's window once the panel has slid out.
 */
final class AnimationEndListener implements Animation.AnimationListener {

    private final FloatPanelDialog dialog;

    AnimationEndListener(FloatPanelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // overlayDialog may not exist when the animation ends, so a null check guards the dismiss.
        if (dialog.overlayDialog != null) {
            dialog.overlayDialog.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
