/*
 * Builds a page that resets the stored account's password with a code sent by email, and drives
 * the shared send-code countdown. Tapping send disables the button, starts a 60-second countdown
 * in CountdownManager and requests the mail code; each tick reaches
 * ForgotPasswordCountdownListener, which updates sendCodeButton. Submitting checks the code and
 * the two passwords locally, then calls SdkApi.resetPassword with ForgotPasswordEmailCallback,
 * which ends the countdown and leaves the page on success. Attaching registers the listener and
 * detaching unregisters it.
 */
package com.c3733.sdk.core.ui.account2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;

/**
 * 通过邮箱验证码重置密码的页面。
 */
public final class ForgotPasswordEmailView extends BaseLayout {
    /**
     * A page for resetting the given account's password, verified by an email code. The countdown
     * lives in the CountdownManager singleton, so it keeps running across detach and reattach of
     * this view.
     */
    private ImageView backButton;
    /**
     * Package-visible so the countdown task and the callbacks can enable, disable and relabel it.
     */
    TextView sendCodeButton;
    private EditText codeField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private Button submitButton;
    /**
     * One final listener per view, reused on every attach and every send, so the manager is always
     * handed the same object.
     */
    private final CountdownListener countdownListener = new ForgotPasswordCountdownListener(this);

    /**
     * Login container that this page navigates back through.
     */
    LoginView listener;
    /**
     * Account whose password is reset; it is passed to both the mail-code request and the reset
     * request.
     */
    private final String account;

    public ForgotPasswordEmailView(LoginView listener, Context context, String account) {
        super(context);
        this.listener = listener;
        this.account = account;
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setOrientation(VERTICAL);

        RelativeLayout rl = new RelativeLayout(getContext());
        TextView titleView = ViewFactory.createTextView(context, Strings.bindEmail, Color.BLACK, Gravity.CENTER, true,
                dp(32));
        rl.addView(titleView, LayoutParams.MATCH_PARENT, dp(107));

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        // The back button is added after the title, so in the RelativeLayout it sits over the
        // title's left edge. Of its 77 by 107 box, the 28 and 34 padding leaves 21 by 39 for the
        // icon.
        backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
        rl.addView(backButton, dp(77), dp(107));
        rl.setGravity(Gravity.CENTER_VERTICAL);
        addView(rl);

        // One row holding the code field and the send-code button. With weight 1 the code box
        // takes the width the button leaves.
        LinearLayout codeAndSendRow = new LinearLayout(getContext());
        // The 44 side margins here match the password rows and the submit button, so their edges
        // line up.
        LinearLayout.LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
        llp.topMargin = dp(10);
        llp.leftMargin = dp(44);
        llp.rightMargin = dp(44);
        addView(codeAndSendRow, llp);

        LinearLayout codeRow = new LinearLayout(getContext());
        codeRow.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF6F7F8,
                dp(12)));
        llp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        llp.rightMargin = dp(30);
        llp.weight = 1;
        codeAndSendRow.addView(codeRow, llp);

        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_code"));
        llp = new LayoutParams(dp(50), dp(50));
        llp.leftMargin = dp(25);
        // The right margin separates the icon from the code field, which fills the rest of the
        // row.
        llp.rightMargin = dp(20);
        llp.gravity = Gravity.CENTER_VERTICAL;
        codeRow.addView(iv, llp);

        codeField = ViewFactory.createEditText(context, Strings.codeHint);
        codeField.setGravity(Gravity.CENTER_VERTICAL);
        codeField.setMaxLines(1);
        llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        codeRow.addView(codeField, llp);

        // A TextView acting as the button; its enabled state drives both the text color and the
        // background below.
        sendCodeButton = new TextView(context);
        sendCodeButton.setText(Strings.sendCode);
        sendCodeButton.setHintTextColor(0xFFB1B1B1);
        // In a ColorStateList the first matching state set wins and the empty set matches
        // anything, so the enabled entry must come first: enabled gives green, disabled gives
        // gray.
        sendCodeButton.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        0xFF0FB089,
                        0xFFB1B1B1
                }
        ));
        StateListDrawable sld = new StateListDrawable();
        // The background follows the same order: a green 1 dp stroke when enabled, a gray one
        // otherwise.
        sld.addState(new int[]{android.R.attr.state_enabled},
                DrawableHelper.createStrokedDrawable(Color.TRANSPARENT, dp(12),
                        DimenUtil.dpToPx(1.0f), 0xFF0FB089));
        sld.addState(new int[]{},
                DrawableHelper.createStrokedDrawable(Color.TRANSPARENT, dp(12),
                        DimenUtil.dpToPx(1.0f), 0xFFB1B1B1));
        sendCodeButton.setBackgroundDrawable(sld);
        // dp() returns pixels, so the size is given in COMPLEX_UNIT_PX.
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        sendCodeButton.setGravity(Gravity.CENTER);
        int hp = dp(30);
        // Only horizontal padding; the height comes from MATCH_PARENT within the 80-high row.
        sendCodeButton.setPadding(hp, 0, hp, 0);
        llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        codeAndSendRow.addView(sendCodeButton, llp);

        // Each password row adds its icon and field first, then joins this layout with the same
        // 80-high, 44-side-margin params as the code row.
        LinearLayout pwdRow = new LinearLayout(getContext());
        pwdRow.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4,
                dp(12)));
        iv = new ImageView(getContext());
        iv.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
        llp = new LayoutParams(dp(50), dp(50));
        llp.leftMargin = dp(25);
        llp.gravity = Gravity.CENTER_VERTICAL;
        pwdRow.addView(iv, llp);

        passwordField = ViewFactory.createEditText(context, Strings.passwordHint);
        passwordField.setGravity(Gravity.CENTER_VERTICAL);
        passwordField.setMaxLines(1);
        llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Password fields get 20 on both sides, unlike the code field, which sits right after its
        // icon's 20 right margin.
        llp.leftMargin = dp(20);
        llp.rightMargin = dp(20);
        pwdRow.addView(passwordField, llp);

        llp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
        llp.topMargin = dp(30);
        llp.leftMargin = dp(44);
        llp.rightMargin = dp(44);
        addView(pwdRow, llp);

        LinearLayout repwdRow = new LinearLayout(getContext());
        repwdRow.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4,
                dp(12)));
        iv = new ImageView(getContext());
        iv.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
        llp = new LayoutParams(dp(50), dp(50));
        llp.leftMargin = dp(25);
        llp.gravity = Gravity.CENTER_VERTICAL;
        repwdRow.addView(iv, llp);

        confirmPasswordField = ViewFactory.createEditText(context, Strings.confirmPasswordHint);
        confirmPasswordField.setGravity(Gravity.CENTER_VERTICAL);
        confirmPasswordField.setMaxLines(1);
        llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llp.leftMargin = dp(20);
        llp.rightMargin = dp(20);
        repwdRow.addView(confirmPasswordField, llp);
        llp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
        llp.topMargin = dp(30);
        llp.leftMargin = dp(44);
        llp.rightMargin = dp(44);
        addView(repwdRow, llp);

        // 绑定按钮
        submitButton = ViewFactory.createButton(context, Strings.bindEmail);
        llp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        llp.topMargin = dp(50);
        llp.bottomMargin = dp(50);
        llp.leftMargin = dp(44);
        llp.rightMargin = dp(44);
        addView(submitButton, llp);
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    protected final void onAttachedToWindow() {
        // Re-registering on each attach makes the countdown, which keeps running while detached,
        // update this button again.
        CountdownManager.getInstance().setListener(countdownListener);
        // If the countdown ended while detached, a tick of 0 resets the button to its enabled send
        // label, 300 ms later through the listener.
        if (!CountdownManager.getInstance().isRunning())
            countdownListener.onCountdownTick(0);
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            listener.onBackPressedLogin();
        } else if (v == submitButton) {
            // Only the code is trimmed; both passwords are compared exactly as typed.
            String code = codeField.getText().toString().trim();
            // Checks run in order: code, password, confirmation, match. The first failure is
            // toasted and nothing is sent.
            if (TextUtils.isEmpty(code))
                ToastUtil.show(Strings.codeHint);
            else {
                String password = passwordField.getText().toString();
                String passConfirm = confirmPasswordField.getText().toString();
                if (TextUtils.isEmpty(password))
                    ToastUtil.show(Strings.passwordHint);
                else if (TextUtils.isEmpty(passConfirm))
                    ToastUtil.show(Strings.confirmPasswordHint);
                else if (!password.equals(passConfirm))
                    ToastUtil.show(Strings.passwordMismatch);
                else {
                    LoadingIndicator.show();
                    // passConfirm is equal to password at this point. The loading indicator is
                    // closed in ForgotPasswordEmailCallback.
                    SdkApi.resetPassword("", account, "", code, "", passConfirm, "", "",
                            new ForgotPasswordEmailCallback(this));
                }
            }
        } else if (v == sendCodeButton && !CountdownManager.getInstance().isRunning()) {
            // Only reached when no countdown is running, so repeated taps during the 60 seconds do
            // nothing. The button is disabled and labelled with 60 at once, before the first tick
            // arrives.
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.format(Strings.sendCodeCountdown, 60));
            // The listener is set before start, so the first tick reaches this view.
            CountdownManager.getInstance().setListener(countdownListener);
            CountdownManager.getInstance().start(60);
            LoadingIndicator.show();
            // The reply goes to ForgotPasswordSendCodeCallback; the countdown is already running
            // when the request goes out.
            SdkApi.sendMailCode(account, "", "4", new ForgotPasswordSendCodeCallback(this));
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Unregisters this page while detached; onAttachedToWindow registers it again and resyncs
        // the button.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Shows only a toast, without the scroll to the top that ForgotPasswordView.showError does.
     */
    static void showError(ForgotPasswordEmailView view, String message) {
        ToastUtil.show(message);
    }
}
