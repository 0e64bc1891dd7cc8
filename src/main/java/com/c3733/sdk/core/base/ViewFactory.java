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

	public static TextView createTextView(Context context, String text, int color, int textSize) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		return textView;
	}

	/**
	 * The image is the bundled PNG of that name.
	 */
	public static android.widget.ImageView createImageView(Context context, String imageName) {
		android.widget.ImageView imageView = new android.widget.ImageView(context);
		imageView.setImageDrawable(com.c3733.sdk.core.util.ResourceCache.getDrawable(imageName));
		return imageView;
	}

	/**
	 * A single-line field without a background of its own, for rows that draw one.
	 */
	public static android.widget.EditText createEditText(Context context, String hint) {
		return createEditText(context, hint, false);
	}

	/**
	 * withBackground gives the field its own light grey rounded box, for a field standing alone.
	 */
	public static android.widget.EditText createEditText(Context context, String hint, boolean withBackground) {
		android.widget.EditText editText = new android.widget.EditText(context);
		editText.setHint(hint);
		editText.setSingleLine();
		editText.setTextColor(0xFF333333);
		editText.setHintTextColor(0xFFB1B1B1);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.c3733.sdk.core.util.DimenUtil.scale(28));
		editText.setGravity(Gravity.CENTER_VERTICAL);
		if (withBackground) {
			editText.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, com.c3733.sdk.core.util.DimenUtil.scale(12)));
			editText.setPadding(com.c3733.sdk.core.util.DimenUtil.scale(20), 0, com.c3733.sdk.core.util.DimenUtil.scale(20), 0);
		} else {
			editText.setBackgroundDrawable(null);
			editText.setPadding(0, 0, 0, 0);
		}
		return editText;
	}

	/**
	 * The primary (green) button with the usual corner and text size.
	 */
	public static Button createButton(Context context, String text) {
		return createButton(context, com.c3733.sdk.core.util.DimenUtil.scale(12), text);
	}

	public static Button createButton(Context context, int radius, String text) {
		return createPrimaryButton(context, radius, text, com.c3733.sdk.core.util.DimenUtil.scale(32));
	}
	/**
	 * A flat rounded button: normalColor as its fill, pressedColor while pressed, text in textColor.
	 */
	public static Button createButton(Context context, int normalColor, int pressedColor, int textColor, int radius, String text) {
		Button button = newButton(context, text, com.c3733.sdk.core.util.DimenUtil.scale(28));
		button.setTextColor(textColor);
		button.setBackgroundDrawable(DrawableHelper.createSelector(normalColor, pressedColor, radius));
		return button;
	}

	/**
	 * A web view for the platform's pages; javaScript turns scripts (and the page's storage) on.
	 */
	@android.annotation.SuppressLint("SetJavaScriptEnabled")
	public static android.webkit.WebView createWebView(Context context, boolean javaScript) {
		android.webkit.WebView webView = new android.webkit.WebView(context);
		android.webkit.WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(javaScript);
		settings.setDomStorageEnabled(javaScript);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		return webView;
	}

	/**
	 * A thin horizontal bar showing 0 to 100, in the SDK's green.
	 */
	public static android.widget.ProgressBar createProgressBar(Context context) {
		android.widget.ProgressBar bar = new android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(100);
		bar.setProgressDrawable(new android.graphics.drawable.ClipDrawable(
				new android.graphics.drawable.ColorDrawable(0xFF0FB089), Gravity.LEFT, android.graphics.drawable.ClipDrawable.HORIZONTAL));
		return bar;
	}
}
