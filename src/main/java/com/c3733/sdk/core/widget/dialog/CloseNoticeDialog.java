package com.c3733.sdk.core.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.NoticeInfo;

/**
 * 停服公告
 * 
 * A white card with the notice's title and message and one confirm button that closes it.
 */
public final class CloseNoticeDialog extends BaseLayout {
	private Dialog dialog;
	private NoticeInfo notice;

	private TextView titleView, messageView;
	private Button confirmButton;

	public CloseNoticeDialog(Context context) {
		super(context);
	}

	@Override
	protected final void initViews(Context context) {
		setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		titleView = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.CENTER, true, dp(34));
		LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpTitle.topMargin = dp(50);
		llpTitle.leftMargin = dp(40);
		llpTitle.rightMargin = dp(40);
		addView(titleView, llpTitle);

		// A long message scrolls: with wrap_content height and weight 1 the scroll view gives up
		// height first when the card would be taller than the screen, so the button stays visible.
		ScrollView scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		{
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llp.weight = 1;
			llp.topMargin = dp(35);
			llp.leftMargin = dp(45);
			llp.rightMargin = dp(45);
			addView(scrollView, llp);
		}

		messageView = ViewFactory.createTextView(context, "", 0xFF777777, Gravity.LEFT, false, dp(28));
		messageView.setLineSpacing(dp(8), 1.0f);
		scrollView.addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		confirmButton = ViewFactory.createPrimaryButton(context, dp(55), Strings.confirm, DimenUtil.scale(26));
		{
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(64));
			llp.topMargin = dp(40);
			llp.bottomMargin = dp(40);
			llp.leftMargin = dp(45);
			llp.rightMargin = dp(45);
			addView(confirmButton, llp);
		}
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v == confirmButton) {
			dialog.dismiss();
		}
	}

	/**
	 * Fills the title and message from the notice.
	 */
	public final CloseNoticeDialog setNotice(NoticeInfo notice) {
		this.notice = notice;
		titleView.setText(notice.title);
		messageView.setText(notice.message);
		return this;
	}

	public final void show() {
		// shown once: a later init shows only a newer notice
		SdkConfig.setLastNoticeId(notice.id);
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			// Back closes it like the button does. A tap outside does not, so the notice is not
			// dismissed by accident.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// The content is set after show() so AlertDialog's own layout does not replace it. The
			// card is 600 design px wide.
			dialog.setContentView(this, new LinearLayout.LayoutParams(dp(600), LayoutParams.WRAP_CONTENT));
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
	}
}
