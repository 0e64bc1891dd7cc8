/*
 * Builds and runs the page where a user binds a phone number to the account or, when changeMode is
 * set, replaces the bound one. Clicking send-code starts the shared 60-second CountdownManager and
 * requests an SMS code. The countdown reports back through PhoneBindCountdownListener and
 * PhoneBindCountdownTask, which redraw that button. Submitting either calls bindPhone directly,
 * answered by BindPhoneCallback, or first asks for confirmation in a TipDialog whose listener
 * leads to changePhone and ChangePhoneCallback. The area-code label holds shared state: it is
 * always written as "+" plus the country code, and its text is sent with the first character
 * removed.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.base.ViewFactory;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.dialog.TipDialog;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.input.popup.AreaCodePopup;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * Mobile phone binding/modification page
 * 手机号绑定/修改页
 */
public final class PhoneBindView extends BaseLayout {
	/**
	 * The container that shows this page; the back button and both success callbacks leave through
	 * host.popPage().
	 */
	UserCenterView host;
	
	private TextView titleText;
	private ImageView backButton;
	
	private TextView tipText; // 顶部的提示文字
	private RelativeLayout inputRow; // 手机号输入框及区号选择
	private EditText phoneEdit; // 手机号输入框
	TextView areaCodeText; // 区号选择
	private EditText codeEdit; // 验证码输入框
	TextView sendCodeButton; // 获取验证码
	private TextView submitButton; // 确认按钮
	
	private AreaCodePopup areaPopup; // 区号选择弹窗
	
	private boolean changeMode; // 是否是修改手机
	
	public PhoneBindView(Context context, UserCenterView viewGroup,
			boolean changeMode) {
		// The body below reads titleText and phoneEdit, which only initViews assigns, so those
		// views must exist once super(context) returns.
		super(context);
		host = viewGroup;
		this.changeMode = changeMode;
		
		// Change mode switches the title and prefills the field with the session's current number
		// when there is one; bind mode leaves the field empty.
		if (changeMode) {
			titleText.setText(Strings.CHANGE_PHONE_TITLE);
			
			UserSession session = UserSession.getInstance();
			if (session != null && !TextUtils.isEmpty(session.mobile)) {
				phoneEdit.setText(session.mobile);
			}
		} else {
			titleText.setText(Strings.BIND_PHONE_TITLE);
		}
	}

	// Runs the phone change once the user has confirmed the dialog
	void changePhone(String mobile, String smsCode) {
		// ChangePhoneCallback dismisses this indicator whether the request fails or succeeds.
		LoadingIndicator.show();
		// substring(1) drops the leading "+", so "+86" becomes "86". The label must always start
		// with "+", which fillData and PhoneBindAreaCodeListener keep.
		SdkApi.unbindPhone(mobile, smsCode,
				areaCodeText.getText().toString().substring(1),
				new ChangePhoneCallback(this));
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		areaCodeText.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		// CONTENT - TITLE
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(titleLayout.hashCode());
		addView(titleLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(92)));

		titleText = ViewFactory.createTextView(context,
				Strings.BIND_PHONE_TITLE, Color.BLACK, Gravity.CENTER, true, dp(32));
		titleLayout.addView(titleText, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		backButton = ViewFactory.createImageView(context, "arrow_left_black");
		backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
		titleLayout.addView(backButton, new RelativeLayout.LayoutParams(
				dp(77), dp(92)));

		View line = new View(context);
		line.setBackgroundColor(0xffebebeb);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLayout.addView(line, params);

		// CONTENT - CENTER
		ScrollView scrollView = new ScrollView(context);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(scrollView, rootParams);
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(dp(36), dp(36), dp(36), dp(36));
		scrollView.addView(contentLayout);

		tipText = ViewFactory.createTextView(context, Strings.BIND_PHONE_TIP, 0xff0fb089, dp(26));
		tipText.setPadding(0, 0, 0, dp(36));
		tipText.setGravity(Gravity.LEFT);
		contentLayout.addView(tipText);

		inputRow = new RelativeLayout(context);
		Drawable drawable = DrawableHelper.createRoundedDrawable(0xfff4f4f4,
				dp(12));
		inputRow.setBackgroundDrawable(drawable);
		contentLayout.addView(inputRow, LayoutParams.MATCH_PARENT, dp(78));

		phoneEdit = new EditText(context);
		// The right padding of dp(120) keeps typed digits clear of the area-code label, which sits
		// at the right end of the same row.
		phoneEdit.setPadding(dp(32), dp(0), dp(120), dp(0));
		// The filter cuts input off at 11 characters.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		phoneEdit.setBackgroundColor(Color.TRANSPARENT);
		phoneEdit.setHintTextColor(0xffb1b1b1);
		phoneEdit.setHint(Strings.phoneHint);
		phoneEdit.setTextColor(Color.BLACK);
		phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
		phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		inputRow.addView(phoneEdit, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Starts as "+86" until initData replaces it with the stored country code.
		areaCodeText = ViewFactory.createTextView(context, "+86", 0xff909090, dp(28));
		areaCodeText.setPadding(dp(20), 0, dp(20), 0);
		areaCodeText.setCompoundDrawablePadding(dp(10));
		Drawable areaCodeArrow = ResourceCache.getDrawable("arrow_down");
		areaCodeArrow.setBounds(0, 0, dp(17), dp(17));
		areaCodeText.setCompoundDrawables(null, null, areaCodeArrow, null);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		inputRow.addView(areaCodeText, params2);

		View areaCodeSeparator = new View(context);
		areaCodeSeparator.setBackgroundColor(0xffdadada);
		params2 = new RelativeLayout.LayoutParams(dp(2),
				dp(22));
		// Places the thin separator directly left of the area-code label, vertically centred in
		// the row.
		params2.addRule(RelativeLayout.LEFT_OF, areaCodeText.getId());
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		inputRow.addView(areaCodeSeparator, params2);

		LinearLayout codeLayout = new LinearLayout(context);
		codeLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				dp(78));
		params3.setMargins(0, dp(32), 0, 0);
		contentLayout.addView(codeLayout, params3);

		// 验证码输入框
		codeEdit = ViewFactory.createEditText(context, Strings.codeHint, true);
		params3 = new LinearLayout.LayoutParams(
				dp(320), dp(78));
		params3.setMargins(0, 0, dp(16), 0);
		codeLayout.addView(codeEdit, params3);

		// 获取验证码按钮
		sendCodeButton = new TextView(context);
		sendCodeButton.setText(Strings.SEND_CODE);
		sendCodeButton.setHintTextColor(0xffb1b1b1);
		// The text colour follows the enabled state, green while enabled and grey otherwise, so
		// toggling setEnabled during the countdown recolours the label.
		ColorStateList sendCodeColors = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_enabled },
				new int[0] }, new int[] { 0xff0fb089, 0xffb1b1b1 });
		sendCodeButton.setTextColor(sendCodeColors);
		// The border uses the same two states, so a disabled button also gets a grey outline.
		StateListDrawable sendCodeStates = new StateListDrawable();
		sendCodeStates.addState(new int[] { android.R.attr.state_enabled },
				DrawableHelper.createStrokedDrawable(Color.TRANSPARENT,
						dp(12),
						DimenUtil.dpToPx(1.0f), 0xff0fb089));
		sendCodeStates.addState(new int[0], DrawableHelper.createStrokedDrawable(
				Color.TRANSPARENT, dp(12),
				DimenUtil.dpToPx(1.0f), 0xffb1b1b1));
		sendCodeButton.setBackgroundDrawable(sendCodeStates);
		sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
		sendCodeButton.setGravity(Gravity.CENTER);
		codeLayout.addView(sendCodeButton, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		submitButton = ViewFactory.createButton(context, DimenUtil.dpToPx(45), Strings.CONFIRM);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp(90));
		submitParams.setMargins(dp(110), dp(110), dp(110), 0);
		contentLayout.addView(submitButton, submitParams);
	}

	@Override
	protected void initData(Context context) {
		// Replaces the "+86" default with the saved country code and keeps the "+" prefix that the
		// send and submit paths strip.
		areaCodeText.setText("+" + SdkConfig.getCountryCode());
	}
	
	/**
	 * There is one listener per view; the attach and detach hooks below register it with the
	 * shared CountdownManager and remove it again.
	 */
	private CountdownListener countdownListener = new PhoneBindCountdownListener(this);

	@Override
	protected void onAttachedToWindow() {

		// Registering on attach lets a page opened while a countdown is still running receive the
		// remaining ticks.
		CountdownManager.getInstance().setListener(countdownListener);

		// With no countdown running, a zero tick resets the button to its enabled send state after
		// the listener's delay.
		if (!CountdownManager.getInstance().isRunning() && countdownListener != null) {
			countdownListener.onCountdownTick(0);
		}

		super.onAttachedToWindow();
	}

	@Override
	public final void onClick(View v) {
		if (v == backButton) {
			host.popPage();
		} else if (v == areaCodeText) { // 国家站点的选择
			// The popup is created on first use, anchored to the input row, and reused afterwards.
			if (areaPopup == null) {
				areaPopup = new AreaCodePopup(inputRow);
				areaPopup.setListener(new PhoneBindAreaCodeListener(this));
			}
			areaPopup.show();

		} else if (v == sendCodeButton) { // 发送验证码
			// Clicks while a countdown is running are ignored, on top of the button being disabled
			// during that time.
			if (!CountdownManager.getInstance().isRunning()) {
				String mobile = phoneEdit.getText().toString();
				if (ToastUtil.isBlank(mobile)) {
					ToastUtil.show(Strings.phoneHint);
				} else {
					// The button is disabled and the 60-second countdown started before the
					// request is sent. PhoneBindSendCodeCallback undoes both if sending fails.
					sendCodeButton.setEnabled(false);
					sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, 60));
					CountdownManager.getInstance().start(60);

					LoadingIndicator.show();
					String areaCode = areaCodeText.getText().toString()
							.substring(1);
					// SMS type: "6" when changing the bound phone, "5" when binding
					SdkApi.sendSmsCode(mobile, areaCode, changeMode ? "6" : "5", false,
							new PhoneBindSendCodeCallback(this));
				}
			}

		} else if (v == submitButton) {
			final String mobile = phoneEdit.getText().toString();
			// The phone must be non-empty and the code non-blank before anything is sent; each
			// missing value shows its hint as a toast.
			if (TextUtils.isEmpty(mobile)) {
				ToastUtil.show(Strings.phoneHint);
			} else {
				final String smsCode = codeEdit.getText().toString();
				if (ToastUtil.isBlank(smsCode)) {
					ToastUtil.show(Strings.codeHint);
				} else {
					if (changeMode) { // 如果是更改手机
						// Change mode only opens a confirmation dialog here, with the current
						// username appended to the message; the request is sent later by
						// changePhone.
						UserSession currentUser = UserSession.getInstance();
						TipDialog dialog = new TipDialog(
								GameSDK.defaultSDK().getActivityContext());
						dialog.setStyle(3);
						dialog.show(
								Strings.CHANGE_PHONE_DIALOG_TITLE,
								Strings.CHANGE_PHONE_DIALOG_MESSAGE + currentUser.username,
								Strings.CONFIRM,
								Strings.cancel,
								new ChangePhoneConfirmListener(this, mobile,
										smsCode));
					} else {
						// Bind mode sends straight away, and BindPhoneCallback receives the typed
						// number so it can store it on success.
						LoadingIndicator.show();
						String areaCode = areaCodeText.getText().toString().substring(1);
						SdkApi.bindPhone(mobile,
								smsCode, areaCode,
								new BindPhoneCallback(this, mobile));
					}
				}
			}
		}
	}

	@Override
	protected final void onDetachedFromWindow() {

		// Removing the listener stops ticks from reaching a detached page; the countdown itself is
		// not stopped and keeps running.
		CountdownManager.getInstance().setListener(null);

		super.onDetachedFromWindow();
	}

}
