package com.c3733.sdk.core.net;

import android.content.Context;

/**
 * The reply of the SDK notice request.
 */
final class NoticeCallback extends ApiCallback {

    private final Context context;

    NoticeCallback(Context context) {
        this.context = context;
    }
}
