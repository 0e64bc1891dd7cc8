/*
 * Drives the email suffix suggestion popup from edits to the email field, using the suffixes
 * loaded by EmailRegisterConfigCallback.
 */
package com.c3733.sdk.core.ui.account2;

import android.text.Editable;
import android.text.TextUtils;

import com.c3733.sdk.core.util.text.SimpleTextWatcher;
import com.c3733.sdk.core.ui.input.SuggestionPopup;

final class SuffixTextWatcher extends SimpleTextWatcher {
    private EmailRegisterView view;

    SuffixTextWatcher(EmailRegisterView view) {
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        // With no suffixes loaded the watcher does nothing; the popup is created once, anchored to
        // the email row, with the view as both its dismiss listener and its listener.
        if (view.emailSuffixes.size() > 0) {
            if (view.suffixPopup == null) {
                view.suffixPopup = new SuggestionPopup(view.emailRow);
                view.suffixPopup.setOnDismissListener(view);
                view.suffixPopup.setListener(view);
            }

            // Clearing the field hides the popup; any other text refreshes the suggestions from
            // the whole text and shows the popup.
            if (TextUtils.isEmpty(text)) {
                view.suffixPopup.dismiss();
            } else {
                view.suffixPopup.updateSuggestions(view.emailSuffixes, text);
                view.suffixPopup.show();
            }
        }
    }
}
