/*
 * Wraps SharedPreferences so that each call names the file and key. A write opens an editor, puts
 * one value and applies it, which updates memory at once and writes to disk in the background. A
 * read returns the stored value or a fallback.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in a private preference file.
 */
public final class PreferenceHelper {

    /**
     * The file is fetched by name on every call, in private mode so only this app can read it.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void write(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static String readString(Context context, String file, String key) {
        // With no fallback given, a missing key reads as null.
        return readString(context, file, key, null);
    }

    public static String readString(Context context, String file, String key, String fallback) {
        return prefs(context, file).getString(key, fallback);
    }

    public static int readInt(Context context, String file, String key) {
        // A missing int reads as 0, so a stored 0 and no value look the same.
        return readInt(context, file, key, 0);
    }

    /**
     * A key stored with another type, such as a string read here, throws ClassCastException.
     */
    public static int readInt(Context context, String file, String key, int fallback) {
        return prefs(context, file).getInt(key, fallback);
    }

    public static long readLong(Context context, String file, String key, long fallback) {
        return prefs(context, file).getLong(key, fallback);
    }

    public static boolean readBoolean(Context context, String file, String key, boolean fallback) {
        return prefs(context, file).getBoolean(key, fallback);
    }

    public static void remove(Context context, String file, String key) {
        // Removing a key that is absent does nothing.
        prefs(context, file).edit().remove(key).apply();
    }
}
