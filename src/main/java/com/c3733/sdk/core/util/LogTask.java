/*
 * Captures one log call's type, tag and message so the call can run later as a Runnable; run
 * passes them unchanged to the manager's log.
 */
package com.c3733.sdk.core.util;

/**
 * A log line queued to the main thread.
 */
final class LogTask implements Runnable {

    private final LogManager manager;
    private final int type;
    private final String tag;
    private final String message;

    LogTask(LogManager manager, int type, String tag, String message) {
        this.manager = manager;
        this.type = type;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        manager.log(type, tag, message);
    }
}
