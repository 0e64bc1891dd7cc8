/*
 * Shows a modal dialog in which the signed-in user binds an email address by requesting a code and
 * submitting it. When the user info has pwdFlag 0, the form also asks for a new password.
 * initViews builds the form once and stops the shared countdown, and show() wraps the view in an
 * AlertDialog created on first use. A send-code click starts the CountdownManager singleton at 60
 * and requests a code. Each tick reaches BindEmailPromptCountdownListener, which is registered
 * only while the view is attached. Submitting validates the inputs and calls SdkApi.bindEmail with
 * a SaveCredentialsCallback.
 */
package com.c3733.sdk.core.ui.account2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.InputUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BindEmailPromptView extends BaseLayout
{
	public BindEmailPromptView(Context context)
	{
		super(context);
	}

	/**
	 * Package-visible; show() creates it lazily. Both the back arrow and the back key dismiss it,
	 * so both expect show() to have run first.
	 */
	Dialog dialog;
	private EditText emailInput;
	private EditText codeInput;
	/**
	 * Built only when the user info has pwdFlag 0. It is null otherwise, as is confirmInput, which
	 * is why the keyboard-hiding code in onClick checks both.
	 */
	private EditText passwordInput;
	private EditText confirmInput;
	/**
	 * Package-visible so the countdown task and the send-code callback can set its enabled state
	 * and label. Its text color and border follow that enabled state.
	 */
	TextView sendCodeButton;
	private Button submitButton;
	private ImageView backButton;

	@SuppressLint("ResourceAsColor")
	@Override
	protected final void initViews(Context context)
	{
		// The countdown is a shared singleton. Stopping it here means a new form does not inherit
		// a countdown left running earlier, so onAttachedToWindow finds it idle and resets the
		// button.
		CountdownManager.getInstance().stop();

		setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
		setOrientation(LinearLayout.VERTICAL);

		// 标题
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		// A RelativeLayout with no rules stacks both children at the top-left. The centered title
		// therefore spans the full width, and the back arrow overlays its left end.
		titleLayout.addView(ViewFactory.createTextView(context, Strings.BIND_EMAIL, Color.BLACK, Gravity.CENTER, true, dp(32)),
				ViewGroup.LayoutParams.MATCH_PARENT, dp(107));
		backButton = ViewFactory.createImageView(context, "arrow_left_black");
		backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
		titleLayout.addView(backButton, dp(77), dp(107));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleLayout);

		ScrollView scrollView = new ScrollView(getContext());
		// -1 is MATCH_PARENT throughout this layout code, and -2 is WRAP_CONTENT.
		addView(scrollView, new LinearLayout.LayoutParams(-1, -1));
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mainLayout, new LinearLayout.LayoutParams(-1, -1));

		LinearLayout accountLayout = new LinearLayout(getContext());
		accountLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12))); // 邮箱

		ImageView imageView = new ImageView(getContext());
		imageView.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_account"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(50), dp(50));
		layoutParams.leftMargin = dp(25);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		accountLayout.addView(imageView, layoutParams);

		emailInput = ViewFactory.createEditText(context, Strings.ENTER_EMAIL);
		emailInput.setGravity(Gravity.CENTER_VERTICAL);
		emailInput.setMaxLines(1);
		LinearLayout.LayoutParams emailInputParams = new LinearLayout.LayoutParams(-1, -1);
		emailInputParams.leftMargin = dp(20);
		emailInputParams.rightMargin = dp(20);
		accountLayout.addView(emailInput, emailInputParams);

		LinearLayout.LayoutParams emailRowParams = new LinearLayout.LayoutParams(-1, dp(80));
		emailRowParams.topMargin = dp(5);
		emailRowParams.leftMargin = dp(44);
		emailRowParams.rightMargin = dp(44);
		mainLayout.addView(accountLayout, emailRowParams);

		// 验证码 - 输入框
		LinearLayout verifyLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams verifyRowParams = new LinearLayout.LayoutParams(-1, dp(80));
		verifyRowParams.topMargin = dp(30);
		verifyRowParams.leftMargin = dp(44);
		verifyRowParams.rightMargin = dp(44);
		mainLayout.addView(verifyLayout, verifyRowParams);

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF6F7F8, dp(12)));
		// Width 0 with weight 1 lets the code box take whatever width is left after the
		// wrap-content send button.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -1);
		layoutParams2.rightMargin = dp(30);
		layoutParams2.weight = 1;
		verifyLayout.addView(linearLayout, layoutParams2);

		ImageView verifyCodeIcon = new ImageView(getContext());
		verifyCodeIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_code"));
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(dp(50), dp(50));
		layoutParams3.leftMargin = dp(25);
		layoutParams3.rightMargin = dp(20);
		layoutParams3.gravity = Gravity.CENTER_VERTICAL;
		linearLayout.addView(verifyCodeIcon, layoutParams3);

		this.codeInput = ViewFactory.createEditText(context, Strings.ENTER_CODE);
		this.codeInput.setGravity(Gravity.CENTER_VERTICAL);
		this.codeInput.setMaxLines(1);
		LinearLayout.LayoutParams verifyCodeInputParams = new LinearLayout.LayoutParams(-1, -1);
		linearLayout.addView(this.codeInput, verifyCodeInputParams);

		sendCodeButton = new TextView(context);
		sendCodeButton.setText(Strings.SEND_CODE);
		sendCodeButton.setHintTextColor(0xFFB1B1B1);
		// Enabled text is green and any other state is grey. State lists match in order, so the
		// empty catch-all state must stay last.
		sendCodeButton.setTextColor(new ColorStateList(new int[][]
		{
		{ android.R.attr.state_enabled },
		{} }, new int[]
		{ 0xFF0FB089, 0xFFB1B1B1 })); // 文本按钮颜色
		StateListDrawable stateListDrawable = new StateListDrawable();
		// The border uses the same enabled/catch-all order as the text color, so it turns grey
		// together with the text while the button is disabled.
		stateListDrawable.addState(new int[]
		{ android.R.attr.state_enabled }, DrawableHelper.createStrokedDrawable(0, dp(12), DimenUtil.dpToPx(1), 0xFF0FB089));
		stateListDrawable.addState(new int[]
		{}, DrawableHelper.createStrokedDrawable(0, dp(12), DimenUtil.dpToPx(1), 0xFFB1B1B1));
		sendCodeButton.setBackgroundDrawable(stateListDrawable);
		sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
		sendCodeButton.setGravity(Gravity.CENTER);
		int padding = dp(30);
		sendCodeButton.setPadding(padding, 0, padding, 0);
		LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(-2, -1);
		sendButtonParams.gravity = Gravity.CENTER_VERTICAL;
		verifyLayout.addView(sendCodeButton, sendButtonParams);

		UserInfo userInfo = CoreApi.getUserInfo();
		if (userInfo != null)
		{
			String email = userInfo.email;
			if (!ToastUtil.isBlank(email))
			{
				Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
				Matcher match = pattern.matcher(email);
				if (match.matches())
				{
					emailInput.setText(userInfo.email);
					// Puts the cursor after the prefilled text.
					emailInput.setSelection(emailInput.getText().length());
				}
			}
		}

		// pwdFlag 0 adds the two password rows; onClick repeats the same test to decide whether to
		// read them.
		if (userInfo != null && userInfo.pwdFlag == 0)
		{
			// 新密码
			LinearLayout passwordLayout = new LinearLayout(getContext());
			passwordLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));

			ImageView newPasswordIcon = new ImageView(getContext());
			newPasswordIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
			LinearLayout.LayoutParams newPasswordIconParams = new LinearLayout.LayoutParams(dp(50), dp(50));
			newPasswordIconParams.leftMargin = dp(25);
			newPasswordIconParams.gravity = Gravity.CENTER_VERTICAL;
			passwordLayout.addView(newPasswordIcon, newPasswordIconParams);

			passwordInput = ViewFactory.createEditText(context, Strings.ENTER_NEW_PASSWORD);
			passwordInput.setGravity(Gravity.CENTER_VERTICAL);
			passwordInput.setMaxLines(1);
			LinearLayout.LayoutParams newPasswordInputParams = new LinearLayout.LayoutParams(-1, -1);
			newPasswordInputParams.leftMargin = dp(20);
			newPasswordInputParams.rightMargin = dp(20);
			passwordLayout.addView(passwordInput, newPasswordInputParams);

			LinearLayout.LayoutParams newPasswordRowParams = new LinearLayout.LayoutParams(-1, dp(80));
			newPasswordRowParams.topMargin = dp(30);
			newPasswordRowParams.leftMargin = dp(44);
			newPasswordRowParams.rightMargin = dp(44);
			mainLayout.addView(passwordLayout, newPasswordRowParams);

			// 确认密码
			LinearLayout confirmLayout = new LinearLayout(getContext());
			confirmLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));

			ImageView confirmIcon = new ImageView(getContext());
			confirmIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
			LinearLayout.LayoutParams confirmIconParams = new LinearLayout.LayoutParams(dp(50), dp(50));
			confirmIconParams.leftMargin = dp(25);
			confirmIconParams.gravity = Gravity.CENTER_VERTICAL;
			confirmLayout.addView(confirmIcon, confirmIconParams);

			confirmInput = ViewFactory.createEditText(context, Strings.CONFIRM_PASSWORD);
			confirmInput.setGravity(Gravity.CENTER_VERTICAL);
			confirmInput.setMaxLines(1);
			LinearLayout.LayoutParams confirmInputParams = new LinearLayout.LayoutParams(-1, -1);
			confirmInputParams.leftMargin = dp(20);
			confirmInputParams.rightMargin = dp(20);
			confirmLayout.addView(confirmInput, confirmInputParams);

			LinearLayout.LayoutParams confirmRowParams = new LinearLayout.LayoutParams(-1, dp(80));
			confirmRowParams.topMargin = dp(30);
			confirmRowParams.leftMargin = dp(44);
			confirmRowParams.rightMargin = dp(44);
			mainLayout.addView(confirmLayout, confirmRowParams);
		}

		submitButton = ViewFactory.createButton(context, Strings.CONFIRM);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(-1, dp(88));
		submitButtonParams.topMargin = dp(40);
		submitButtonParams.leftMargin = dp(44);
		submitButtonParams.rightMargin = dp(44);
		submitButtonParams.bottomMargin = dp(40);
		mainLayout.addView(submitButton, submitButtonParams);
	}

	@Override
	protected final void initData(Context context)
	{
	}

	@Override
	protected final void initListeners()
	{
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * The first call creates the dialog around this view. Later calls reshow that same dialog, so
	 * the inputs keep whatever was typed before.
	 */
	public final void show()
	{
		if (dialog == null)
		{
			dialog = new AlertDialog.Builder(getContext()).create();
			// Because the dialog is not cancelable, it does not close itself. Closing goes through
			// the back arrow or onKeyDown, which both call dismiss.
			dialog.setCancelable(false);
			dialog.show();
			// Content is set after show(), since AlertDialog installs its own layout when first
			// shown and would replace a view set earlier. Width is fixed at dp(620) and height
			// wraps.
			dialog.setContentView(this, new LinearLayout.LayoutParams(dp(620), -2));
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 允许弹出软键盘
			// Pans the window so the focused input stays visible above the soft keyboard.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setDimAmount(0.4f);
		}
		else
		{
			dialog.show();
		}
	}

	@Override
	public final void onClick(View v)
	{
		if (v == backButton) // 返回
		{
			dialog.dismiss();
		}
		else if (v == submitButton) // 确定
		{
			// Hides the keyboard for each input that exists; the password inputs are null when
			// their rows were not built.
			InputUtil.hideKeyboard(getContext(), codeInput.getWindowToken());
			if (passwordInput != null)
				InputUtil.hideKeyboard(getContext(), passwordInput.getWindowToken());
			if (confirmInput != null)
				InputUtil.hideKeyboard(getContext(), confirmInput.getWindowToken());

			// email holds the trimmed text, so a whitespace-only entry counts as empty.
			String email = readEmail();
			if (TextUtils.isEmpty(email))
			{
				ToastUtil.show(Strings.ENTER_EMAIL);
				return;
			}

			// Unlike the email, the code is not trimmed, so spaces count as input and are sent as
			// typed.
			String code = codeInput.getText().toString();
			if (TextUtils.isEmpty(code))
			{
				ToastUtil.show(Strings.ENTER_CODE);
				return;
			}

			// Stays empty unless the pwdFlag 0 branch fills it, in which case bindEmail receives
			// an empty password.
			String pwd = "";
			UserInfo userInfo = CoreApi.getUserInfo();
			// This branch reads passwordInput and confirmInput without null checks. It assumes
			// pwdFlag is still 0, as it was when initViews built those rows.
			if (userInfo != null && userInfo.pwdFlag == 0)
			{
				String newpwd = passwordInput.getText().toString();
				String confirm = confirmInput.getText().toString();
				if (TextUtils.isEmpty(newpwd))
				{
					ToastUtil.show(Strings.ENTER_NEW_PASSWORD);
					return;
				}
				if (TextUtils.isEmpty(confirm))
				{
					ToastUtil.show(Strings.CONFIRM_PASSWORD);
					return;
				}
				// The comparison is exact: for example, "abc1" and "abc1 " differ and stop here.
				if (!newpwd.equals(confirm))
				{
					ToastUtil.show(Strings.PASSWORDS_MISMATCH);
					return;
				}
				pwd = newpwd;
			}

			LoadingIndicator.show(getContext(), Strings.LOADING);
			// Sends the trimmed email, the untrimmed code and the chosen password. The same email
			// and pwd are also handed to SaveCredentialsCallback.
			SdkApi.bindEmail(email, code, "2", "", "", pwd, new SaveCredentialsCallback(this, email, pwd));
		}
		else if (v == sendCodeButton) // 发送验证码
		{
			// 检查邮箱
			String email = readEmail();
			if (TextUtils.isEmpty(email))
			{
				ToastUtil.show(Strings.ENTER_EMAIL);
				return;
			}

			// While a countdown is running, the click only checks the email and then does nothing.
			// A second request cannot start until the countdown ends.
			if (!CountdownManager.getInstance().isRunning()) // 倒计时已完成
			{
				// The label shows 60 at once rather than waiting for the first tick to arrive.
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, 60));
				CountdownManager.getInstance().start(60);
				LoadingIndicator.show();
				// Calls readEmail() again, which yields the same trimmed value checked above.
				SdkApi.sendMailCode(readEmail(), "1", "11", new BindEmailPromptSendCodeCallback(this));
			}
		}
	}

	private String readEmail()
	{
		return emailInput.getText().toString().trim();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back-key press dismisses the dialog and is consumed. Any other key returns false, so
		// normal handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			dialog.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * One listener per view, registered on attach and cleared on detach, so ticks stop reaching
	 * this view once it leaves the window.
	 */
	private final CountdownListener countdownListener = new BindEmailPromptCountdownListener(this);

	@Override
	protected final void onAttachedToWindow()
	{
		CountdownManager.getInstance().setListener(countdownListener);
		// With no countdown running, a tick of 0 schedules the button's reset to enabled with the
		// send label, about 300 ms later.
		if (!CountdownManager.getInstance().isRunning())
		{
			countdownListener.onCountdownTick(0);
		}
		super.onAttachedToWindow();
	}

	static void showError(BindEmailPromptView view, String message) {
		ToastUtil.show(message);
	}

	@Override
	protected final void onDetachedFromWindow()
	{
		// Clearing the shared listener stops later ticks from posting updates to a detached
		// button. The countdown itself is not stopped here.
		CountdownManager.getInstance().setListener(null);
		super.onDetachedFromWindow();
	}
}
