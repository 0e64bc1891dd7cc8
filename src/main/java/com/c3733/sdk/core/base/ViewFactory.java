package com.c3733.sdk.core.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.c3733.sdk.core.util.DrawableHelper;

/**
 * Builds the SDK's common views in code. Every size is already in pixels.
 */
public class ViewFactory {

	public static TextView createTextView(Context context, String text, int color, int gravity, boolean bold, int textSize) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(color);
		textView.setGravity(gravity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		if (bold) {
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return textView;
	}

	/**
	 * White text on the green gradient, a flat green fill while pressed.
	 */
	public static Button createPrimaryButton(Context context, int radius, String text, int textSize) {
		Button button = newButton(context, text, textSize);
		button.setTextColor(0xFFFFFFFF);
		button.setBackgroundDrawable(DrawableHelper.createRoundedSelector(radius));
		return button;
	}

	/**
	 * Dark text on white with a light grey outline, a flat grey fill while pressed.
	 */
	public static Button createSecondaryButton(Context context, int radius, String text, int textSize) {
		Button button = newButton(context, text, textSize);
		button.setTextColor(0xFF333333);
		button.setBackgroundDrawable(DrawableHelper.createOutlineSelector(0xFFD6D6D6, 0xFFD6D6D6, radius));
		return button;
	}

	/**
	 * The padding, minimum size and shadow of the platform button are dropped, so the caller's
	 * layout size and the drawable decide the button's look.
	 */
	private static Button newButton(Context context, String text, int textSize) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 0, 0, 0);
		button.setMinWidth(0);
		button.setMinHeight(0);
		button.setMinimumWidth(0);
		button.setMinimumHeight(0);
		button.setAllCaps(false);
		if (Build.VERSION.SDK_INT >= 21) {
			// The platform button lifts itself while pressed, which would draw a shadow.
			button.setStateListAnimator(null);
		}
		return button;
	}
}
