/*
 * Hosts the menu pages and turns horizontal swipes into menu actions before children see them. A
 * quick swipe right calls handleBack() on the current page. A swipe left drags the whole container
 * with the finger and fades it past a third of its width; on release it either closes the menu or
 * springs back. A page whose isLocked() is true at touch down turns swiping off for that gesture.
 */
package com.c3733.sdk.core.ui.floatview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.c3733.sdk.core.base.PanelHost;
import com.c3733.sdk.core.ui.floatview.view.PageController;
import com.c3733.sdk.core.util.DimenUtil;

final class SwipeTouchLayout extends PanelHost
{
    private boolean swipingLeft;
    private boolean swipingRight;
    private boolean touchHandled;
    private boolean touchLocked;
    private long downTime;
    private PointF downPoint = new PointF();
    private float touchSlop;
    private FloatMenuView owner;
    SwipeTouchLayout(FloatMenuView view,Context context)
    {
        super(context);
        this.owner = view;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            touchHandled = false;
            downPoint.x = ev.getRawX();
            downPoint.y = ev.getRawY();
            swipingLeft = false;
            swipingRight = false;
            downTime = SystemClock.elapsedRealtime();
            // Read once per gesture, from the page on top of the stack.
            touchLocked = ((PageController) owner.panelManager.current()).isLocked();
            if (touchLocked)
            {
            }
            break;
        case MotionEvent.ACTION_UP:
            if (touchLocked){
             touchLocked = false;
                break;
            }
            // A right swipe counts as back only if released within 500 ms of touch down.
            if (swipingRight && SystemClock.elapsedRealtime() - downTime < 500L)
            {
                ((PageController) owner.panelManager.current()).handleBack();
            }
            else if (swipingLeft)
            {
                // Closes if dragged past a third of the width or released within 200 ms. With
                // panelWidth 600 the threshold is 600 / 3 * 2 = 400, so x below -200 closes, while
                // x = -150 springs back over 250 ms.
                if (owner.container.getX() + owner.panelWidth < owner.panelWidth / 3 * 2
                    || (swipingLeft && (SystemClock.elapsedRealtime() - downTime) < 200))
                {
                    owner.collapseOnDismiss();
                }
                else
                {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(owner.container, "x",
                        owner.container.getX(), 0.0F);
                    animator.setDuration(250);
                    animator.start();
                }
            }

            break;
        case MotionEvent.ACTION_MOVE:
            if (!touchLocked)
            {
                if (swipingLeft)
                {
                    float diff = ev.getRawX() - downPoint.x;
                    // Clamped at 0, so the container moves left but never right of its place.
                    if (diff > 0.0F)
                    {
                        diff = 0.0F;
                    }
                    owner.container.setX(diff);
                    // Beyond a third of the width the alpha falls linearly: with panelWidth 600
                    // and diff -300, alpha = 300 / 400 = 0.75.
                    if (owner.panelWidth + diff < owner.panelWidth / 3 * 2)
                    {
                        float alpha = (diff + owner.panelWidth)
                            / (owner.panelWidth / 3 * 2);
                        owner.container.setAlpha(alpha);
                    }
                    else
                    {
                        owner.container.setAlpha(1.0F);
                    }
                    return true;
                }
                if (!touchHandled)
                {
                    // The direction is decided once, on the first move that travels at least
                    // touchSlop from the down point.
                    touchHandled = DimenUtil.distance(downPoint, new PointF(ev.getRawX(), ev.getRawY())) >= touchSlop;
                    if (touchHandled)
                    {
                        // A mostly vertical move sets no direction, so the children keep the
                        // gesture.
                        if (Math.abs(ev.getRawX() - downPoint.x) > Math.abs(ev.getRawY()
                            - downPoint.y))
                        {
                            if (ev.getRawX() < downPoint.x)
                            {
                                swipingLeft = true;
                            }
                            else
                            {
                                swipingRight = true;
                            }
                            // Children get this event as a cancel, so they drop the press or
                            // scroll they started.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                            return true;
                        }
                    }
                }
            }
            break;
        }
        // Returning true keeps the rest of the gesture coming to this layout.
        super.dispatchTouchEvent(ev);
        return true;
    }
}
