/*
 * Hosts a white side panel on the left of a full-size view shown through an OverlayDialog, with a
 * ViewStack of pages inside it. show() creates the overlay once, slides the panel in, and swaps
 * the FloatPanel page for a new one that it pushes onto the stack. Back key-down goes first to the
 * top page; if that page does not handle it, goBack pops a page or, on the last one, hide() slides
 * the panel out. The package-private fields are shared with PanelView, AnimationEndListener and
 * the callback classes, each built with this instance.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.PanelHost;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.widget.ViewStack;

/**
 * 悬浮窗口，用于显示各种面板
 * 
 */
public final class FloatPanelDialog extends BaseFloatView implements DialogInterface.OnKeyListener {
	ViewStack panelStack;

	private FloatPanel floatView;
	PanelHost panel;

	OverlayDialog overlayDialog;

	private DialogInterface.OnDismissListener dismissListener;

	int width;
	boolean hidden = false;

	private boolean firstFocus = true;

	public FloatPanelDialog(Context context) {
		super(context);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected final void initViews(Context context) {
		width = getPixelWith750(620);

		panel = new PanelView(this, context);
		panel.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams lpPlatform = new RelativeLayout.LayoutParams(getPixelWith750(620), LayoutParams.MATCH_PARENT);
		lpPlatform.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(panel, lpPlatform);
	}

	@Override
	protected final void initData(Context context) {
		// The stack wraps panel, so initViews must already have created it.
		panelStack = new ViewStack(panel);
	}

	@Override
	protected final void initListeners(Context context) {
		setOnClickListener(this);
	}

	final void goBack() {
		if (panelStack.canGoBack()) {
			panelStack.pop(ToastUtil.exitTransition(getWidth()), ToastUtil.enterAnimation());
		} else {
			hide();
		}
	}

	final void hide() {
		// Returns early when hidden is set and when no overlay exists, which is before the first
		// show() or after release().
		if (hidden || overlayDialog == null) {
			return;
		}

		AnimationSet animSet = new AnimationSet(true);
		// The slide distance is the panel's layout width, the value from getPixelWith750(620).
		animSet.addAnimation(ToastUtil.slideOut(panel.getLayoutParams().width));
		animSet.addAnimation(ToastUtil.exitAnimation());
		animSet.setAnimationListener(new AnimationEndListener(this));

		panel.startAnimation(animSet);
	}

	@Override
	public final void onClick(View view) {
		if (view == this) {
			hide();
		}
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			View child = panelStack.current();
			// A null top page or a false return from its onKeyDown falls back to goBack; true is
			// returned either way, so back key-down is always consumed here.
			if (child == null || !child.onKeyDown(keyCode, event)) {
				goBack();
			}
			return true;
		}

		return false;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		// Focus gains after the first are forwarded to the host Activity, which the cast requires
		// the context to be.
		if (!firstFocus && hasFocus) {
			((Activity) getContext()).onWindowFocusChanged(true);
		}
		firstFocus = false;
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Clearing overlayDialog makes the next show() build a new one, and makes hide() a no-op until
	 * then.
	 */
	public final void release() {
		if (floatView != null) {
			floatView.destroy();
		}

		if (overlayDialog != null) {
			overlayDialog = null;
		}
	}

	/**
	 * 显示悬浮面板
	 * 
	 * @param menuTitl
	 *            菜单标题
	 * @param fvTitle
	 *            浮动视图标题
	 * @param dialogDismissListener
	 *            悬浮窗消失监听器
	 */
	public final void show(final String menuTitl, final String fvTitle, DialogInterface.OnDismissListener dialogDismissListener) {
		this.dismissListener = dialogDismissListener;
		// Restores full opacity before the enter animation runs.
		panel.setAlpha(1);

		if (overlayDialog == null) {
			overlayDialog = new OverlayDialog(getContext(), false, this);
			overlayDialog.setMode(0);
		}
		overlayDialog.showView(this);
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(ToastUtil.slideIn(panel.getLayoutParams().width));
		animSet.addAnimation(ToastUtil.enterAnimation());
		panel.startAnimation(animSet);

		// A null listener leaves any listener from an earlier show() in place on the reused
		// overlay.
		if (dismissListener != null) {
			overlayDialog.setOnDismissListener(dismissListener);
		}

		// Each show destroys the previous page and builds a new FloatPanel.
		if (floatView != null) {
			floatView.destroy();
			floatView = null;
		}

		floatView = new FloatPanel(getContext(), null);
		// An empty or null fvTitle loads menuTitl alone with a single-action callback; otherwise
		// both titles go to openWithTitle with a two-action callback.
		if (TextUtils.isEmpty(fvTitle)) {
			floatView.loadUrl(menuTitl, new SingleActionCallback(this));
		} else {
			floatView.openWithTitle(menuTitl, fvTitle, false, new DualActionCallback(this));
		}

		panelStack.push(floatView, ToastUtil.exitAnimation(), ToastUtil.enterTransition(getWidth()));
	}
}
