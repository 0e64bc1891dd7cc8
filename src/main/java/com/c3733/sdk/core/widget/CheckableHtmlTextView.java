/*
 * A checkbox-like text view whose left icon shows the checked or normal image according to the
 * view's selected state. Clicks go to a CheckToggleListener, and setHtmlText renders HTML and
 * makes its links open through a LinkClickHandler.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.LinkHelper;
import com.c3733.sdk.core.util.ResourceCache;

@SuppressLint("ResourceAsColor")
public final class CheckableHtmlTextView extends TextView {
	private int highlightColor = 0xff0078d7;

	public CheckableHtmlTextView(Context context) {
		super(context);
		setId(hashCode());
		// Starts selected, so the checked icon shows until the state changes.
		setSelected(true);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(0xff333333);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(24));
		setCompoundDrawablePadding(DimenUtil.dpToPx(10));
		StateListDrawable iconDrawable = new StateListDrawable();
		iconDrawable.addState(new int[] { android.R.attr.state_selected },
				ResourceCache.getDrawable("cb_checked"));
		// The empty state set matches every state, so it has to come after the selected entry,
		// because StateListDrawable uses the first entry that matches.
		iconDrawable.addState(new int[] {}, ResourceCache.getDrawable("cb_normal"));
		// setCompoundDrawables needs explicit bounds, here a 30dp square.
		iconDrawable.setBounds(0, 0, DimenUtil.dpToPx(30), DimenUtil.dpToPx(30));
		setCompoundDrawables(iconDrawable, null, null, null);
		setOnClickListener(new CheckToggleListener(this));

	}

	public final void setHtmlText(String html) {
		setText(Html.fromHtml(html));
		// Links are set up after setText so they apply to the spanned text just set; each call
		// makes a new handler.
		LinkHelper.setupLinks(this, highlightColor, false,
				new LinkClickHandler(this));
	}
}
