/*
 * Ends a hide: it flags the menu as animating while the slide-out runs, then dismisses the dialog,
 * resets the container position and destroys the float panel.
 */
package com.c3733.sdk.core.ui.floatview;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener
{
    private FloatMenuView owner;
    SlideAnimationListener(FloatMenuView view)
    {
        owner = view;
    }

     @Override
     public final void onAnimationEnd(Animation animation)
     {

            owner.animating = false;
            // Fires the dialog's current dismiss listener; the dialog object is kept for the next
            // show().
            owner.dialog.dismiss();
            // Clears any offset left by a swipe drag, so the next slide-in starts from x = 0.
            owner.container.setX(0);
            if (owner.floatPanel != null)
            {
                owner.floatPanel.destroy();
                owner.floatPanel = null;
            }
     }

     @Override
     public final void onAnimationRepeat(Animation animation)
     {
     }

     @Override
     public final void onAnimationStart(Animation animation)
     {
         owner.animating = true;
     }
}
