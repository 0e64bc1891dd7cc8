/*
 * A card for one sub-account showing its nickname and ID, a switch button or an edit label, and a
 * detail link. setItem binds the account and chooses between switch and edit by edit mode. onClick
 * either opens an AccountInputDialog for the account, whose CardActionListener makes the host
 * refresh after a change, or asks CoreApi to switch to the account. initViews builds the views and
 * initListeners wires them; both are BaseFloatView hooks, so the view fields are null until they
 * run.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.AccountListHost;
import com.c3733.sdk.core.ui.input.AccountInputDialog;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.SubAccountInfo;

public final class SubAccountCardView extends BaseFloatView {
	private TextView titleText;
	private TextView subtitleText;
	private TextView switchButton;
	private TextView editButton;
	private TextView detailButton;

	private SubAccountInfo item;
	/**
	 * Package-private so CardActionListener can reach the host and call refresh.
	 */
	AccountListHost callback;
	/**
	 * When true, the edit label replaces the switch button and switch clicks are ignored.
	 */
	private boolean editMode;

	public SubAccountCardView(Context context, AccountListHost callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected final void initViews(Context context) {
		LinearLayout container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xfff4f4f4, getPixelWith750(12)));
		container.setPadding(getPixelWith750(32), getPixelWith750(14), getPixelWith750(24), getPixelWith750(14));
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl.leftMargin = getPixelWith750(36);
		rl.topMargin = getPixelWith750(16);
		rl.rightMargin = getPixelWith750(36);
		addView(container, rl);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 lets the text column take the width left after the buttons, so
		// long nicknames wrap instead of pushing the buttons off the card.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		textParams.weight = 1;
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		container.addView(linearLayout, textParams);

		titleText = ViewFactory.createTextView(context, "", 0xff000000, Gravity.LEFT, false, getPixelWith750(28));
		// Titles longer than two lines are cut with an ellipsis at the end.
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setMaxLines(2);
		linearLayout.addView(titleText);

		subtitleText = ViewFactory.createTextView(context, "", 0xff909090, Gravity.LEFT, false, getPixelWith750(22));
		subtitleText.setPadding(0, getPixelWith750(8), 0, 0);
		linearLayout.addView(subtitleText);
		switchButton = ViewFactory.createButton(context, 0xff0fb089, 0xff0fb089, 0xffffffff, getPixelWith750(8),
				Strings.switchLabel);
		// The text size is set from dp here, unlike the other texts on the card.
		switchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(22));
		LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(getPixelWith750(72), getPixelWith750(40));
		switchParams.rightMargin = getPixelWith750(10);
		switchParams.leftMargin = getPixelWith750(10);
		container.addView(switchButton, switchParams);

		editButton = ViewFactory.createTextView(context, Strings.editLabel, 0xffffffff, getPixelWith750(22));
		editButton.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xffb1b1b1, getPixelWith750(8)));
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(getPixelWith750(72), getPixelWith750(40));
		editParams.rightMargin = getPixelWith750(10);
		editParams.leftMargin = getPixelWith750(10);
		container.addView(editButton, editParams);

		detailButton = ViewFactory.createTextView(context, Strings.detailLabel, 0xff0fb089, getPixelWith750(26));
		detailButton.setPadding(getPixelWith750(10), getPixelWith750(20), getPixelWith750(10), getPixelWith750(20));
		// No layout params are given, so the container's defaults apply; the padding enlarges the
		// touch area.
		container.addView(detailButton);
	}

	public final void setItem(SubAccountInfo item, boolean editMode) {
		this.editMode = editMode;
		// A null item only hides the card; the stored item and the texts keep their earlier
		// values.
		if (item == null) {
			setVisibility(GONE);
		} else {
			this.item = item;
			editButton.setVisibility(editMode ? VISIBLE : GONE);
			switchButton.setVisibility(editMode ? GONE : VISIBLE);
			titleText.setText(item.nickname);
			// For example, id 1024 shows as "ID:1024".
			subtitleText.setText("ID:" + item.id);
		}
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initListeners(Context context) {
		// Only the detail and switch views get listeners; the edit label has none here.
		detailButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v == detailButton) {
			// Ignores detail clicks made before any item is bound.
			if (item == null) {
				return;
			}
			// CardActionListener lets the dialog trigger the host's refresh when the account
			// changes.
			new AccountInputDialog(getContext(), item, 0, new CardActionListener(this))
					.show();
		} else if (v == switchButton && !editMode) {
			CoreApi.getCoreApi().switchTo(item);
		}
	}

}
