/*
 * Builds Android backgrounds in code: solid and rounded fills, per-corner shapes, outlined shapes,
 * gradients and pressed/normal selectors, plus a tint helper and a filled-circle bitmap. The
 * selector builders are made from the single-state builders. Each selector puts one rounded or
 * gradient drawable under the pressed state and another under the empty state set. All sizes are
 * in pixels. Callers convert dp through DimenUtil.dpToPx, as the outline and default selectors
 * here do for their 1dp stroke and 5dp radius.
 */
package com.c3733.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class DrawableHelper {

	/**
	 * Pressed shows a flat rounded fill; any other state shows a left-to-right gradient between
	 * two fixed colors with the same radius. The pressed entry must be added first: a
	 * StateListDrawable picks the first entry whose states match, and the empty set matches every
	 * state, so adding it first would hide the pressed look.
	 */
	public static Drawable createRoundedSelector(float radius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, createRoundedDrawable(0xFF0FB089, radius));
		drawable.addState(new int[] { }, createHorizontalGradient(0xFF0FB089, 0xFF5BE06F, radius));
		return drawable;
	}

	public static Drawable createColorDrawable(int color) {
		return new ColorDrawable(color);
	}

	/**
	 * A GradientDrawable with no orientation or color array draws one solid color; setCornerRadius
	 * rounds all four corners alike, and 0 leaves them square.
	 */
	public static Drawable createRoundedDrawable(int color, float radius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setCornerRadius(radius);
		return gd;
	}
	
	/**
	 * The arguments come as top-left, bottom-left, top-right, bottom-right, but RoundRectShape
	 * wants eight values clockwise from top-left as x/y pairs, so the array reorders them. The
	 * null inset and inner radii give a filled shape with no hole.
	 */
	public static Drawable createCornerShape(int color, float topLeft, float bottomLeft, float topRight, float bottomRight) {
		float[] radius = new float[] {
				topLeft, topLeft, 
				topRight, topRight, 
				bottomRight, bottomRight, 
				bottomLeft, bottomLeft };
		RoundRectShape shape = new RoundRectShape(radius, null, null);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(color);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		return drawable;
	}

	/**
	 * Same eight-value corner layout as createCornerShape, but the arguments already come in
	 * clockwise order. A GradientDrawable is used so a stroke of width pixels in strokeColor can
	 * be drawn around the fill.
	 */
	public static Drawable createStrokedRoundedDrawable(int color,
			float topLeft, float topRight, float bottomRight, float bottomLeft,  int width, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		float[] values = new float[] {
			topLeft, topLeft, 
			topRight, topRight, 
			bottomRight, bottomRight, 
			bottomLeft, bottomLeft };
		gd.setCornerRadii(values);
		gd.setStroke(width, strokeColor);
		
		return gd;
	}

	public static Drawable createStrokedDrawable(int color, float radius,
			int width, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setCornerRadius(radius);
		
		// A width of 0 skips the stroke, leaving a plain rounded fill, and strokeColor is ignored.
		if (width != 0) {
			gd.setStroke(width, strokeColor);
		}
		
		return gd;
	}

	/**
	 * Pressed shows a borderless fill in pressedColor; the normal state shows normalColor with a
	 * 1dp outline in strokeColor.
	 */
	public static Drawable createStrokedSelector(int strokeColor, int pressedColor, int normalColor, float radius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, createRoundedDrawable(pressedColor, radius));
		drawable.addState(new int[] { }, createStrokedDrawable(normalColor, radius, DimenUtil.dpToPx(1.0F), strokeColor));
		return drawable;
	}
	
	/**
	 * Two-stop vertical gradient with startColor at the top and no corner radius.
	 */
	public static GradientDrawable createGradientDrawable(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {startColor, endColor });
        return drawable;
    }
	
	public static GradientDrawable createHorizontalGradient(int startColor, int endColor, float radius) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {startColor, endColor });
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/**
	 * SRC_ATOP paints color over the drawable's visible pixels and keeps their alpha, so a shape
	 * stays and only its color changes. A null drawable is ignored. The filter is set on the given
	 * instance, so every holder of that same object sees the tint.
	 */
	public static void tintDrawable(Drawable drawable, int color) {
		if (drawable != null) {
			drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}


	public static Drawable createRoundedSolid(int color, float radius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setCornerRadius(radius);
		return gd;
	}

	/**
	 * Rounded pressed/normal selector whose 5dp radius is converted to pixels first.
	 */
	public static Drawable createDefaultSelector(int normalColor, int pressedColor) {
		return createSelector(normalColor, pressedColor, DimenUtil.dpToPx(5));
	}
	
	public static Drawable createSelector(int normalColor, int pressedColor, float radius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, createRoundedDrawable(pressedColor, radius));
		drawable.addState(new int[] { }, createRoundedDrawable(normalColor, radius));
		return drawable;
	}

	public static Drawable createDefaultGraySelector(int normalColor, int pressedColor) {
		return createOutlineSelector(0xFFE5E5E5, 0xFFE5E5E5, DimenUtil.dpToPx(5));
	}

	/**
	 * normalColor is used as the outline color: the normal state is a fixed fill with a 1dp stroke
	 * in normalColor, while pressed is a flat fill in pressedColor.
	 */
	public static Drawable createOutlineSelector(int normalColor, int pressedColor, float radius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, createRoundedDrawable(pressedColor, radius));
		drawable.addState(new int[] { }, createStrokedDrawable(0xFFFFFFFF, radius, DimenUtil.dpToPx(1.0F), normalColor));
		return drawable;
	}

	/**
	 * The bitmap is a square with side 2 × radius, and the circle is centered at (radius, radius),
	 * so it touches all four edges. For example, radius 12 gives a 24×24 ARGB_8888 bitmap. Pixels
	 * outside the circle stay transparent because a new bitmap starts cleared. A radius of 0 or
	 * less makes Bitmap.createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap createCircleBitmap(int color, int radius) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		
		int diameter = radius * 2;
		Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		
		canvas.drawCircle(radius, radius, radius, paint);
		
		return bitmap;
	}

}
