/*
 * Keeps the change-email submit button enabled only while the typed address and the code field
 * both hold text; whitespace-only text counts as filled.
 */
package com.c3733.sdk.core.ui.bind;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.text.SimpleTextWatcher;

final class ChangeEmailAddressWatcher extends SimpleTextWatcher {
    private ChangeEmailView view;

    ChangeEmailAddressWatcher(ChangeEmailView view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        view.submitButton.setEnabled((!TextUtils.isEmpty(s.toString())
                && !TextUtils.isEmpty(this.view.codeInput.getText().toString())));
    }
}
