package com.c3733.sdk.core.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a panel's page stack shows its top page in; the page fills it.
 */
public class PanelHost extends FrameLayout {

    public PanelHost(Context context) {
        super(context);
    }
}
