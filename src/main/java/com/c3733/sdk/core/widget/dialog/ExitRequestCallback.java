/*
 * Ends the game once the offline report returns: on success and on failure alike it runs the base
 * handling, finishes the activity and kills the current process, so the outcome of the request
 * does not change whether the game exits.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Activity;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;

final class ExitRequestCallback extends ApiCallback {
    private ExitGameDialog dialog;
    private Activity activity;

    ExitRequestCallback(ExitGameDialog dialog, Activity activity) {
        super();
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
