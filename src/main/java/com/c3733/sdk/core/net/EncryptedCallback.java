/*
 * Wraps a caller's ApiCallback: a raw reply is decrypted with the stored key and iv before it is
 * passed on, and network failures pass straight through unchanged.
 */
package com.c3733.sdk.core.net;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;

/**
 * Opens an api/ reply with the AES key and iv that sealed its request, then hands the text on.
 */
final class EncryptedCallback extends ApiCallback {

    private final byte[] key;
    private final byte[] iv;
    private final ApiCallback callback;

    EncryptedCallback(byte[] key, byte[] iv, ApiCallback callback) {
        this.key = key;
        this.iv = iv;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String text) {
        // A null callback drops the reply without decrypting it.
        if (callback == null) {
            return;
        }
        String plain;
        try {
            // The reply is trimmed first, and any exception from decrypting becomes onFailure with
            // -1 and the response-error text.
            plain = ToastUtil.aesDecrypt(text.trim(), key, iv);
        } catch (Exception e) {
            callback.onFailure(-1, Strings.responseError);
            return;
        }
        callback.onSuccess(plain);
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
