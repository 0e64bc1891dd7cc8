package com.c3733.sdk.core.widget.dialog;

import android.content.Context;

import com.c3733.sdk.core.base.PanelHost;

/**
 * The float panel's frame. It takes the taps that land on it, so only a tap beside the panel
 * reaches the dialog and closes it.
 */
final class PanelView extends PanelHost {

    private final FloatPanelDialog dialog;

    PanelView(FloatPanelDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        setClickable(true);
    }
}
