/*
 * Wraps one FloatPanel loaded with SdkConfig's svipUrl, and passes isLocked and handleBack
 * straight to it, so the host's swipe and back rules follow the web panel.
 */
package com.c3733.sdk.core.ui.gift;

import android.content.Context;
import android.widget.FrameLayout;

import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.floatview.view.PageController;
import com.game.sdk.core.SdkConfig;

/**
 * The float menu's VIP tab: the VIP page that init names, in a FloatPanel.
 */
public final class VipPanel extends FrameLayout implements PageController {

    private final FloatPanel panel;

    public VipPanel(Context context, FloatMenuView host) {
        super(context);
        panel = new FloatPanel(context, host);
        addView(panel);
        // The URL is loaded once, at construction.
        panel.loadUrl(SdkConfig.getInstance().svipUrl);
    }

    @Override
    public boolean isLocked() {
        return panel.isLocked();
    }

    @Override
    public boolean handleBack() {
        return panel.handleBack();
    }
}
