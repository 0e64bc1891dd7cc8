package com.c3733.sdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates the server sends as Unix seconds, written for the player.
 */
public final class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Unix seconds in the pattern, in the device's time zone; 0 or less gives "".
     */
    public static String format(long seconds, String pattern) {
        if (seconds <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
