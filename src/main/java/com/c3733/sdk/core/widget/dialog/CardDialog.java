/*
 * Builds a rounded white card inside the PopupDialog container and stacks its parts with
 * RelativeLayout BELOW rules: a bold centered title, a divider, a subtitle row, the subclass's own
 * content view, and a row of equal-width cancel and confirm buttons. The constructor calls the
 * abstract getTitle and createContentView while the object is still being built. A subclass's own
 * field initializers and constructor body have not run yet at that point. Both buttons share one
 * ClickListenerAdapter built from this dialog, and onConfirmClick by default only dismisses.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * 卡片式对话框
 */
@SuppressLint("ResourceAsColor")
public abstract class CardDialog extends PopupDialog {
	/**
	 * Field initializers run after super(), so the protected context from PopupDialog is already
	 * set when cardRoot is built here.
	 */
	private View.OnClickListener clickListener = new ClickListenerAdapter(this);

	/**
	 * Card container; every other view in the card is positioned inside it relative to the title,
	 * subtitle and content ids.
	 */
	private RelativeLayout cardRoot = new RelativeLayout(context);
	private TextView titleView, subtitleView;
	protected TextView confirmButton;
	private TextView cancelButton;

	public CardDialog(Context context) {
		super(context);

		cardRoot.setPadding(0, 0, 0, DimenUtil.scale(40));
		cardRoot.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, DimenUtil.scale(24)));

		titleView = new TextView(context);
		// RelativeLayout rules refer to siblings by id, so the title needs one at runtime; the
		// divider and subtitle anchor BELOW it.
		titleView.setId(titleView.hashCode());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(32));
		titleView.setTextColor(Color.BLACK);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(getTitle());
		titleView.setPadding(0, DimenUtil.scale(32), 0, DimenUtil.scale(38));
		{
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			cardRoot.addView(titleView, rlp);
		}

		// Divider is 1 pixel tall and full width, right under the title; the subtitle also anchors
		// under the title but 28 scaled units lower, so the divider sits in that gap.
		View viewDividerH = new View(context);
		viewDividerH.setBackgroundColor(0xFFEBEBEB);
		{
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			rlp.addRule(RelativeLayout.BELOW, titleView.getId());
			cardRoot.addView(viewDividerH, rlp);
		}

		subtitleView = new TextView(context);
		// The subtitle has no text until setSubtitle is called, and the content anchors below it,
		// so the content's position follows the subtitle's height.
		subtitleView.setId(subtitleView.hashCode());
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(26));
		subtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		subtitleView.setTextColor(0xFF0FB089);
		{
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.topMargin = DimenUtil.scale(28);
			rlp.leftMargin = DimenUtil.scale(28);
			rlp.rightMargin = DimenUtil.scale(28);
			rlp.addRule(RelativeLayout.BELOW, titleView.getId());
			cardRoot.addView(subtitleView, rlp);
		}
		// Runs before any subclass constructor body; the returned view gets an id so the button
		// row can anchor below it.
		View contentView = createContentView(context);
		contentView.setId(contentView.hashCode());
		{
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.leftMargin = DimenUtil.scale(28);
			rlp.rightMargin = DimenUtil.scale(28);
			rlp.topMargin = DimenUtil.scale(28);
			rlp.addRule(RelativeLayout.BELOW, subtitleView.getId());
			cardRoot.addView(contentView, rlp);
		}

		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		{
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.scale(88));
			rlp.addRule(RelativeLayout.BELOW, contentView.getId());
			rlp.topMargin = DimenUtil.scale(32);
			rlp.leftMargin = DimenUtil.scale(28);
			rlp.rightMargin = DimenUtil.scale(28);
			cardRoot.addView(btnLayout, rlp);
		}

		// 取消
		cancelButton = new TextView(context);
		cancelButton.setText(Strings.cancel);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(32));
		cancelButton.setTextColor(0xFF333333);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setBackgroundDrawable(DrawableHelper.createOutlineSelector(0xFFD6D6D6, 0xFFD6D6D6, DimenUtil.scale(12)));
		{
			// Width 0 with weight 1 on both buttons splits the row evenly; this 14-unit right
			// margin plus the confirm button's 14-unit left margin leaves a 28-unit gap between
			// them.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			llp.weight = 1;
			llp.rightMargin = DimenUtil.scale(14);
			btnLayout.addView(cancelButton, llp);
		}

		// 确认
		confirmButton = new TextView(context);
		confirmButton.setText(Strings.cardConfirm);
		confirmButton.setTextColor(0xFFFFFFFF);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(32));
		confirmButton.setBackgroundDrawable(DrawableHelper.createRoundedSelector(DimenUtil.scale(12)));
		{
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			llp.weight = 1;
			llp.leftMargin = DimenUtil.scale(14);
			btnLayout.addView(confirmButton, llp);
		}

		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

		// A clickable card consumes taps on its empty areas, so they do not fall through to the
		// transparent root behind it.
		cardRoot.setClickable(true);
		{
			addContent(cardRoot, new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 卡片内容视图
	 */
	public abstract View createContentView(Context context);

	public abstract String getTitle();

	/**
	 * Sets the text and fixes the row at 60 scaled units whatever the text length, which pushes
	 * the content and buttons down.
	 */
	protected final void setSubtitle(String text) {
		subtitleView.setText(text);
		subtitleView.getLayoutParams().height = DimenUtil.scale(60);
	}

	/**
	 * Animates the card through ToastUtil and shows the message as a toast; the dialog stays open.
	 */
	public final void showWithMessage(String message) {
		ToastUtil.animateView(cardRoot);
		ToastUtil.show(message);
	}

	public void onConfirmClick() {
		dismiss();
	}

	public abstract boolean isCancelable();

	/**
	 * Returns null for a null view, otherwise the current text as a String.
	 */
	public static String getText(TextView tv) {
		return tv == null ? null : tv.getText().toString();
	}

	public final View getRoot() {
		return cardRoot;
	}

	/**
	 * 发送刷新账号广播
	 */
	public static void sendRefreshBroadcast() {
		// Posts through the LightBroadcastManager singleton, so only receivers registered there
		// for this exact action string get it.
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk,account.refresh"));
	}
}
