package com.c3733.sdk.core.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and date helpers.
 */
public final class InputUtil {

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String generateUuid(Context context) {
        return UUID.randomUUID().toString();
    }

    /**
     * Apps cannot read the hardware address; the Android id stands in for it.
     */
    public static String getMacAddress(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSerial() {
        return Build.UNKNOWN;
    }

    /**
     * An installed app's version code, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
