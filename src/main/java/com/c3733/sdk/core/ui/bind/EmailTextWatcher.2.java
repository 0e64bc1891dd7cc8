package com.c3733.sdk.core.ui.bind;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.listener.SimpleTextWatcher;

final class EmailTextWatcher extends SimpleTextWatcher {
    private BindEmailView view;

    EmailTextWatcher(BindEmailView view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Attached to codeInput. Submit is enabled only while the code and accountInput are both
        // non-empty.
        view.submitButton.setEnabled((!TextUtils.isEmpty(s.toString())
                && !TextUtils.isEmpty(this.view.accountInput.getText().toString())));
    }
}
