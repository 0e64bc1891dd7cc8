/*
 * Builds the user center page that resets the password by email and drives its two requests.
 * initViews creates the email, code, new password and confirmation fields, a send-code button and
 * a submit button, and attaches one text watcher per field that enables submit once all four are
 * filled. Sending a code starts a 60-second countdown in the shared CountdownManager; while the
 * view is attached, its countdown listener receives the ticks and relabels the send-code button.
 * Submitting validates the fields and calls SdkApi.resetPassword, and the callbacks read this
 * view's package-private fields to update buttons and close the page.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * The package-private view fields below are read and written by the watcher, countdown task and
 * callback classes in this package.
 */
@SuppressLint("ViewConstructor")
public final class EmailResetPasswordView extends BaseLayout {

    /**
     * Package-private because EmailResetPasswordCallback closes the view through it.
     */
    final UserCenterView listener;

    private ImageView backButton;

    /**
     * Its label and enabled state are set here, by the countdown task and by the send-code
     * callback.
     */
    TextView sendCodeButton;
    /**
     * Starts disabled; the four field watchers keep its enabled state in step with the inputs.
     */
    TextView submitButton;

    EditText passwordInput;
    EditText confirmInput;
    EditText codeInput;
    /**
     * Prefilled and locked in initViews when the user already has an email.
     */
    EditText accountInput;

    private TextView tipText;

    /**
     * Only stores the navigation host; the views are created in initViews.
     */
    public EmailResetPasswordView(Context context, UserCenterView listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Uses views created by initViews, so that method must already have run.
     */
    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // 标题栏
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setId(titleBar.hashCode());
        // Fixed-height title bar; the ScrollView added after it with MATCH_PARENT takes the
        // remaining height of this vertical layout.
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(92)));
        titleBar.addView(ViewFactory.createTextView(context, Strings.modifyPassword, 0xff000000, Gravity.CENTER, true, dp(32)),
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        // With no rules, RelativeLayout places the back icon at the top-left over the full-width
        // title text, drawn above it because it is added later.
        titleBar.addView(backButton, new RelativeLayout.LayoutParams(dp(77), dp(92)));

        View titleBottomLine = new View(context);
        titleBottomLine.setBackgroundColor(0xffebebeb);
        RelativeLayout.LayoutParams tbLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1));
        tbLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(titleBottomLine, tbLayout);

        // 内容可以过长
        ScrollView scrollView = new ScrollView(context);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        scrollView.addView(contentLayout);
        contentLayout.setPadding(dp(36), dp(36), dp(36), dp(36));

        // 顶部提示
        tipText = ViewFactory.createTextView(context, "", Color.BLACK, dp(26));
        // Bottom padding separates the tip from the first field; the text itself is filled in by
        // initData.
        tipText.setPadding(0, 0, 0, dp(36));
        tipText.setGravity(Gravity.LEFT);
        contentLayout.addView(tipText);

        // 账号
        LinearLayout contentItemLayout = new LinearLayout(getContext());
        contentItemLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xfff6f7f8, dp(55)));
        ImageView accountIcon = new ImageView(getContext());
        accountIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_account"));
        LinearLayout.LayoutParams contentView1LP = new LinearLayout.LayoutParams(dp(40), dp(40));
        contentView1LP.leftMargin = dp(25);
        contentView1LP.gravity = Gravity.CENTER_VERTICAL;
        contentItemLayout.addView(accountIcon, contentView1LP);

        accountInput = ViewFactory.createEditText(context, Strings.emailHint);
        accountInput.setGravity(Gravity.CENTER_VERTICAL);
        accountInput.setMaxLines(1);
        LinearLayout.LayoutParams contentView2LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView2LP.leftMargin = dp(20);
        contentView2LP.rightMargin = dp(20);
        contentItemLayout.addView(accountInput, contentView2LP);

        LinearLayout.LayoutParams contentlayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(90));
        contentlayout.topMargin = dp(20);
        contentLayout.addView(contentItemLayout, contentlayout);

        // 已有邮箱时不可修改
        UserInfo userInfo = CoreApi.getUserInfo();
        // A known email is shown and locked, so readAccount returns that address for both the code
        // request and the reset.
        if (userInfo != null && !ToastUtil.isEmpty(userInfo.email)) {
            accountInput.setText(userInfo.email);
            accountInput.setEnabled(false);
        }

        // 验证码
        contentItemLayout = new LinearLayout(getContext());
        contentItemLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xfff6f7f8, dp(55)));
        accountIcon = new ImageView(getContext());
        accountIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_code"));
        contentView1LP = new LinearLayout.LayoutParams(dp(40), dp(40));
        contentView1LP.leftMargin = dp(25);
        contentView1LP.gravity = Gravity.CENTER_VERTICAL;
        contentItemLayout.addView(accountIcon, contentView1LP);

        codeInput = ViewFactory.createEditText(context, Strings.codeHint);
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setMaxLines(1);
        // Zero width with weight 1 lets the code field take the row space left after the send-code
        // button's wrapped width.
        contentView2LP = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        contentView2LP.leftMargin = dp(20);
        contentView2LP.rightMargin = dp(20);
        contentView2LP.weight = 1;
        contentItemLayout.addView(codeInput, contentView2LP);

        sendCodeButton = new TextView(context);
        sendCodeButton.setText(Strings.SEND_CODE);
        sendCodeButton.setHintTextColor(0xffb1b1b1);
        // The text stays white in both states; only the background below changes with the enabled
        // state.
        ColorStateList csl = new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}},
                new int[]{0xffffffff, 0xffffffff});

        // The enabled state is added first because StateListDrawable uses the first matching entry
        // and the empty set matches every state; the disabled entry is the same green at 0x80
        // alpha.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_enabled},
                DrawableHelper.createStrokedDrawable(0xff57c051, dp(55), 0, 0xff57c051));
        sd.addState(new int[]{},
                DrawableHelper.createStrokedDrawable(0x8057c051, dp(55), 0, 0x8057c051));
        sendCodeButton.setBackgroundDrawable(sd);
        sendCodeButton.setTextColor(csl);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        sendCodeButton.setGravity(Gravity.CENTER);
        sendCodeButton.setPadding(dp(30), dp(15), dp(30), dp(15));

        contentView1LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentView1LP.rightMargin = dp(20);
        contentView1LP.gravity = Gravity.CENTER_VERTICAL;
        contentItemLayout.addView(sendCodeButton, contentView1LP);
        contentlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(90));
        contentlayout.topMargin = dp(30);
        contentLayout.addView(contentItemLayout, contentlayout);

        // 新密码
        contentItemLayout = new LinearLayout(getContext());
        contentItemLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xfff4f4f4, dp(55)));
        ImageView newPasswordIcon = new ImageView(getContext());
        newPasswordIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
        contentView1LP = new LinearLayout.LayoutParams(dp(40), dp(40));
        contentView1LP.leftMargin = dp(25);
        contentView1LP.gravity = Gravity.CENTER_VERTICAL;
        contentItemLayout.addView(newPasswordIcon, contentView1LP);

        passwordInput = ViewFactory.createEditText(context, Strings.ENTER_NEW_PASSWORD);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        passwordInput.setMaxLines(1);
        contentView2LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView2LP.leftMargin = dp(20);
        contentView2LP.rightMargin = dp(20);
        contentItemLayout.addView(passwordInput, contentView2LP);

        contentlayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(90));
        contentlayout.topMargin = dp(30);
        contentLayout.addView(contentItemLayout, contentlayout);

        // 确认密码
        contentItemLayout = new LinearLayout(getContext());
        contentItemLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xfff4f4f4, dp(55)));
        accountIcon = new ImageView(getContext());
        accountIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_pwd"));
        contentView1LP = new LinearLayout.LayoutParams(dp(40), dp(40));
        contentView1LP.leftMargin = dp(25);
        contentView1LP.gravity = Gravity.CENTER_VERTICAL;
        contentItemLayout.addView(accountIcon, contentView1LP);

        confirmInput = ViewFactory.createEditText(context, Strings.confirmPasswordHint);
        confirmInput.setGravity(Gravity.CENTER_VERTICAL);
        confirmInput.setMaxLines(1);
        contentView2LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView2LP.leftMargin = dp(20);
        contentView2LP.rightMargin = dp(20);
        contentItemLayout.addView(confirmInput, contentView2LP);

        contentlayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(90));
        contentlayout.topMargin = dp(30);
        contentLayout.addView(contentItemLayout, contentlayout);

        // 确认按钮
        submitButton = ViewFactory.createTextView(context, Strings.confirm, Color.WHITE, Gravity.CENTER, true, dp(32));
        // Same ordering rule: the gradient for enabled, then the translucent green as the
        // catch-all for disabled.
        sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_enabled},
                DrawableHelper.createHorizontalGradient(0xff32b768, 0xff56d76a, dp(55)));
        sd.addState(new int[]{},
                DrawableHelper.createStrokedDrawable(0x8057c051, dp(55), 0, 0x8057c051));
        submitButton.setBackgroundDrawable(sd);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(90));
        layout.topMargin = dp(150);
        contentLayout.addView(submitButton, layout);
        // Disabled at start; only an edit that leaves all four fields non-blank enables it, and
        // the prefilled email set above fires no watcher because they are added afterwards.
        submitButton.setEnabled(false);

        // 添加监听
        accountInput.addTextChangedListener(new EmailFieldWatcher(this));
        codeInput.addTextChangedListener(new CodeFieldWatcher(this));
        passwordInput.addTextChangedListener(new PasswordFieldWatcher(this));
        confirmInput.addTextChangedListener(new ConfirmFieldWatcher(this));
    }

    @Override
    protected final void initData(Context context) {
        // The tip is set only when a session with a non-empty username exists, otherwise it stays
        // empty; the formatted string is parsed as HTML, so it may carry markup.
        UserSession session = UserSession.getInstance();
        if (session != null && !TextUtils.isEmpty(session.username)) {
            tipText.setText(Html.fromHtml(String.format(Strings.bindEmailTipFormat, session.username)));
        }
    }

    /**
     * One instance, so the object registered on attach is the same one cleared on detach.
     */
    private final CountdownListener countdownListener = new EmailResetCountdownListener(this);

    @Override
    protected final void onAttachedToWindow() {
        // Registers for ticks; if no countdown is running, a tick of 0 is fed in so the button
        // returns to its enabled send label after the 300 ms delay.
        CountdownManager.getInstance().setListener(countdownListener);
        if (!CountdownManager.getInstance().isRunning()) {
            countdownListener.onCountdownTick(0);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Only tick delivery is cut here; the countdown is not stopped, which the back button and
        // a successful reset do.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onClick(View view) {
        if (view == backButton) {
            // Back stops the countdown before popping the page.
            CountdownManager.getInstance().stop();
            listener.popPage();
        } else if (view == submitButton) {
            // The email is trimmed, but the code and passwords are read raw; each failed check
            // toasts its hint and returns before any request is made.
            String account = readAccount();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(Strings.emailHint);
                return;
            }

            String smsCode = codeInput.getText().toString();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show(Strings.codeHint);
                return;
            }

            String password = passwordInput.getText().toString();
            String confirmPassword = confirmInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(Strings.ENTER_NEW_PASSWORD);
                return;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtil.show(Strings.confirmPasswordHint);
                return;
            }
            // Raw comparison: "abc " and "abc" count as a mismatch even though the watchers saw
            // both as filled.
            if (!password.equals(confirmPassword)) {
                ToastUtil.show(Strings.passwordMismatch);
                return;
            }

            // EmailResetPasswordCallback dismisses this indicator on either outcome.
            LoadingIndicator.show();
            // confirmPassword is sent, which equals password once the check above has passed.
            SdkApi.resetPassword("", account, "", smsCode, "", confirmPassword, "", "",
                    new EmailResetPasswordCallback(this));
        } else if (view == sendCodeButton) {
            String account = readAccount();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(Strings.emailHint);
                return;
            }

            // Taps are ignored while a countdown runs.
            if (!CountdownManager.getInstance().isRunning()) {
                // The button is disabled and shows 60 before the request, so repeated taps cannot
                // start another countdown; EmailResetSendCodeCallback restores it if sending
                // fails.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, 60));
                CountdownManager.getInstance().start(60);
                LoadingIndicator.show();
                SdkApi.sendMailCode(readAccount(), "", "-4", new EmailResetSendCodeCallback(this));
            }
        }
    }

    /**
     * Trimmed email used by both the submit and send-code paths.
     */
    private String readAccount() {
        return accountInput.getText().toString().trim();
    }
}
