/*
 * Animation listener that ViewStack.pushInternal attaches to a pushed view's entry animation; all
 * three callbacks are empty, so the animation runs with no follow-up action.
 */
package com.c3733.sdk.core.widget;

import android.view.View;
import android.view.animation.Animation;

final class NoopAnimationListener implements Animation.AnimationListener {

    private View view;
    private ViewStack stack;

    NoopAnimationListener(ViewStack stack, View view) {
        this.stack = stack;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
