package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;

/**
 * 网页窗口
 * 
 * A full-screen page: a title bar with the title and a close button over a WebView. show() loads
 * the url, posting the post data when there is any.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class WebViewDialog extends BaseLayout implements DialogInterface.OnKeyListener {
	private Dialog dialog;

	private TextView titleView, closeView;
	private WebView webView;

	private String url;
	private byte[] postData;

	public WebViewDialog(Context context) {
		super(context);
	}

	@Override
	protected final void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setBackgroundColor(Color.WHITE);
		addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(88)));

		titleView = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.CENTER, true, dp(32));
		titleView.setSingleLine(true);
		{
			// The side margins keep a long title clear of the close button.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rlp.leftMargin = dp(120);
			rlp.rightMargin = dp(120);
			titleBar.addView(titleView, rlp);
		}

		closeView = ViewFactory.createTextView(context, Strings.close, 0xFF777777, Gravity.CENTER, false, dp(28));
		closeView.setPadding(dp(30), 0, dp(30), 0);
		{
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			titleBar.addView(closeView, rlp);
		}

		View line = new View(context);
		line.setBackgroundColor(0xFFE5E5E5);
		addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));

		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Links open inside the dialog, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		llp.weight = 1;
		addView(webView, llp);
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initListeners() {
		closeView.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v == closeView) {
			dialog.dismiss();
		}
	}

	/**
	 * Back steps back through the pages first, and closes the dialog from the first page.
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				dialog.dismiss();
			}
			return true;
		}

		return false;
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * With post data the url is loaded by POST with it as the body, without it by GET.
	 */
	public final void setPostData(byte[] postData) {
		this.postData = postData;
	}

	/**
	 * The dialog is built once. Every show() loads the url again.
	 */
	public final void show() {
		if (dialog == null) {
			dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(this);
			dialog.setContentView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		dialog.show();

		if (postData != null) {
			webView.postUrl(url, postData);
		} else {
			webView.loadUrl(url);
		}
	}
}
