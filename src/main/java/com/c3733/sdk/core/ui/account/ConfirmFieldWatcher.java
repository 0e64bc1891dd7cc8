/*
 * Rechecks the whole reset form after each edit to the confirmation field, enabling submit only
 * when email, code, new password and confirmation are all non-blank.
 */
package com.c3733.sdk.core.ui.account;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.text.SimpleTextWatcher;

final class ConfirmFieldWatcher extends SimpleTextWatcher {
    private EmailResetPasswordView owner;

    ConfirmFieldWatcher(EmailResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming means spaces alone never enable submit, though the click handler still compares
        // the untrimmed passwords.
        String account = owner.accountInput.getText().toString().trim();
        String codeInput = owner.codeInput.getText().toString().trim();
        String passwordInput = owner.passwordInput.getText().toString().trim();
        String confirmInput = owner.confirmInput.getText().toString().trim();
        owner.submitButton.setEnabled(!(TextUtils.isEmpty(account) || TextUtils.isEmpty(codeInput)
                || TextUtils.isEmpty(passwordInput) || TextUtils.isEmpty(confirmInput)));
    }
}
