/*
 * Builds the email registration screen in code and runs its flow. initViews creates the views,
 * initListeners wires clicks and the suffix watcher, and initData sets the agreement links and
 * requests the server settings that decide whether the code row is shown. A tap on send-code
 * starts the shared CountdownManager and requests a mail code; a tap on submit validates the form
 * in order and sends the registration, whose result EmailRegisterCallback passes to the navigator.
 * The countdown listener is registered with the CountdownManager singleton on attach and removed
 * on detach.
 */
package com.c3733.sdk.core.ui.account2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.AgreementUrls;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.input.EmailForm;
import com.c3733.sdk.core.ui.input.SuggestionPopup;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LinkHelper;
import com.c3733.sdk.core.util.InputUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.widget.CheckableHtmlTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Email registration form: email, optional email code, password and confirmation, plus an
 * agreement checkbox. The code row stays hidden until EmailRegisterConfigCallback reports use_email_code == 1.
 */
public class EmailRegisterView extends BaseLayout implements PopupWindow.OnDismissListener, EmailForm {
    private ImageView backIcon;
    private EditText emailInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Package-private so EmailRegisterCountdownTask can enable it and set its countdown text.
     */
    TextView sendCodeButton;
    private Button submitButton;
    private CheckableHtmlTextView agreementBox;
    private TextView agreementText;

    /**
     * Package-private: ScrollToBottom scrolls the scroll view, SuffixTextWatcher anchors the popup
     * on emailRow, and EmailRegisterConfigCallback toggles codeRow.
     */
    ScrollView scrollView;
    LinearLayout emailRow;
    LinearLayout codeRow;

    /**
     * Created lazily by SuffixTextWatcher on the first edit after suffixes are loaded; null until
     * then.
     */
    SuggestionPopup suffixPopup;
    /**
     * Filled only by EmailRegisterConfigCallback. While it is empty, SuffixTextWatcher shows no suggestion
     * popup.
     */
    final List emailSuffixes = new ArrayList<>();

    /**
     * Set as the manager's listener in onAttachedToWindow and replaced with null in
     * onDetachedFromWindow.
     */
    private final CountdownListener countdownListener = new EmailRegisterCountdownListener(this);
    int useEmailCode;// 1使用邮箱验证码注册，其他值不使用

    /**
     * Receives back navigation here and, through EmailRegisterCallback, the successful login and
     * the retry page.
     */
    LoginView navigator;

    public EmailRegisterView(LoginView navigator, Context context) {
        super(context);
        this.navigator = navigator;
    }

    /**
     * Trimmed, so an email made only of spaces counts as empty in both the submit and the
     * send-code checks.
     */
    private String getEmailText() {
        return emailInput.getText().toString().trim();
    }

    /**
     * Dereferences views built in initViews, so initViews must run first or these fields are null;
     * the view itself handles the three clicks in onClick.
     */
    @Override
    protected final void initListeners() {
        backIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        emailInput.addTextChangedListener(new SuffixTextWatcher(this));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        // A white card with 24dp rounded corners, stacked vertically: a fixed title bar on top and
        // the scrollable form below.
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFFFFFFF, dp(24)));
        setOrientation(VERTICAL);

        // title
        {
            RelativeLayout rl = new RelativeLayout(getContext());
            {
                TextView tv = ViewFactory.createTextView(context, Strings.bindEmailTitle, 0xFF000000, Gravity.CENTER, true, dp(32));
                rl.addView(tv, LayoutParams.MATCH_PARENT, dp(107));
            }
            {
                backIcon = ViewFactory.createImageView(context, "arrow_left_black");
                backIcon.setPadding(dp(28), dp(34), dp(28), dp(34));
                // The back icon spans the full 107dp title height, so its tap area covers the
                // bar's height.
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(dp(77), dp(107));
                rl.addView(backIcon, rp);
            }
            rl.setGravity(Gravity.CENTER_VERTICAL);
            addView(rl);
        }

        // Only the form scrolls; the title bar stays above it.
        scrollView = new ScrollView(getContext());
        {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(scrollView, lp);

            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            {
                LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                scrollView.addView(content, lp2);
            }

            // email
            {
                // Kept as a field because the suffix suggestion popup is anchored to this row.
                emailRow = new LinearLayout(getContext());
                emailRow.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));

                {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_account"));
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dp(50), dp(50));
                    llp.leftMargin = dp(25);
                    llp.gravity = Gravity.CENTER_VERTICAL;
                    emailRow.addView(icon, llp);
                }

                {
                    emailInput = ViewFactory.createEditText(context, Strings.emailHint);
                    emailInput.setGravity(Gravity.CENTER_VERTICAL);
                    emailInput.setMaxLines(1);

                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    llp.leftMargin = dp(20);
                    llp.rightMargin = dp(20);
                    emailRow.addView(emailInput, llp);
                }

                // Every form row uses this shape, 80dp high with 44dp side margins; the first row
                // has a 5dp top gap and later rows 30dp.
                LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
                lp2.topMargin = dp(5);
                lp2.leftMargin = dp(44);
                lp2.rightMargin = dp(44);
                content.addView(emailRow, lp2);
            }

            // code
            {
                // Holds the code box and the send-code button side by side.
                codeRow = new LinearLayout(getContext());

                LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
                lp2.topMargin = dp(30);
                lp2.leftMargin = dp(44);
                lp2.rightMargin = dp(44);
                content.addView(codeRow, lp2);

                {
                    LinearLayout linear = new LinearLayout(getContext());
                    linear.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF6F7F8, dp(12)));
                    {
                        ImageView icon = new ImageView(getContext());
                        icon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_code"));
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dp(50), dp(50));
                        llp.leftMargin = dp(25);
                        llp.rightMargin = dp(20);
                        llp.gravity = Gravity.CENTER_VERTICAL;
                        linear.addView(icon, llp);
                    }

                    codeInput = ViewFactory.createEditText(context, Strings.codeHint);
                    codeInput.setGravity(Gravity.CENTER_VERTICAL);
                    codeInput.setMaxLines(1);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    linear.addView(codeInput, llp);

                    // Width 0 with weight 1 lets the code box take whatever width the wrap-content
                    // send-code button leaves.
                    LinearLayout.LayoutParams codeBoxParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    codeBoxParams.rightMargin = dp(30);
                    codeBoxParams.weight = 1f;
                    codeRow.addView(linear, codeBoxParams);
                }
                {
                    sendCodeButton = new TextView(context);
                    sendCodeButton.setText(Strings.sendCode);
                    sendCodeButton.setHintTextColor(0xFFB1B1B1);
                    // State lists match in order, so the enabled entry gives green and the empty
                    // state array is the grey fallback for a disabled button; the countdown
                    // switches between them by enabling and disabling the button.
                    sendCodeButton.setTextColor(new ColorStateList(
                            new int[][]{new int[]{android.R.attr.state_enabled}, new int[0]},
                            new int[]{0xFF0FB089, 0xFFB1B1B1}));

                    // The background follows the same enabled and disabled rule as the text, with
                    // a 1dp stroke in the matching colour.
                    StateListDrawable sld = new StateListDrawable();
                    sld.addState(new int[]{android.R.attr.state_enabled}, DrawableHelper.createStrokedDrawable(0, dp(12), DimenUtil.dpToPx(1), 0xFF0FB089));
                    sld.addState(new int[0], DrawableHelper.createStrokedDrawable(0, dp(12), DimenUtil.dpToPx(1), 0xFFB1B1B1));
                    sendCodeButton.setBackgroundDrawable(sld);

                    sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
                    sendCodeButton.setGravity(Gravity.CENTER);
                    int padding = dp(30);
                    sendCodeButton.setPadding(padding, 0, padding, 0);

                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    llp.gravity = Gravity.CENTER_VERTICAL;
                    codeRow.addView(sendCodeButton, llp);
                }

                // Hidden by default; EmailRegisterConfigCallback makes it visible only when useEmailCode is 1.
                codeRow.setVisibility(View.GONE);
            }

            // password
            {
                LinearLayout linear = new LinearLayout(getContext());
                linear.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));

                {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dp(50), dp(50));
                    llp.leftMargin = dp(25);
                    llp.gravity = Gravity.CENTER_VERTICAL;
                    linear.addView(icon, llp);
                }

                {
                    passwordInput = ViewFactory.createEditText(context, Strings.passwordHint);
                    passwordInput.setGravity(Gravity.CENTER_VERTICAL);
                    passwordInput.setMaxLines(1);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    llp.leftMargin = dp(20);
                    llp.rightMargin = dp(20);
                    linear.addView(passwordInput, llp);
                }

                LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
                lp2.topMargin = dp(30);
                lp2.leftMargin = dp(44);
                lp2.rightMargin = dp(44);
                content.addView(linear, lp2);
            }

            // confirm
            {
                LinearLayout linear = new LinearLayout(getContext());
                linear.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));

                {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dp(50), dp(50));
                    llp.leftMargin = dp(25);
                    llp.gravity = Gravity.CENTER_VERTICAL;
                    linear.addView(icon, llp);
                }

                {
                    confirmInput = ViewFactory.createEditText(context, Strings.confirmPasswordHint);
                    confirmInput.setGravity(Gravity.CENTER_VERTICAL);
                    confirmInput.setMaxLines(1);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    llp.leftMargin = dp(20);
                    llp.rightMargin = dp(20);
                    linear.addView(confirmInput, llp);
                }

                LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
                lp2.topMargin = dp(30);
                lp2.leftMargin = dp(44);
                lp2.rightMargin = dp(44);
                content.addView(linear, lp2);
            }

            // submit
            {
                submitButton = ViewFactory.createButton(context, Strings.submit);
                // Reassigns the lp variable from the scroll view setup; the scroll view keeps the
                // params object it was given, so this does not change its layout.
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
                lp.topMargin = dp(40);
                lp.leftMargin = dp(44);
                lp.rightMargin = dp(44);
                content.addView(submitButton, lp);
            }

            // agreement
            {
                LinearLayout linear = new LinearLayout(context);
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = dp(44);
                lp.rightMargin = dp(44);
                lp.bottomMargin = dp(40);
                lp.topMargin = dp(20);
                content.addView(linear, lp);

                {
                    // Submit reads this box's selected state to require agreement before
                    // registering.
                    agreementBox = new CheckableHtmlTextView(context);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    linear.addView(agreementBox, llp);
                }

                {
                    agreementText = new TextView(context);
                    agreementText.setId(agreementText.hashCode());
                    agreementText.setTextColor(0xFF757575);
                    agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(24));
                    linear.addView(agreementText);
                }
            }
        }
    }

    /**
     * Empty or null input is ignored, so any existing entry is kept; otherwise the text is set and
     * the cursor is moved to its end.
     */
    @Override
    public final void setEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setSelection(emailInput.getText().length());
        }
    }

    @Override
    protected final void initData(Context context) {
        // Builds HTML with two anchors, to the agreement and privacy URLs, joined by a literal
        // connective; LinkHelper then sends taps on them to LinkClickListener.
        String agree = Strings.userAgreementPrefix + "<a href=" + AgreementUrls.getAgreementUrl()
                + ">" + Strings.userAgreementLink + "</a>" + "与" + "<a href="
                + PageUrls.getPrivacyUrl() + ">" + Strings.privacyPolicyLink + "</a>";
        agreementText.setText(Html.fromHtml(agree));
        LinkHelper.setupLinks(agreementText, 0xFF0078D7, false, new LinkClickListener(this));

        // The settings request is sent each time initData runs; until it answers, the code row
        // stays hidden and no suffixes are offered.
        SdkApi.fetchRegByEmailInfo(new EmailRegisterConfigCallback(this));
    }

    @Override
    protected void onAttachedToWindow() {
        // Registered before super, so a countdown still running from an earlier visit updates this
        // instance's button.
        CountdownManager.getInstance().setListener(countdownListener);
        // When no countdown is running, a tick of 0 is passed so the button starts in the state
        // EmailRegisterCountdownTask uses for 0.
        if (!CountdownManager.getInstance().isRunning()) {
            countdownListener.onCountdownTick(0);
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            navigator.onBackPressedLogin();
        } else if (v == submitButton) {
            // Hides the keyboard before any validation toast can appear.
            InputUtil.hideKeyboard(getContext(), codeInput.getWindowToken());
            InputUtil.hideKeyboard(getContext(), passwordInput.getWindowToken());
            InputUtil.hideKeyboard(getContext(), confirmInput.getWindowToken());

            // Checks run in this order, and the first failure toasts its hint and stops: email,
            // code when required, password, confirmation, match, agreement.
            String email = getEmailText();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.show(Strings.emailHint);
                return;
            }

            String code = codeInput.getText().toString();
            if (useEmailCode == 1) {
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(Strings.codeHint);
                    return;
                }
            } else {
                // When the code is not required, any typed code is dropped and an empty one is
                // sent.
                code = "";
            }

            String pwd = passwordInput.getText().toString();
            String confirmPwd = confirmInput.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show(Strings.passwordHint);
            } else if (TextUtils.isEmpty(confirmPwd)) {
                ToastUtil.show(Strings.confirmPasswordHint);
            } else if (!pwd.equals(confirmPwd)) {
                ToastUtil.show(Strings.passwordMismatch);
            } else if (!agreementBox.isSelected()) {
                ToastUtil.show(Strings.agreementRequired);
                // Posted so the scroll runs after this click is handled, bringing the agreement
                // line into view.
                scrollView.post(new ScrollToBottom(this));
            } else {
                // The loading indicator is dismissed in both EmailRegisterCallback outcomes.
                LoadingIndicator.show(getContext(), Strings.loading);
                // By this point confirmPwd equals pwd; the same email and password also go to the
                // callback for the stored user.
                SdkApi.registerEmail(code, confirmPwd, email, new EmailRegisterCallback(this, email, confirmPwd));
            }
        } else if (v == sendCodeButton) {
            String account = getEmailText();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(Strings.emailHint);
            } else {
                // 重新获取邮箱验证码
                if (!CountdownManager.getInstance().isRunning()) {
                    // The button is disabled and shows 60 at once, before the first tick arrives,
                    // and then the 60-second countdown starts.
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(String.format(Strings.resendCountdown, 60));
                    CountdownManager.getInstance().start(60);

                    LoadingIndicator.show();
                    SdkApi.sendMailCode(getEmailText(), "", "2", new EmailRegisterSendCodeCallback(this));
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener stops countdown ticks from reaching this view's button after it
        // leaves the window.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * No action when the popup closes; the method satisfies PopupWindow.OnDismissListener, and
     * SuffixTextWatcher registers the view as the popup's dismiss listener.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * Package-private so other classes in this package can report a message through the view.
     */
    void showError(String msg) {
        ToastUtil.show(msg);
    }
}
