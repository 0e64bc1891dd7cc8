package com.c3733.sdk.core.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.c3733.sdk.core.util.DimenUtil;

/**
 * Base linear layout for the SDK's dialogs and cards. The constructor builds the view through
 * ordered hooks, and dp() sizes it from the 750px design.
 */
public abstract class BaseLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Order is initTheme, initViews, initData, initListeners: the theme is set before any view is
	 * made, and data and listeners can rely on the views existing.
	 */
	public BaseLayout(Context context) {
		super(context);
		initTheme(context);
		initViews(context);
		initData(context);
		initListeners();
	}

	/**
	 * Runs before the views are made. Nothing by default.
	 */
	protected void initTheme(Context context) {
	}

	protected abstract void initViews(Context context);

	protected abstract void initData(Context context);

	protected abstract void initListeners();

	/**
	 * A size from the 750px-wide design in screen pixels, e.g. dp(600) is 864 on a 1080 short
	 * side. Fractions are rounded to whole design pixels first.
	 */
	public int dp(float designSize) {
		return DimenUtil.scale(Math.round(designSize));
	}
}
