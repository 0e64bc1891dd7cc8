/*
 * Shows a confirmation card with a title, a tip line and a row holding cancel and action buttons,
 * inside an AlertDialog created on the first show() and reused after that. initViews creates the
 * buttons that initListeners then wires to this view's onClick, so the views must exist before
 * listeners are set. Cancel only dismisses; the action button dismisses before opening the link.
 * The dialog is non-cancelable, so the back key is handled by onKey, which dismisses it.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.BoxUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * 确认窗口
 * 
 */
@SuppressLint("ResourceAsColor")
public final class ConfirmDialog extends BaseLayout implements DialogInterface.OnKeyListener {
	/**
	 * Fixed title and tip text. The action button opens BoxUrls.getLink().
	 */
	private Dialog dialog;

	private Button actionButton, closeButton;

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected final void initListeners() {
		actionButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews(Context context) {
		setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		TextView titleView = ViewFactory.createTextView(context, Strings.confirmTitle, 0xFF333333, Gravity.CENTER, true, dp(34));
		LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpTitle.topMargin = dp(50);
		addView(titleView, llpTitle);

		TextView tipView = ViewFactory.createTextView(context, Strings.confirmTip, 0xFF777777, Gravity.CENTER, false, dp(28));
		LinearLayout.LayoutParams llpTips = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpTips.topMargin = dp(35);
		addView(tipView, llpTips);

		LinearLayout llButtons = new LinearLayout(context);
		llButtons.setOrientation(LinearLayout.HORIZONTAL);
		{
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llp.topMargin = dp(40);
			llp.bottomMargin = dp(40);
			llp.leftMargin = dp(30);
			llp.rightMargin = dp(30);
			addView(llButtons, llp);
		}

		// Both buttons get weight 1 and 15-unit side margins, so they split the row equally with a
		// 30-unit gap between them, inside the row's own 30-unit margins.
		closeButton = ViewFactory.createSecondaryButton(context, dp(55), Strings.cancel, DimenUtil.scale(26));
		{ // 关闭
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, dp(64));
			llp.weight = 1;
			llp.leftMargin = dp(15);
			llp.rightMargin = dp(15);
			llButtons.addView(closeButton, llp);
		}

		actionButton = ViewFactory.createPrimaryButton(context, dp(55), Strings.confirmAction, DimenUtil.scale(26));
		{
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, dp(64));
			llp.weight = 1;
			llp.leftMargin = dp(15);
			llp.rightMargin = dp(15);
			llButtons.addView(actionButton, llp);
		}
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initTheme(Context context) {
		// 全屏显示
		context.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public final void onClick(View v) {
		// Uses the dialog field, which only show() assigns, so clicks are expected only after the
		// dialog has been shown.
		if (v == closeButton) {
			dialog.dismiss();
		} else if (v == actionButton) {
			dialog.dismiss();
			AppUtils.openLink(getContext(), BoxUrls.getLink(), null);
		}
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only back key-down is consumed and dismisses, so one press dismisses once; every other
		// event returns false for default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			dialog.dismiss();
			return true;
		}

		return false;
	}

	public final void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			// With cancel disabled, back and outside taps do not close the dialog on their own;
			// the key listener set next still sees the back key first.
			dialog.setCancelable(false);
			dialog.setOnKeyListener(this);
			dialog.show();
			// Set after show() because AlertDialog installs its own layout when first shown; this
			// view then replaces it at a fixed 600-unit width.
			dialog.setContentView(this, new LinearLayout.LayoutParams(dp(600), LayoutParams.WRAP_CONTENT));
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Later calls reuse the same window and content.
			dialog.show();
		}
	}
}
