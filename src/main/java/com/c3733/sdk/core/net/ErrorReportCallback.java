package com.c3733.sdk.core.net;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.app.crash.CrashHandler;
import com.c3733.sdk.core.app.crash.CrashInfo;

/**
 * The reply of a crash report: once the server has it, the kept crash is forgotten; otherwise it
 * is sent again at the next start.
 */
final class ErrorReportCallback extends ApiCallback {

    private final CrashInfo crashInfo;

    ErrorReportCallback(CrashInfo crashInfo) {
        this.crashInfo = crashInfo;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            CrashHandler.reported(GameSDK.defaultSDK().getContext(), crashInfo);
        }
    }
}
