/*
 * A WebView that clips its drawing to a rounded rectangle and can force a minimum height when
 * measuring yields none. onMeasure stores the measured size, and draw combines it with the current
 * scroll offset to build the clip path on each frame.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.webkit.WebView;

public final class RoundedWebView extends WebView {
	private int measuredWidth;
	private int measuredHeight;
	private Path clipPath;
	private float[] radii;
	private int scrollX;
	private int scrollY;
	private float cornerRadius = 4f;
	private int minHeight = 0;

	public RoundedWebView(Context context) {
		super(context);
		clipPath = new Path();
		setCornerRadius(cornerRadius);
	}

	public final void setCornerRadius(float radius) {
		cornerRadius = radius;
		// Path.addRoundRect takes eight values, an x and a y radius for each of the four corners,
		// all equal here.
		radii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius };
	}

	public final void setMinHeight(int height) {
		minHeight = height;
	}

	@Override
	public final void draw(Canvas canvas) {
		scrollX = getScrollX();
		scrollY = getScrollY();
		clipPath.reset();
		// Clip drawing to a rounded rectangle following the current scroll position
		if (Build.VERSION.SDK_INT >= 21) {
			// Below API 21 this addRoundRect overload does not exist, so no clipping is applied
			// there.
			clipPath.addRoundRect(scrollX, scrollY, scrollX + measuredWidth, scrollY + measuredHeight, radii,
					Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		super.draw(canvas);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		// Only applies when the height came out zero or less and a minimum is set, e.g. 0 with
		// minHeight 300 becomes 300; the width is kept.
		if (measuredHeight <= 0 && minHeight != 0) {
			setMeasuredDimension(getMeasuredWidth(), minHeight);
			measuredHeight = minHeight;
		}
	}
}
