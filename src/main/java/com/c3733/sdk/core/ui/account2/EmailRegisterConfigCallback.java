/*
 * Applies the email-registration settings fetched in EmailRegisterView.initData. It sets the
 * view's useEmailCode flag, shows or hides the code row to match, and refills the suffix list that
 * SuffixTextWatcher offers as suggestions. On failure or a non-success response nothing changes,
 * so useEmailCode stays 0 and submission sends an empty code.
 */
package com.c3733.sdk.core.ui.account2;

import android.view.View;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;

import org.json.JSONArray;

final class EmailRegisterConfigCallback extends ApiCallback {
    private EmailRegisterView view;

    EmailRegisterConfigCallback(EmailRegisterView view) {
        this.view = view;
    }

    @Override
    public final void onFailure(int code, String message) {
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            try {
                view.useEmailCode = response.getInt("use_email_code");
                if (view.codeRow != null) {
                    view.codeRow.setVisibility(view.useEmailCode == 1 ? View.VISIBLE : View.GONE);
                }

                // Cleared before refilling so a repeated response replaces the suffixes instead of
                // appending duplicates; an exception part way through leaves a partial list.
                view.emailSuffixes.clear();
                JSONArray suffix = response.getJsonArray("email_suffix");
                if (suffix != null && suffix.length() > 0) {
                    for (int i = 0; i < suffix.length(); i++) {
                        view.emailSuffixes.add(suffix.getString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
