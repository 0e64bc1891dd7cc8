/*
 * Builds a reset-password form for an account protected by a security question, then sends the
 * reset request. The args carry the account, the question value sent to the server, and the
 * question text to display. initViews adds the question and answer rows only when securityQuestion
 * is non-empty; it always adds the password, confirm and submit rows. Submitting validates locally
 * and calls SdkApi.resetPassword with a SecurityQuestionCallback, which returns to login on
 * success. The back arrow returns to login directly.
 */
package com.c3733.sdk.core.ui.account2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;

public final class SecurityQuestionView extends BaseLayout // 密保问题
{
	/**
	 * Taken from args[0] and sent as the account in the reset request.
	 */
	private String account;
	/**
	 * Sent with the reset request. An empty value hides the question and answer rows and skips the
	 * answer check.
	 */
	private String securityQuestion;
	/**
	 * Only displayed, in the question row.
	 */
	private String questionText;

	/**
	 * Package-visible so SecurityQuestionCallback can return to login after a successful reset.
	 */
	LoginView listener;

	public SecurityQuestionView(LoginView listener, Context context, String... args)
	{
		super(context, args);
		this.listener = listener;
	}

	/**
	 * Stays null when there is no security question, which is why onClick checks it.
	 */
	private EditText answerInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private ImageView backButton;
	private Button submitButton;

	/**
	 * Shows the message as a toast; SecurityQuestionCallback uses it on request failure.
	 */
	static void showError(SecurityQuestionView view, String message)
	{
		ToastUtil.show(message);
	}

	@Override
	protected final void initListeners()
	{
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews(Context context)
	{
		setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
		setOrientation(LinearLayout.VERTICAL);

		// 标题
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		titleLayout.addView(ViewFactory.createTextView(context, Strings.RESET_PASSWORD, Color.BLACK, Gravity.CENTER, true, dp(32)),
				ViewGroup.LayoutParams.MATCH_PARENT, dp(107));
		backButton = ViewFactory.createImageView(context, "arrow_left_black");
		backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
		titleLayout.addView(backButton, dp(77), dp(107));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleLayout);

		// 密保问题
		if (!TextUtils.isEmpty(securityQuestion))
		{
			LinearLayout questionLayout = new LinearLayout(getContext());
			questionLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dp(80));
			layoutParams.topMargin = dp(10);
			layoutParams.leftMargin = dp(44);
			layoutParams.rightMargin = dp(44);
			addView(questionLayout, layoutParams);

			ImageView imageView = new ImageView(getContext());
			imageView.setImageDrawable(ResourceCache.getDrawable("ic_security_question"));
			LinearLayout.LayoutParams questionIconParams = new LinearLayout.LayoutParams(dp(50), dp(50));
			questionIconParams.leftMargin = dp(25);
			questionIconParams.rightMargin = dp(20);
			questionIconParams.gravity = Gravity.CENTER_VERTICAL;
			questionLayout.addView(imageView, questionIconParams);

			// Created with empty text and then filled from questionText.
			final TextView questionView = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.CENTER_VERTICAL, false, dp(28));
			questionLayout.addView(questionView, new LinearLayout.LayoutParams(-1, -1));
			questionView.setText(questionText);

			LinearLayout answerLayout = new LinearLayout(getContext());
			answerLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));

			ImageView answerIcon = new ImageView(getContext());
			answerIcon.setImageDrawable(ResourceCache.getDrawable("ic_security_answer"));
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(dp(50), dp(50));
			layoutParams3.leftMargin = dp(25);
			layoutParams3.gravity = Gravity.CENTER_VERTICAL;
			answerLayout.addView(answerIcon, layoutParams3);

			answerInput = ViewFactory.createEditText(context, Strings.ENTER_ANSWER);
			answerInput.setGravity(Gravity.CENTER_VERTICAL);
			answerInput.setMaxLines(1);
			LinearLayout.LayoutParams answerInputParams = new LinearLayout.LayoutParams(-1, -1);
			answerInputParams.leftMargin = dp(20);
			answerInputParams.rightMargin = dp(20);
			answerLayout.addView(answerInput, answerInputParams);

			LinearLayout.LayoutParams answerRowParams = new LinearLayout.LayoutParams(-1, dp(80));
			answerRowParams.topMargin = dp(30);
			answerRowParams.leftMargin = dp(44);
			answerRowParams.rightMargin = dp(44);
			addView(answerLayout, answerRowParams);
		}

		LinearLayout newPasswordRow = new LinearLayout(getContext());
		newPasswordRow.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));

		ImageView newPasswordIcon = new ImageView(getContext());
		newPasswordIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
		LinearLayout.LayoutParams newPasswordIconParams = new LinearLayout.LayoutParams(dp(50), dp(50));
		newPasswordIconParams.leftMargin = dp(25);
		newPasswordIconParams.gravity = Gravity.CENTER_VERTICAL;
		newPasswordRow.addView(newPasswordIcon, newPasswordIconParams);

		passwordInput = ViewFactory.createEditText(context, Strings.ENTER_NEW_PASSWORD);
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		passwordInput.setMaxLines(1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		layoutParams.leftMargin = dp(20);
		layoutParams.rightMargin = dp(20);
		newPasswordRow.addView(passwordInput, layoutParams);

		LinearLayout.LayoutParams newPasswordRowParams = new LinearLayout.LayoutParams(-1, dp(80));
		// Without the question rows, this row sits directly under the title and takes the dp(10)
		// gap the question row would have had. Otherwise dp(30) matches the spacing between rows.
		if (TextUtils.isEmpty(securityQuestion))
			newPasswordRowParams.topMargin = dp(10);
		else
			newPasswordRowParams.topMargin = dp(30);
		newPasswordRowParams.leftMargin = dp(44);
		newPasswordRowParams.rightMargin = dp(44);
		addView(newPasswordRow, newPasswordRowParams);

		LinearLayout confirmPasswordRow = new LinearLayout(getContext());
		confirmPasswordRow.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));

		ImageView confirmIcon = new ImageView(getContext());
		confirmIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dp(50), dp(50));
		layoutParams2.leftMargin = dp(25);
		layoutParams2.gravity = Gravity.CENTER_VERTICAL;
		confirmPasswordRow.addView(confirmIcon, layoutParams2);

		confirmInput = ViewFactory.createEditText(context, Strings.CONFIRM_PASSWORD);
		confirmInput.setGravity(Gravity.CENTER_VERTICAL);
		confirmInput.setMaxLines(1);
		LinearLayout.LayoutParams confirmInputParams = new LinearLayout.LayoutParams(-1, -1);
		confirmInputParams.leftMargin = dp(20);
		confirmInputParams.rightMargin = dp(20);
		confirmPasswordRow.addView(confirmInput, confirmInputParams);

		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, dp(80));
		layoutParams3.topMargin = dp(30);
		layoutParams3.leftMargin = dp(44);
		layoutParams3.rightMargin = dp(44);
		addView(confirmPasswordRow, layoutParams3);

		submitButton = ViewFactory.createButton(context, Strings.RESET_PASSWORD);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(-1, dp(88));
		submitButtonParams.topMargin = dp(50);
		submitButtonParams.bottomMargin = dp(50);
		submitButtonParams.leftMargin = dp(44);
		submitButtonParams.rightMargin = dp(44);
		addView(submitButton, submitButtonParams);
	}

	@Override
	protected final void initArgs(String... args)
	{
		// Expects the args in the order account, securityQuestion, questionText. A null or empty
		// array leaves all three fields null, and TextUtils.isEmpty treats null as empty, so the
		// question rows are hidden.
		if (args != null && args.length > 0)
		{
			account = args[0];
			securityQuestion = args[1];
			questionText = args[2];
		}
	}

	@Override
	protected final void initData(Context context)
	{
	}

	@Override
	public final void onClick(View v)
	{
		if (v == backButton)
		{
			listener.onBackPressedLogin();
		}
		else if (v == submitButton)
		{
			String answer = "";
			// The answer is checked only when the question rows were built; otherwise it stays
			// empty and is sent as such.
			if (!TextUtils.isEmpty(securityQuestion) && answerInput != null)
			{
				answer = answerInput.getText().toString();
				if (TextUtils.isEmpty(answer))
				{
					ToastUtil.show(Strings.ENTER_ANSWER);
					return;
				}
			}

			// Checks run in this order: answer, new password, confirm, then match. The first
			// failure toasts its prompt and stops. For example, "abc" and "abd" pass both empty
			// checks and stop at the mismatch.
			final String password = passwordInput.getText().toString();
			final String confirm = confirmInput.getText().toString();
			if (TextUtils.isEmpty(password))
			{
				ToastUtil.show(Strings.ENTER_NEW_PASSWORD);
				return;
			}
			if (TextUtils.isEmpty(confirm))
			{
				ToastUtil.show(Strings.CONFIRM_PASSWORD);
				return;
			}
			if (!password.equals(confirm))
			{
				ToastUtil.show(Strings.PASSWORDS_MISMATCH);
				return;
			}

			LoadingIndicator.show();
			// By this point confirm equals password. SecurityQuestionCallback dismisses the
			// loading indicator on both outcomes.
			SdkApi.resetPassword("", "", account, "", "", confirm, securityQuestion, answer, new SecurityQuestionCallback(this));
		}
	}
}
