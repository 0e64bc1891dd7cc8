/*
 * Rechecks the whole reset form after each edit to the email field, so submit is enabled only
 * while email, code, new password and confirmation all hold non-blank text.
 */
package com.c3733.sdk.core.ui.account;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.text.SimpleTextWatcher;

final class EmailFieldWatcher extends SimpleTextWatcher {
    private EmailResetPasswordView owner;

    EmailFieldWatcher(EmailResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimmed values are tested; "  " counts as empty and keeps the button disabled.
        String account = owner.accountInput.getText().toString().trim();
        String codeInput = owner.codeInput.getText().toString().trim();
        String passwordInput = owner.passwordInput.getText().toString().trim();
        String confirmInput = owner.confirmInput.getText().toString().trim();
        owner.submitButton.setEnabled(!(TextUtils.isEmpty(account) || TextUtils.isEmpty(codeInput)
                || TextUtils.isEmpty(passwordInput) || TextUtils.isEmpty(confirmInput)));
    }
}
