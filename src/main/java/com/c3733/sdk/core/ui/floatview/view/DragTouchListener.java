package com.c3733.sdk.core.ui.floatview.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.c3733.sdk.core.ui.floatview.FloatDragListener;

/**
 * Turns the touches on a view that sits in its own window into drags of that window (reported to
 * the FloatDragListener, which moves it) or, without a move past the touch slop, into a click.
 */
final class DragTouchListener implements View.OnTouchListener {

    FloatDragListener listener;
    private final float touchSlop;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    DragTouchListener(View view) {
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The window's own params: the drag moves from where the window is now.
                if (v.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
                    downX = lp.x;
                    downY = lp.y;
                }
                dragging = false;
                if (listener != null) {
                    listener.onDragStart(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) >= touchSlop) {
                    dragging = true;
                }
                if (dragging && listener != null) {
                    listener.onDrag(v, downX + (int) dx, downY + (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onDragEnd(v);
                        listener.onDragHide(v);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
