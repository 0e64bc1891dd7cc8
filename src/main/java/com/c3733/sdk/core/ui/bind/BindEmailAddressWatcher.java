/*
 * Enables submit only while both the email field and the code field hold text. Text made only of
 * spaces counts as text here, although the submit click trims the email.
 */
package com.c3733.sdk.core.ui.bind;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.text.SimpleTextWatcher;

final class BindEmailAddressWatcher extends SimpleTextWatcher {

    private BindEmailView view;

    BindEmailAddressWatcher(BindEmailView view) {
        super();
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        view.submitButton.setEnabled(!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(view.codeInput.getText().toString()));
    }

}
