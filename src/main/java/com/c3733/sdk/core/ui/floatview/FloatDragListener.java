package com.c3733.sdk.core.ui.floatview;

import android.view.View;

/**
 * What the ball and the tool view report while they are touched. Each method gets the view that
 * reports, and x, y are the window position the finger has moved it to.
 */
public interface FloatDragListener {

    void onDragStart(View v);

    void onDrag(View v, int x, int y);

    void onDragEnd(View v);

    /**
     * Called after onDragEnd, when the view was let go: the moment to check the drop target.
     */
    void onDragHide(View v);

    /**
     * A touch ended without a drag.
     */
    void onTouchUp(View v);

    /**
     * A tap: the bubbles beside the ball go away.
     */
    void removeTips(View v);

    /**
     * The screen turned or changed size.
     */
    void onLayoutChanged(View v);
}
