/*
 * Opens a tapped agreement link in the SDK web view and picks the page title from the link's path.
 */
package com.c3733.sdk.core.ui.account2;

import android.text.TextUtils;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LinkListener;
import com.c3733.sdk.core.util.SdkLauncher;

final class LinkClickListener implements LinkListener {
    private EmailRegisterView view;

    LinkClickListener(EmailRegisterView view) {
        this.view = view;
    }

    @Override
    public final void onLinkClick(String link) {
        String title = "";
        if (!TextUtils.isEmpty(link)) {
            // The agreement match is tested first; a link matching neither substring, or an empty
            // one, opens with an empty title.
            if (link.contains("float/help/agreement")) {
                title = Strings.agreementTitle;
            } else if (link.contains("sdk/privacy")) {
                title = Strings.privacyTitle;
            }
        }

        SdkLauncher.openWebView(view.getContext(), title, link, null);
    }
}
