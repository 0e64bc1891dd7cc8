/*
 * Base container for popup cards: a transparent root centers a FrameLayout 620 scaled units wide,
 * and subclasses add their content to it through addContent. show() builds the AlertDialog once
 * and afterwards only reshows it, reapplying the soft-keyboard settings each time. This class is
 * the dismiss listener, and a CancelListener built from it handles cancels.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.util.DimenUtil;

/**
 * 弹出式对话框
 * 
 */
@SuppressLint("ResourceAsColor")
public class PopupDialog implements DialogInterface.OnDismissListener {
	protected Context context;

	private Dialog dialog;

	private RelativeLayout root;
	private FrameLayout base;

	public PopupDialog(Context context) {
		this.context = context;

		root = new RelativeLayout(context);
		root.setBackgroundColor(0);

		base = new FrameLayout(context);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DimenUtil.scale(620), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(base, rlp);
	}

	public final void addContent(View content, FrameLayout.LayoutParams params) {
		base.addView(content, params);
	}

	/**
	 * Does nothing if the dialog was never shown.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void onDismissed() {
	}

	public final void show() {
		showDialog(true);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
	}

	private void showDialog(boolean cancelable) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new CancelListener(this));
			dialog.setOnDismissListener(this);
			dialog.show();
			// Set after show() so it replaces AlertDialog's own layout.
			dialog.setContentView(root, new RelativeLayout.LayoutParams(DimenUtil.scale(620), RelativeLayout.LayoutParams.WRAP_CONTENT));
			// Clearing this flag lets the soft keyboard open for text fields in the content;
			// adjust-pan moves the window to keep the focused field visible instead of resizing
			// it.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.CENTER);
			// Dims the screen behind the dialog by 0.4 on the 0 to 1 scale.
			dialog.getWindow().setDimAmount(0.4f);
		} else {
			dialog.show();
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}
}
