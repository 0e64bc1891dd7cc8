package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Context;

/**
 * Ends the game without ending the process, for when the app must stay alive.
 */
public final class AppExiter {

    static void exit(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    /**
     * The broadcast action that asks the open coupon lists to load again; it is per app, so two
     * games on one device do not hear each other.
     */
    public static String getActionName(Context context) {
        return context.getPackageName() + ".action.COUPON_REFRESH";
    }
}
