package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Context;

/**
 * Ends the game without ending the process, for when the app must stay alive.
 */
final class AppExiter {

    static void exit(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
