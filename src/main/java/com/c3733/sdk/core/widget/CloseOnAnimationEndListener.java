/*
 * Animation listener that ViewStack.pop attaches to a popped view's exit animation; when that
 * animation ends, the view is recycled if it implements Recyclable.
 */
package com.c3733.sdk.core.widget;

import android.view.View;
import android.view.animation.Animation;

final class CloseOnAnimationEndListener implements Animation.AnimationListener {

    private View view;
    private ViewStack stack;

    CloseOnAnimationEndListener(ViewStack stack, View view) {
        this.stack = stack;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Views that are not Recyclable are left untouched when the animation ends.
        if (view instanceof Recyclable) {
            ((Recyclable) view).recycle();
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
