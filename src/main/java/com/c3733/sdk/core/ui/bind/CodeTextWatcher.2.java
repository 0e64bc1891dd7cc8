package com.c3733.sdk.core.ui.bind;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.listener.SimpleTextWatcher;

final class CodeTextWatcher extends SimpleTextWatcher {
    private BindEmailView view;

    CodeTextWatcher(BindEmailView view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Attached to accountInput. Submit is enabled only while the account and codeInput are
        // both non-empty.
        view.submitButton.setEnabled((!TextUtils.isEmpty(s.toString())
                && !TextUtils.isEmpty(this.view.codeInput.getText().toString())));
    }
}
