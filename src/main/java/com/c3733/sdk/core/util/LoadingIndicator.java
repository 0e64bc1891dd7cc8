/*
 * Keeps at most one blocking progress dialog, held in one static field: every show first dismisses
 * the current spinner, and dismiss clears the field so the next show starts fresh.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.res.Strings;

/**
 * The one loading spinner shown over the SDK's screens while a request runs.
 */
public final class LoadingIndicator {

    private static ProgressDialog dialog;

    public static void show() {
        show(GameSDK.defaultSDK().getActivityContext());
    }

    public static void show(Context context) {
        show(context, Strings.loading);
    }

    public static void show(Context context, String message) {
        dismiss();
        // A ProgressDialog needs a live activity window, so a non-Activity context or a finishing
        // activity gets no spinner, though the old one is already gone.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back cannot close it; only dismiss() does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
