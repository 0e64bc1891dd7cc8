/*
 * Builds the phone-number and SMS-code login form and runs its flow. sendVerifyCode checks the
 * number, locks the send button, starts the shared CountdownManager at 60 and requests a code.
 * Countdown ticks reach the button through PhoneLoginCountdownListener and
 * PhoneLoginCountdownTask, and PhoneLoginSendCodeCallback rolls back the lock and countdown if the
 * send fails. The countdown listener is registered in onAttachedToWindow and cleared in
 * onDetachedFromWindow. The login button checks the agreement box, the phone and the code, then
 * calls SdkApi.registerUser with a CodeLoginCallback. SdkConfig's isHw flag decides which footer
 * is built: a register link row or a switch-login link.
 */
package com.c3733.sdk.core.ui.account3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.AgreementUrls;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.ui.input.popup.AreaCodePopup;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LinkHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.ScreenConfig;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.widget.CheckableHtmlTextView;

@SuppressLint("ResourceAsColor")
public final class PhoneLoginView extends BaseLayout {

    /**
     * Package-visible so PhoneLoginSendCodeCallback can scroll it to the top on failure.
     */
    LoginView loginDialog;
    /**
     * One instance is kept so the listener set on attach is the same object this view later
     * replaces with null on detach.
     */
    private final CountdownListener countdownListener = new PhoneLoginCountdownListener(this);
    private EditText phoneInput;
    /**
     * Package-visible because PhoneLoginAreaCodeListener rewrites its text; its text must keep the
     * "+" prefix that the substring(1) calls strip.
     */
    TextView countryCode;
    private RelativeLayout phoneRow;
    private AreaCodePopup countryPicker;
    private EditText codeInput;
    /**
     * Package-visible so the countdown task and the send-code callback can enable it and change
     * its text.
     */
    TextView sendCodeButton;
    private CheckableHtmlTextView agreementCheck;
    private TextView loginButton, switchButton;
    private TextView agreementText;
    /**
     * Built only when isHw is true, while switchButton is built only when it is false, so each may
     * be null and every use checks for that.
     */
    private LinearLayout accountLinks;

    public PhoneLoginView(LoginView listener, Context context) {
        super(context);
        this.loginDialog = listener;
    }

    /**
     * Scrolls to the top first so the form is in view when the toast message appears.
     */
    private void showError(final String msg) {
        loginDialog.scrollToTop();
        ToastUtil.show(msg);
    }

    /**
     * Runs only while no countdown is active. The button is disabled and the 60-second countdown
     * starts before the request, so repeated taps cannot send a second code. PhoneLoginSendCodeCallback
     * undoes both if the send fails.
     */
    void sendVerifyCode(final boolean byVoice) {
        if (!CountdownManager.getInstance().isRunning()) {
            String phone = phoneInput.getText().toString();
            // A number with a "+" or a space, such as "+86 138", fails isDigitsOnly and is
            // rejected before any request or countdown starts.
            if (ToastUtil.isInvalidPhone(phone) || !TextUtils.isDigitsOnly(phone)) {
                showError(Strings.PHONE_PROMPT);
                return;
            }
            sendCodeButton.setEnabled(false);
            CountdownManager.getInstance().start(60);
            LoadingIndicator.show();
            // substring(1) drops the leading "+" from the label, so "+86" is sent as "86". This
            // depends on the label always being set with a "+" prefix, as initData and
            // PhoneLoginAreaCodeListener do.
            SdkApi.sendSmsCode(phone, countryCode.getText().toString().substring(1), "3",
                    byVoice, new PhoneLoginSendCodeCallback(this));
        }
    }

    @Override
    protected void initListeners() {
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        countryCode.setOnClickListener(this);
        // Null checks are needed because initViews builds either switchButton or accountLinks,
        // never both.
        if (null != switchButton) {
            switchButton.setOnClickListener(this);
        }

        if (accountLinks != null) {
            accountLinks.setOnClickListener(this);
        }
    }

    @Override
    protected void initViews(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        // Sizes go through dp() throughout this view.
        setPadding(dp(44), dp(14), dp(44), dp(0));

        TextView textView = ViewFactory.createTextView(context, Strings.PHONE_TIP, 0xffb1b1b1,
                dp(24));
        textView.setPadding(0, 0, 0, dp(14));
        textView.setGravity(Gravity.LEFT);
        addView(textView);

        phoneRow = new RelativeLayout(context);
        Drawable drawable = DrawableHelper.createRoundedDrawable(0xfff4f4f4, dp(12));
        phoneRow.setBackgroundDrawable(drawable);
        addView(phoneRow, LinearLayout.LayoutParams.MATCH_PARENT, dp(78));

        phoneInput = new EditText(context);
        // The right padding of dp(120) keeps typed digits from running under the country-code
        // label, which sits on the right of the same row.
        phoneInput.setPadding(dp(32), dp(0), dp(120), dp(0));
        // Limits input to 11 characters; this is a length cap only, not a format check.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        phoneInput.setFilters(filters);
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(0xffb1b1b1);
        phoneInput.setHint(Strings.PHONE_PROMPT);
        phoneInput.setTextColor(0xFF000000);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        // TYPE_CLASS_PHONE lets the keyboard offer characters such as "+" and spaces, which is why
        // sendVerifyCode also checks isDigitsOnly.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        if (ScreenConfig.landscape) {
            // In landscape this stops the keyboard from opening its full-screen extract editor
            // over the form.
            phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        phoneRow.addView(phoneInput, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // "+86" is only the first text; initData replaces it with the saved country code.
        countryCode = ViewFactory.createTextView(context, "+86", 0xff909090, dp(28));
        countryCode.setPadding(dp(20), 0, dp(20), 0);
        countryCode.setCompoundDrawablePadding(dp(10));
        Drawable arrowDown = ResourceCache.getDrawable("arrow_down");
        arrowDown.setBounds(0, 0, dp(17), dp(17));
        countryCode.setCompoundDrawables(null, null, arrowDown, null);
        RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        codeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        codeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneRow.addView(countryCode, codeParams);

        View line = new View(context);
        line.setBackgroundColor(0xffdadada);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(dp(2), dp(22));
        lp2.addRule(RelativeLayout.LEFT_OF, countryCode.getId());
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneRow.addView(line, lp2);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(78));
        lp3.setMargins(0, dp(24), 0, 0);
        addView(linearLayout, lp3);
        codeInput = ViewFactory.createEditText(context, Strings.ENTER_CODE, true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(320), dp(78));
        lp.setMargins(0, 0, dp(20), 0);
        linearLayout.addView(codeInput, lp);
        if (ScreenConfig.landscape) {
            codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        sendCodeButton = new TextView(context);
        sendCodeButton.setText(Strings.SEND_CODE);
        sendCodeButton.setHintTextColor(0xffb1b1b1);
        // The first state set that matches wins, and the empty set matches every state, so it must
        // come last. Enabled gives 0xff0fb089 and disabled falls through to 0xffb1b1b1.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}},
                new int[]{0xff0fb089, 0xffb1b1b1});
        sendCodeButton.setTextColor(colors);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Same state order as the text colors: an outline in green when enabled, gray otherwise.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableHelper.
                createStrokedDrawable(0, dp(12), DimenUtil.dpToPx(1.0F), 0xff0fb089));
        stateListDrawable.addState(new int[]{}, DrawableHelper.
                createStrokedDrawable(0, dp(12), DimenUtil.dpToPx(1.0F), 0xffb1b1b1));
        sendCodeButton.setBackgroundDrawable(stateListDrawable);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        sendCodeButton.setGravity(Gravity.CENTER);
        linearLayout.addView(sendCodeButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Starts empty; initData fills it with AGREEMENT_HTML and turns its links into voice-code
        // requests.
        agreementText = ViewFactory.createTextView(context, "", 0xff909090, Gravity.LEFT, false, dp(24));
        agreementText.setPadding(0, dp(20), 0, 0);
        lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(agreementText, lp3);

        agreementCheck = new CheckableHtmlTextView(context);
        agreementCheck.setId(agreementCheck.hashCode());
        // When isHw is false the box starts unselected, so the user must tick it before the login
        // check at onClick passes.
        if (!SdkConfig.getInstance().isHw) {
            agreementCheck.setSelected(false);
        }
        LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        agreementParams.topMargin = dp(30);
        agreementParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(agreementCheck, agreementParams);

        loginButton = ViewFactory.createButton(context, Strings.LOGIN);
        LinearLayout.LayoutParams loginButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , dp(88));
        loginButtonLayoutParams.topMargin = dp(30);
        addView(loginButton, loginButtonLayoutParams);

        // When isHw is true, a right-aligned row shows the no-account prompt and an underlined
        // register link, and a tap anywhere on the row opens the email register page.
        if (SdkConfig.getInstance().isHw) {
            accountLinks = new LinearLayout(context);
            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linkParams.topMargin = dp(30);
            accountLinks.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            addView(accountLinks, linkParams);
            accountLinks.setPadding(dp(20), dp(5), 0, 0);

            TextView registerAction = ViewFactory.createTextView(context, Strings.NO_ACCOUNT_PROMPT, 0xff757575, dp(24));
            TextView forgotAction = ViewFactory.createTextView(context, Strings.REGISTER, 0xff165dff, dp(24));
            // setFlags replaces all paint flags, so anti-aliasing is set again along with the
            // underline.
            forgotAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            accountLinks.addView(registerAction);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.leftMargin = dp(8);
            accountLinks.addView(forgotAction, labelParams);
        } else {
            switchButton = ViewFactory.createTextView(context, Strings.OTHER_LOGIN + ">", 0xff757575,
                    dp(24));
            switchButton.setPadding(dp(34), dp(20), dp(34), dp(20));
            LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp6.gravity = Gravity.CENTER_HORIZONTAL;
            lp6.topMargin = dp(14);
            lp6.bottomMargin = dp(14);
            addView(switchButton, lp6);
            switchButton.setVisibility(View.GONE);
            // The switch link stays hidden unless the box is not restricted and the network is
            // up: the same condition under which LoginView offers the welcome page it leads to.
            if (!SdkConfig.isBoxRestricted() && AppUtils.isNetworkAvailable(context)) {
                switchButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData(Context context) {
        // Builds the agreement line with two links, one to the agreement URL and one to the
        // privacy URL, from the strings and URL helpers.
        agreementCheck.setHtmlText(Strings.AGREEMENT_PREFIX + "<a href=" + AgreementUrls.getAgreementUrl() + ">" + Strings.USER_AGREEMENT + "</a>和<a href=" + PageUrls.getPrivacyUrl() + ">" + Strings.PRIVACY_POLICY + "</a>");

        // Restores the last saved phone number and country code. The "+" is added back so the
        // substring(1) calls can strip it.
        phoneInput.setText(SdkConfig.getLoginPhone());
        countryCode.setText("+" + SdkConfig.getCountryCode());

        agreementText.setText(Html.fromHtml(Strings.AGREEMENT_HTML));
        // Any link tapped in this text calls VoiceCodeLinkListener, which requests a voice code.
        LinkHelper.setupLinks(agreementText, 0xff0078d7, true, new VoiceCodeLinkListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        // Registering here lets ticks from a countdown that is already running reach this view's
        // button.
        CountdownManager.getInstance().setListener(countdownListener);
        if (!CountdownManager.getInstance().isRunning()) {
            // With no countdown running, a tick of 0 posts a task that enables the button and
            // restores SEND_CODE, in case a previous view left it disabled.
            countdownListener.onCountdownTick(0);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // The checks run in order, agreement box first, then phone, then code, and the first
            // failure stops the login with its own message.
            if (!agreementCheck.isSelected()) {
                showError(Strings.AGREEMENT_REQUIRED);
                return;
            }
            final String username = phoneInput.getText().toString();
            // Only emptiness is checked here; the format check in sendVerifyCode is not repeated
            // for login.
            if (TextUtils.isEmpty(username)) {
                showError(Strings.PHONE_PROMPT);
                return;
            }
            final String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showError(Strings.ENTER_CODE);
                return;
            }
            LoadingIndicator.show(getContext(), Strings.LOADING);
            // The two empty strings are passed unchanged to registerUser; the country code goes
            // without its "+", as in sendVerifyCode.
            SdkApi.registerUser(username, "", "", countryCode.getText().toString().substring(1), code,
                    new CodeLoginCallback(this, username, code));
        } else if (v == sendCodeButton) {
            sendVerifyCode(false);
        } else if (v == countryCode) {
            // The picker is anchored to the phone row and created on the first tap; its listener
            // is set once and reused afterward.
            if (countryPicker == null) {
                countryPicker = new AreaCodePopup(phoneRow);
                countryPicker.setListener(new PhoneLoginAreaCodeListener(this));
            }
            countryPicker.show();
        } else if (switchButton != null && v == switchButton) {
            loginDialog.showWelcomePage();
        } else if (null != accountLinks && v == accountLinks) {
            loginDialog.showEmailRegisterPage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener stops countdown ticks from posting tasks onto this view's button
        // after it leaves the window.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }
}
