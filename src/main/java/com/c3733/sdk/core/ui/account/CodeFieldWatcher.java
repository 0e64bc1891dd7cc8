/*
 * Keeps the reset form's submit button enabled only while the email, code, new password and
 * confirmation fields are all non-blank, rechecking all four fields after each edit to the code
 * field.
 */
package com.c3733.sdk.core.ui.account;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.text.SimpleTextWatcher;

final class CodeFieldWatcher extends SimpleTextWatcher {

    private EmailResetPasswordView owner;

    CodeFieldWatcher(EmailResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Each value is trimmed first, so a field holding only spaces counts as empty.
        String account = owner.accountInput.getText().toString().trim();
        String codeInput = owner.codeInput.getText().toString().trim();
        String passwordInput = owner.passwordInput.getText().toString().trim();
        String confirmInput = owner.confirmInput.getText().toString().trim();
        owner.submitButton.setEnabled(!(TextUtils.isEmpty(account) || TextUtils.isEmpty(codeInput)
                || TextUtils.isEmpty(passwordInput) || TextUtils.isEmpty(confirmInput)));
    }
}
