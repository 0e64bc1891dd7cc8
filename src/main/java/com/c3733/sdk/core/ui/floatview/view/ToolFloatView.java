/*
 * Shows a round text bubble that opens SpeedupManager when tapped. Touches pass through
 * DragTouchListener for dragging. setDragListener gives the FloatDragListener to that touch
 * listener and also keeps it here, so a configuration change can ask it to lay the ball out again.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.speedup.SpeedupManager;
import com.c3733.sdk.core.ui.floatview.FloatDragListener;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * The speed-up tool ball, in its own window beside the float ball. It can be dragged; a tap
 * opens the speed-up.
 */
public final class ToolFloatView extends TextView implements View.OnClickListener {

    private final Activity activity;
    private final int viewSize;
    private final DragTouchListener touchListener;
    private FloatDragListener listener;

    public ToolFloatView(Activity activity) {
        super(activity);
        this.activity = activity;
        // viewSize is in pixels; half of it is used as the background's corner radius.
        viewSize = DimenUtil.dpToPx(44);
        setText(Strings.speedupLabel);
        setTextColor(0xFFFFFFFF);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xE60FB089, viewSize / 2f));
        touchListener = new DragTouchListener(this);
        setOnTouchListener(touchListener);
        setOnClickListener(this);
    }

    public void setDragListener(FloatDragListener listener) {
        this.listener = listener;
        // Both need the listener: the touch listener for drags, this view for configuration
        // changes.
        touchListener.listener = listener;
    }

    public int getViewSize() {
        return viewSize;
    }

    public void showFull() {
        setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        SpeedupManager.getInstance().open(activity);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The listener stays null until setDragListener is called, so a change before that is
        // ignored.
        if (listener != null) {
            listener.onLayoutChanged(this);
        }
    }
}
