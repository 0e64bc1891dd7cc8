package com.c3733.sdk.core.screenrecord.utils;

import com.c3733.sdk.core.util.Logger;

/**
 * Stand-in for the screen recorder. Recording the screen is the device's own recorder's part,
 * which the SDK only hands the request to; this stand-in takes the request, notes it in the log
 * and records nothing.
 */
public final class ScreenRecorder {

    private static ScreenRecorder instance;

    public static synchronized ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    /**
     * Asks for a recording of the screen.
     */
    public void startRecord() {
        Logger.info("ScreenRecorder", "record requested");
    }
}
