/*
 * Touch handler that lets the log panel be dragged vertically by its hint text. A press records
 * the raw touch point, and movement only starts a drag once it passes the system touch slop. After
 * that, each move shifts the window's y by the raw vertical delta, updates the window layout and
 * passes the event on to the list.
 */
package com.c3733.sdk.core.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.c3733.sdk.core.util.GeometryUtil;

final class DragListener implements View.OnTouchListener {

    private LogPanel panel;

    DragListener(LogPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                panel.touchPoint.x = event.getRawX();
                panel.touchPoint.y = event.getRawY();
                panel.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (panel.dragging) {
                    // Example: with the reference at raw y 400 and a move to 430, layout y grows
                    // by 30 and the reference becomes 430, so each step's delta is applied only
                    // once.
                    panel.layoutParams.y += (int) (event.getRawY() - panel.touchPoint.y);
                    panel.touchPoint.y = event.getRawY();
                    panel.windowManager.updateViewLayout(panel, panel.layoutParams);
                    panel.listView.onTouchEvent(event);
                } else {
                    double dist = GeometryUtil.distance(panel.touchPoint, new PointF(event.getRawX(), event.getRawY()));
                    // Distance counts both axes, so a sideways move can also start the drag,
                    // though only y is ever applied.
                    if (dist >= ViewConfiguration.get(panel.getContext()).getScaledTouchSlop()) {
                        panel.dragging = true;
                    }
                }
                break;
        }
        // Returning true for every event keeps the gesture, so the later moves reach this
        // listener.
        return true;
    }
}
