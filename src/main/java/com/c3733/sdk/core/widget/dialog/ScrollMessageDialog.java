/*
 * Shows a rounded card with a fixed title, a scrolling message and a confirm button. setMessage
 * returns this so it can be chained before show(), and a click on the confirm button dismisses the
 * overlay. All sizes derive from one 5dp unit.
 */
package com.c3733.sdk.core.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * Message card shown through an OverlayDialog that is created on the first show() and reused after
 * that.
 */
public final class ScrollMessageDialog extends BaseFloatView {
	private LinearLayout contentLayout;
	private Button confirmButton;
	private TextView titleView, messageView;

	private OverlayDialog overlayDialog;

	public ScrollMessageDialog(Context context) {
		super(context);
	}

	@Override
	protected final void initViews(Context context) {
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// Base unit for the corner radius, margins and row heights; at density 2, 5dp is 10px,
		// which gives 20px outer margins and 60px rows.
		int padding = DimenUtil.dpToPx(5.0f);
		contentLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, padding));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.leftMargin = padding << 1;
		lp.topMargin = padding << 1;
		lp.rightMargin = padding << 1;
		lp.bottomMargin = padding << 1;
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(contentLayout, lp);

		titleView = new TextView(context);
		titleView.setText(Strings.scrollDialogTitle);
		titleView.setTextSize(14);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		// Title row is 6 units tall, 30dp.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6 * padding);
		contentLayout.addView(titleView, titleParams);

		ScrollView scrollView = new ScrollView(context);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The bottom margin equals the confirm button's 6-unit height.
		scrollParams.bottomMargin = padding * 6;
		contentLayout.addView(scrollView, scrollParams);

		messageView = new TextView(context);
		// Text sizes use the default sp unit: 10 here, 14 for the title.
		messageView.setTextSize(10);
		messageView.setTextColor(Color.DKGRAY);
		scrollView.addView(messageView);

		confirmButton = ViewFactory.createButton(context, Strings.scrollDialogButton);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6 * padding);
		contentLayout.addView(confirmButton, confirmParams);
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initListeners(Context context) {
		confirmButton.setOnClickListener(this);
	}

	public final ScrollMessageDialog setMessage(String msg) {
		messageView.setText(msg);
		return this;
	}

	/**
	 * The overlay dialog is built once and reused, so every call goes through the same OverlayDialog.
	 */
	public final void show() {
		if (overlayDialog == null) {
			overlayDialog = new OverlayDialog(getContext());
		}
		overlayDialog.showView(this);
	}

	@Override
	public final void onClick(View v) {
		// The only listener set here is on confirmButton; overlayDialog exists only after show(),
		// so a click assumes show() has run.
		overlayDialog.dismiss();
	}
}
