/*
 * A row view built in code that shows one ExitPop entry: an image filling the row, a white arrow
 * on the right, and title and subtitle lines on the left. bind fills the views, or hides the row
 * for a null entry. A click on the row container opens the entry's link through SdkLauncher using
 * its link type and value. initData and initListeners do nothing.
 */
package com.c3733.sdk.core.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.net.model.ExitPop;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;

@SuppressLint("ResourceAsColor")
public final class ActivityItemView extends BaseFloatView {

	private ExitPop item;

	private ImageView imageView;
	private TextView titleView;
	private TextView subtitleView;

	public ActivityItemView(Context context) {
		super(context);
	}

	@Override
	protected void initData(Context context) {

	}

	@Override
	protected void initListeners(Context context) {

	}

	@Override
	protected void initViews(Context context) {
		int id;
		RelativeLayout para = new RelativeLayout(context);
		para.setOnClickListener(this);
		// -1 is MATCH_PARENT, so the row fills the width and is 150 units tall (via
		// getPixelWith750) with 20 above it. Clicks on this container reach this view's onClick.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, getPixelWith750(150));
		params.topMargin = getPixelWith750(20);
		addView(para, params);

		imageView = new ImageView(context);
		// Ids come from hashCode so RelativeLayout rules can refer to siblings. Only the arrow's
		// id is used, by the LEFT_OF rules on both text lines.
		id = imageView.hashCode();
		imageView.setId(id);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAdjustViewBounds(true);
		// Fills the whole container and is added first, so the arrow and text draw over it.
		params = new RelativeLayout.LayoutParams(-1, -1);
		para.addView(imageView, params);

		ImageView arrowView = new ImageView(context);
		arrowView.setId(arrowView.hashCode());
		final Drawable arrow = ResourceCache.getDrawable("ic_item_arrow");
		// Tints the cached arrow drawable white before it is shown.
		DrawableHelper.tintDrawable(arrow, 0xffffffff);
		arrowView.setImageDrawable(arrow);

		params = new RelativeLayout.LayoutParams(getPixelWith750(28), getPixelWith750(28));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = getPixelWith750(50);
		para.addView(arrowView, params);

		titleView = ViewFactory.createTextView(context, "", 0xffffffff, Gravity.LEFT, true, getPixelWith750(33));
		id = titleView.hashCode();
		titleView.setId(id);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// -2 is WRAP_CONTENT. Both lines start 128 units from the left and end left of the arrow,
		// so single-line ellipsizing cuts long text before it reaches the arrow.
		params.addRule(RelativeLayout.LEFT_OF, arrowView.getId());
		params.topMargin = getPixelWith750(32);
		params.leftMargin = getPixelWith750(128);
		para.addView(titleView, params);

		subtitleView = ViewFactory.createTextView(context, "", 0xffffffff, Gravity.LEFT, false, getPixelWith750(24));
		id = subtitleView.hashCode();
		subtitleView.setId(id);
		subtitleView.setSingleLine();
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.LEFT_OF, arrowView.getId());
		params.leftMargin = getPixelWith750(128);
		params.bottomMargin = getPixelWith750(32);
		para.addView(subtitleView, params);
	}

	public final void bind(ExitPop item) {
		if (item == null) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);

		this.item = item;

		// A new grey rounded drawable is made on each bind and passed for both drawable arguments
		// of display.
		final Drawable placeholder = DrawableHelper.createRoundedSolid(0xfff5f5f5, (float) getPixelWith750(24));
		ImageLoader.getInstance().display(imageView, item.imageUrl, placeholder, placeholder);
		// Text that ToastUtil.isEmpty reports empty is shown as "", so text from an earlier bind
		// does not remain.
		titleView.setText(ToastUtil.isEmpty(item.title) ? "" : item.title);
		subtitleView.setText(ToastUtil.isEmpty(item.subtitle) ? "" : item.subtitle);
	}

	@Override
	public void onClick(View v) {
		// item is null until the first non-null bind, so clicks before that do nothing.
		if (item != null) {
			SdkLauncher.launch(getContext(), item.linkType, item.linkValue);
		}
	}

}
