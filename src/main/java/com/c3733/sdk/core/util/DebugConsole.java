package com.c3733.sdk.core.util;

import android.app.Activity;
import android.util.Log;

import com.c3733.sdk.core.widget.LogPanel;

/**
 * The debug log shown over the game: while it shows, every line the SDK logs also goes to its
 * panel (LogManager hands them on, on the main thread). Closing the panel stops that.
 */
public final class DebugConsole {

    private static DebugConsole instance;
    private LogPanel panel;

    public static synchronized DebugConsole getInstance() {
        if (instance == null) {
            instance = new DebugConsole();
        }
        return instance;
    }

    /**
     * Shows the panel over this Activity; a second call while it shows does nothing. The window
     * needs the overlay permission: without it the panel stays closed and the reason goes to
     * logcat.
     */
    public void show(Activity activity) {
        if (panel != null) {
            return;
        }
        LogPanel logPanel = new LogPanel(activity);
        try {
            logPanel.show();
            panel = logPanel;
        } catch (RuntimeException e) {
            // Not through Logger: its lines come back here.
            Log.w("SdkLog", "debug console not shown", e);
        }
    }

    /**
     * Closing the console ends the debug log: the file is closed and sent to the upload server.
     */
    public void hide() {
        if (panel != null) {
            LogPanel logPanel = panel;
            panel = null;
            logPanel.hide();
            String file = LogManager.getInstance().getLogPath();
            LogManager.getInstance().release();
            com.c3733.sdk.core.net.SdkApi.uploadLogFile(file);
        }
    }

    public boolean isShowing() {
        return panel != null;
    }

    /**
     * Main thread only. Does nothing while the panel is closed.
     */
    public void addLog(int level, String tag, String message) {
        if (panel != null) {
            panel.addLog(level, tag, message);
        }
    }
}
