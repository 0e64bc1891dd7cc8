/*
 * A two-column row showing a VIP label and its value side by side, split by a thin vertical
 * divider. The texts sit in an inner horizontal container, and both background setters paint that
 * container instead of this view. bindLabels fills the columns from a VipPriceRow, and
 * setBottomVisible shifts the container's bottom margin.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;

@SuppressLint("ResourceAsColor")
public final class VipInfoView extends BaseFloatView {
	private TextView leftText;
	private View divider;
	private TextView rightText;
	private LinearLayout container;

	public VipInfoView(Context context) {
		super(context);
	}

	/**
	 * Needs the text views, so it works only after initViews has run.
	 */
	public final void setTextColors(int color) {
		leftText.setTextColor(color);
		rightText.setTextColor(color);
	}

	@Override
	protected final void initViews(Context context) {
		// AbsListView params let the row be used directly as a list item.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(container, ll);
		leftText = ViewFactory.createTextView(context, "VIP1", 0xff767575, getPixelWith750(24));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both texts have zero width and weight 1, so they split the width left after the divider
		// equally.
		lp.weight = 1;
		lp.gravity = Gravity.CENTER_VERTICAL;
		leftText.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
		container.addView(leftText, lp);
		divider = new View(context);
		divider.setId(divider.hashCode());
		divider.setBackgroundColor(0xffd3bba2);
		container.addView(divider,
				new LinearLayout.LayoutParams(getPixelWith750(1), LinearLayout.LayoutParams.MATCH_PARENT));
		rightText = ViewFactory.createTextView(context, "VIP1", 0xff767575, getPixelWith750(24));
		lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER_VERTICAL;
		rightText.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
		container.addView(rightText, lp);
	}

	public final void bindLabels(VipPriceRow labels) {
		leftText.setText(labels.label);
		rightText.setText(labels.value);
	}

	public final void setBottomVisible(boolean visible) {
		// The cast relies on the container still holding the RelativeLayout params set in
		// initViews.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) container.getLayoutParams();
		// Hiding sets the bottom margin to minus one divider width, so the container extends that
		// far below the row's edge; showing resets it to 0.
		rl.bottomMargin = visible ? 0 : -getPixelWith750(1);
		container.setLayoutParams(rl);
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initListeners(Context context) {
	}

	@Override
	public final void onClick(View v) {
	}

	@Override
	public final void setBackgroundColor(int color) {
		container.setBackgroundColor(color);
	}

	@Override
	public final void setBackgroundDrawable(Drawable drawable) {
		container.setBackgroundDrawable(drawable);
	}
}
