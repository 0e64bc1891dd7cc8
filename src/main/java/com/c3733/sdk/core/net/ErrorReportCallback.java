package com.c3733.sdk.core.net;

import com.c3733.sdk.core.app.crash.CrashInfo;

/**
 * The reply of a crash report.
 */
final class ErrorReportCallback extends ApiCallback {

    private final CrashInfo crashInfo;

    ErrorReportCallback(CrashInfo crashInfo) {
        this.crashInfo = crashInfo;
    }
}
