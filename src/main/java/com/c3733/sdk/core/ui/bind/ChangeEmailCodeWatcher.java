package com.c3733.sdk.core.ui.bind;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.text.SimpleTextWatcher;

final class ChangeEmailCodeWatcher extends SimpleTextWatcher {
    private ChangeEmailView view;

    ChangeEmailCodeWatcher(ChangeEmailView view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Submit is enabled only while this field and emailInput are both non-empty.
        // Whitespace-only text counts as non-empty.
        view.submitButton.setEnabled((!TextUtils.isEmpty(s.toString())
                && !TextUtils.isEmpty(this.view.emailInput.getText().toString())));
    }
}
