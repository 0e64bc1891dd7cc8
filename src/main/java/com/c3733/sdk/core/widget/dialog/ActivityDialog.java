package com.c3733.sdk.core.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * A start-up dialog over the game: the day's news (rows that open their page) or the game's
 * activity. "Remind tomorrow" and "close" both close it; the callback hears which one it was.
 */
public final class ActivityDialog extends BaseLayout {
	private Dialog dialog;
	private TextView titleView;
	private LinearLayout rows;
	private Button remindButton, closeButton;
	private ActivityDialogCallback callback;
	private boolean remindTomorrow;

	public ActivityDialog(Context context) {
		super(context);
	}

	@Override
	protected final void initViews(Context context) {
		setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		titleView = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.CENTER, true, dp(34));
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = dp(50);
		addView(titleView, titleParams);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollParams.weight = 1;
		scrollParams.topMargin = dp(30);
		scrollParams.leftMargin = dp(45);
		scrollParams.rightMargin = dp(45);
		addView(scrollView, scrollParams);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(rows);

		LinearLayout buttons = new LinearLayout(context);
		LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonsParams.topMargin = dp(40);
		buttonsParams.bottomMargin = dp(40);
		buttonsParams.leftMargin = dp(30);
		buttonsParams.rightMargin = dp(30);
		addView(buttons, buttonsParams);
		remindButton = ViewFactory.createSecondaryButton(context, dp(55), Strings.remindTomorrow, DimenUtil.scale(26));
		buttons.addView(remindButton, buttonParams());
		closeButton = ViewFactory.createPrimaryButton(context, dp(55), Strings.close, DimenUtil.scale(26));
		buttons.addView(closeButton, buttonParams());
	}

	private LinearLayout.LayoutParams buttonParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(64));
		params.weight = 1;
		params.leftMargin = dp(15);
		params.rightMargin = dp(15);
		return params;
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initListeners() {
		remindButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	public final ActivityDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	/**
	 * One line of text; with a url, tapping it opens that page in the SDK's web dialog.
	 */
	public final ActivityDialog addRow(final String text, final String url) {
		TextView row = ViewFactory.createTextView(getContext(), text, TextUtils.isEmpty(url) ? 0xFF777777 : 0xFF3478F6,
				Gravity.LEFT, false, dp(28));
		row.setPadding(0, dp(12), 0, dp(12));
		if (!TextUtils.isEmpty(url)) {
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SdkLauncher.openWebView(getContext(), text, url, null);
				}
			});
		}
		rows.addView(row);
		return this;
	}

	public final ActivityDialog setCallback(ActivityDialogCallback callback) {
		this.callback = callback;
		return this;
	}

	public final void show() {
		dialog = new AlertDialog.Builder(getContext()).create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (callback != null) {
					callback.onDismiss(remindTomorrow);
				}
			}
		});
		dialog.show();
		// The content is set after show() so AlertDialog's own layout does not replace it.
		dialog.setContentView(this, new LinearLayout.LayoutParams(dp(600), LayoutParams.WRAP_CONTENT));
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public final void onClick(View v) {
		remindTomorrow = v == remindButton;
		dialog.dismiss();
	}
}
