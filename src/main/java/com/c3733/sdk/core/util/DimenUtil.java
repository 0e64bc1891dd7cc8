package com.c3733.sdk.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.c3733.sdk.GameSDK;

/**
 * Screen sizes and size conversion. Metrics are read from the SDK's context on every call, so a
 * rotation is seen by the next call.
 */
public class DimenUtil {

	/**
	 * Sizes passed to scale() are drawn for a 750px-wide portrait screen.
	 */
	private static final float DESIGN_WIDTH = 750.0f;

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	/**
	 * Android dp to pixels, rounded: 1dp at density 2.75 gives 3 px.
	 */
	public static int dpToPx(float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
	}

	/**
	 * Scales a size from the 750px design to the real short side of the screen, so it keeps its
	 * share of the width in portrait and of the height in landscape. For example, a short side of
	 * 1080 turns 600 into 864. Zero or less gives 0; any positive size gives at least 1.
	 */
	public static int scale(int designSize) {
		if (designSize <= 0) {
			return 0;
		}
		DisplayMetrics dm = metrics();
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		if (shortSide == (int) DESIGN_WIDTH) {
			return designSize;
		}
		int size = (int) (shortSide * (designSize / DESIGN_WIDTH));
		return size <= 0 ? 1 : size;
	}

	/**
	 * The SDK's context is set by GameSDK init. Before that the system metrics are used, which
	 * have the same size and density but no app overrides.
	 */
	private static DisplayMetrics metrics() {
		Context context = GameSDK.defaultSDK().getContext();
		if (context == null) {
			return Resources.getSystem().getDisplayMetrics();
		}
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * The screen is wider than it is tall now.
	 */
	public static boolean isLandscape() {
		DisplayMetrics dm = metrics();
		return dm.widthPixels > dm.heightPixels;
	}

	/**
	 * The width of the activity's screen as it is turned now.
	 */
	public static int getScreenWidth(android.app.Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(android.app.Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The straight-line distance between two points, in their unit.
	 */
	public static double distance(android.graphics.PointF a, android.graphics.PointF b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}
}
