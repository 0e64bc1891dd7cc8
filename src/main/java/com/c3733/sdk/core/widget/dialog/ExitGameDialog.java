/*
 * Shows the leave-game prompt: a header image, a list of exit promotions when SdkConfig has any,
 * and buttons to exit or contact customer service, hosted in an AlertDialog created on the first
 * show() and reused. Exiting dismisses the dialog, calls the listener's onExit and records the
 * exit in Analytics. When the context is a live Activity it also reports going offline through
 * SdkApi, and ExitRequestCallback then finishes the activity and ends the process. The back key
 * dismisses and calls onBackGame instead. Width is 630 units in landscape and 620 otherwise, on
 * first show and after configuration changes.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.common.Analytics;
import com.c3733.sdk.core.toast.ActivityListAdapter;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.listener.OnExitListener;

/**
 * 退出对话框
 * 
 */
@SuppressLint("ResourceAsColor")
public final class ExitGameDialog extends BaseLayout implements DialogInterface.OnKeyListener {
	private Button exitButton, serviceButton;
	private OnExitListener exitListener;
	private Dialog dialog;
	/**
	 * Makes onWindowFocusChanged skip forwarding on the very first focus callback, whatever its
	 * value.
	 */
	private boolean firstShow = true;

	public ExitGameDialog(Context context) {
		super(context);
	}

	@Override
	protected final void initListeners() {
		serviceButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews(Context context) {
		setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));

		setOrientation(LinearLayout.VERTICAL);

		ImageView titleIcon = new ImageView(context);
		titleIcon.setAdjustViewBounds(true);
		titleIcon.setImageDrawable(ResourceCache.getDrawable("ic_exit_game_title_bg"));
		addView(titleIcon, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The list is added only when there are promotions; height 0 with weight 1 gives it the
		// leftover height, and the -60 top margin pulls it up to overlap the bottom of the header
		// image by 60 units.
		if (SdkConfig.getInstance().exitPops.size() > 0) {
			ListView listView = new ListView(context);
			listView.setDividerHeight(0);
			listView.setVerticalScrollBarEnabled(false);
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			LinearLayout.LayoutParams llpList = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			llpList.weight = 1;
			llpList.bottomMargin = dp(60);
			llpList.topMargin = -dp(60);
			addView(listView, llpList);
			listView.setAdapter(new ActivityListAdapter(context, SdkConfig.getInstance().exitPops));
		}

		LinearLayout llButtons = new LinearLayout(context);
		llButtons.setOrientation(LinearLayout.HORIZONTAL);
		{
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llp.bottomMargin = dp(40);
			llp.leftMargin = dp(30);
			llp.rightMargin = dp(30);
			addView(llButtons, llp);
		}

		exitButton = ViewFactory.createSecondaryButton(context, dp(55), Strings.exitGame, DimenUtil.scale(26));
		{ // 退出游戏
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, dp(64));
			llp.weight = 1;
			llp.leftMargin = dp(15);
			llp.rightMargin = dp(15);
			llButtons.addView(exitButton, llp);
		}

		serviceButton = ViewFactory.createPrimaryButton(context, dp(55), Strings.contactService, DimenUtil.scale(26));
		{
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, dp(64));
			llp.weight = 1;
			llp.leftMargin = dp(15);
			llp.rightMargin = dp(15);
			llButtons.addView(serviceButton, llp);
		}
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void initTheme(Context context) {
		// 全屏显示
		context.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public final void onClick(View v) {
		if (v == exitButton) {
			dialog.dismiss();

			if (exitListener != null) {
				exitListener.onExit();
			}

			Context context = getContext();

			// 统计退出游戏
			Analytics.getInstance().onExit();

			// 退出游戏前通知服务器，完成后结束进程
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				// If the context is not an Activity or is already finishing, no report is sent and
				// this code does not end the process.
				if (!activity.isFinishing()) {
					SdkApi.reportOffline(new ExitRequestCallback(this, activity));
				}
			}
		} else if (v == serviceButton) {
			dialog.dismiss();
			AppUtils.openCustomerService();
		}
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Applies the same width rule as show(), reading the landscape flag after the superclass
		// has handled the change.
		getLayoutParams().width = landscape ? dp(630) : dp(620);
		requestLayout();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		// Every focus gain after the first is forwarded to the host Activity as true; the cast
		// requires the view's context to be an Activity.
		if (!firstShow && hasFocus) {
			((Activity) getContext()).onWindowFocusChanged(true);
		}
		firstShow = false;
		super.onWindowFocusChanged(hasFocus);
	}

	public final void setExitListener(OnExitListener listener) {
		this.exitListener = listener;
	}

	public final void show() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(false);
			dialog.setOnKeyListener(this);
			// show() comes before setContentView because AlertDialog installs its own layout on
			// first show; the view set afterwards replaces it.
			dialog.show();
			int w = landscape ? dp(630) : dp(620);
			dialog.setContentView(this, new LinearLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT));
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.show();
		}
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only back key-down is consumed; it dismisses and then calls onBackGame on the listener
		// if one is set.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			dialog.dismiss();

			if (exitListener != null) {
				exitListener.onBackGame();
			}

			return true;
		}

		return false;
	}
}
