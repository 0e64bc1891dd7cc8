/*
 * Rechecks the whole reset form after each edit to the new-password field, leaving submit enabled
 * only when email, code, new password and confirmation all contain non-blank text.
 */
package com.c3733.sdk.core.ui.account;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.text.SimpleTextWatcher;

final class PasswordFieldWatcher extends SimpleTextWatcher {
    private EmailResetPasswordView owner;

    PasswordFieldWatcher(EmailResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // All four fields are trimmed before the emptiness test, so whitespace alone keeps submit
        // disabled.
        String account = owner.accountInput.getText().toString().trim();
        String codeInput = owner.codeInput.getText().toString().trim();
        String passwordInput = owner.passwordInput.getText().toString().trim();
        String confirmInput = owner.confirmInput.getText().toString().trim();
        owner.submitButton.setEnabled(!(TextUtils.isEmpty(account) || TextUtils.isEmpty(codeInput)
                || TextUtils.isEmpty(passwordInput) || TextUtils.isEmpty(confirmInput)));
    }
}
