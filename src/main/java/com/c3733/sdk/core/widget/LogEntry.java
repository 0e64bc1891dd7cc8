/*
 * Plain holder for one log line: level, optional tag, formatted time and message.
 */
package com.c3733.sdk.core.widget;

public final class LogEntry {

    public int level;
    public String tag;
    public String time;
    public String message;
}
