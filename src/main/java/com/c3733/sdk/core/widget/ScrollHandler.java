/*
 * Handler that LogPanel posts a delayed message to after each log; handling it smooth-scrolls the
 * list toward the newest entry.
 */
package com.c3733.sdk.core.widget;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {

    private LogPanel panel;

    ScrollHandler(LogPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any message triggers the scroll; its what field is not checked.
        panel.listView.smoothScrollToPosition(panel.logs.size());
    }
}
