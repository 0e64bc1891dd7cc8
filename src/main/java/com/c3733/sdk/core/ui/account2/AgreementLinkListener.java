/*
 * Opens a link tapped in the login panel's agreement text in the SDK web view, choosing the page
 * title from the URL.
 */
package com.c3733.sdk.core.ui.account2;

import android.text.TextUtils;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LinkListener;
import com.c3733.sdk.core.util.SdkLauncher;

final class AgreementLinkListener implements LinkListener {
  private LoginPanel owner;

  AgreementLinkListener(LoginPanel loginPanel) {
    owner = loginPanel;
  }

  @Override
  public final void onLinkClick(String str) {
    String name;
    // An empty URL, or one containing neither path, gets an empty title; the agreement path is
    // tested before the privacy one.
    if (TextUtils.isEmpty(str)) {
      name = "";
    } else if (str.contains("float/help/agreement")) {
      name = Strings.AGREEMENT_PAGE_TITLE;
    } else {
      name = str.contains("sdk/privacy") ? Strings.PRIVACY_PAGE_TITLE : "";
    }
    SdkLauncher.openWebView(owner.getContext(), name, str, null);
  }
}
