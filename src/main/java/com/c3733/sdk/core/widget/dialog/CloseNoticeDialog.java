package com.c3733.sdk.core.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.CardDialog;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.NoticeInfo;

/**
 * 停服公告
 * 
 * A white card with the notice's title and message and one confirm button that closes it.
 */
public final class CloseNoticeDialog extends CardDialog {
	private NoticeInfo notice;

	private TextView titleView, messageView;
	private Button confirmButton;

	public CloseNoticeDialog(Context context) {
		super(context);
	}

	@Override
	protected final void initViews(Context context) {
		initCard();
		titleView = addTitle(context, "", true);
		messageView = addScrollingMessage(context);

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
		// Back closes it like the button does; a tap outside does not, so the notice is not
		// dismissed by accident.
		showCard(600);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
