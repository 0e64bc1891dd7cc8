/*
 * Opens a link clicked in a CheckableHtmlTextView in the SDK web view, choosing the page title
 * from the URL.
 */
package com.c3733.sdk.core.widget;

import android.text.TextUtils;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LinkListener;
import com.c3733.sdk.core.util.SdkLauncher;

final class LinkClickHandler implements LinkListener {
	private CheckableHtmlTextView textView;

	LinkClickHandler(CheckableHtmlTextView textView) {
		this.textView = textView;
	}

	@Override
	public final void onLinkClick(String url) {
		// Null or empty URLs, and URLs matching neither path, open with an empty title; a URL
		// containing "sdk/privacy" gets the privacy title.
		String title = "";
		if (!TextUtils.isEmpty(url)) {
			if (url.contains("float/help/agreement")) {
				title = Strings.agreementTitle;
			} else if (url.contains("sdk/privacy")) {
				title = Strings.privacyTitle;
			}
		}
		SdkLauncher.openWebView(textView.getContext(), title, url, null);
	}

}
