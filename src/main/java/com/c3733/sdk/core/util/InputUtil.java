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

    /**
     * Closes the soft keyboard that the window of this token shows.
     */
    public static void hideKeyboard(Context context, android.os.IBinder windowToken) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Hands a mail to this address to the mail app the player picks; no mail app: nothing opens
     * and it is logged.
     */
    public static void sendEmail(Context context, String email, String subject, String body) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                android.net.Uri.parse("mailto:" + (email == null ? "" : email)));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The device as the server logs it: maker, model and Android version.
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
