/*
 * Runs the change-email form built around the current address. The email field is filled from the
 * cached user info and locked. A send-code click disables the button, starts the shared countdown
 * from 60 and mails a code to that address. Submit sends that address and the code to replaceEmail
 * with "1" and an empty old address, and hands the reply to OldEmailVerifyCallback. Like
 * BindEmailView, it shares the CountdownManager singleton, swapping its listener in on attach and
 * out on detach, and the package-level helpers reach the fields below.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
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

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.callback.OnBoundListener;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ViewConstructor")
public final class ChangeEmailView extends BaseLayout {

    /**
     * Package-private so the ChangeEmail watchers, callbacks and countdown listener in this
     * package can reach them. They stay null until initViews builds them.
     */
    ImageView backButton;
    TextView submitButton;
    TextView sendCodeButton;
    EditText emailInput;
    EditText codeInput;

    /**
     * Assigned after the super constructor returns, so both are null in anything that constructor
     * calls. onBoundListener is not read anywhere in this class itself.
     */
    final UserCenterView floatView;
    final OnBoundListener onBoundListener;

    /**
     * One listener instance serves the whole lifetime of the view. It is registered on attach and
     * cleared on detach.
     */
    private final CountdownListener countdownListener = new ChangeEmailCountdownListener(this);

    public ChangeEmailView(Context context, UserCenterView floatView, OnBoundListener onBoundListener) {
        super(context);
        this.floatView = floatView;
        this.onBoundListener = onBoundListener;
    }


    /**
     * Trims surrounding spaces. The field is prefilled and locked, so its text comes from the
     * stored email.
     */
    private String getEmailText() {
        return emailInput.getText().toString().trim();
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFFFFFFFF);

        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setId(topBar.hashCode());
        addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(92)));

        // Same structure as BindEmailView's bind form, with the change-email title and a next-step
        // submit label.
        TextView topTitleView = ViewFactory.createTextView(context, Strings.CHANGE_EMAIL_TITLE, 0xFF000000, Gravity.CENTER, true, dp(32));
        RelativeLayout.LayoutParams topTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        topBar.addView(topTitleView, topTitleParams);

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(dp(77), dp(92));
        topBar.addView(backButton, backButtonParams);

        View topDividerView = new View(context);
        topDividerView.setBackgroundColor(0xFFEBEBEB);
        RelativeLayout.LayoutParams topDividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(1));
        topDividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topBar.addView(topDividerView, topDividerParams);

        // A ScrollView hosts a single direct child, so all rows go into content.
        ScrollView container = new ScrollView(context);
        addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        container.addView(content);
        content.setPadding(dp(36), dp(36), dp(36), dp(36));

        TextView tipsView = ViewFactory.createTextView(context, Strings.BIND_TIPS, 0xFF333438, Gravity.CENTER, false, dp(30));
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = dp(42);
        content.addView(tipsView, tipsParams);

        // This row holds emailInput next to the account icon.
        LinearLayout.LayoutParams phoneLayoutParams;
        {
            LinearLayout phoneLayout = new LinearLayout(getContext());
            phoneLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF6F7F8, dp(55)));

            ImageView phoneIcon = new ImageView(getContext());
            phoneIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_account"));
            LinearLayout.LayoutParams accountIconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            accountIconParams.leftMargin = dp(25);
            accountIconParams.gravity = Gravity.CENTER_VERTICAL;
            phoneLayout.addView(phoneIcon, accountIconParams);

            emailInput = ViewFactory.createEditText(context, Strings.emailHint);
            emailInput.setGravity(Gravity.CENTER_VERTICAL);
            emailInput.setMaxLines(1);
            LinearLayout.LayoutParams accountEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            accountEditParams.leftMargin = dp(20);
            accountEditParams.rightMargin = dp(20);
            phoneLayout.addView(emailInput, accountEditParams);

            phoneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(90));
            phoneLayoutParams.topMargin = dp(40);
            content.addView(phoneLayout, phoneLayoutParams);

            // prefilled with the user's stored account and not editable
            emailInput.setEnabled(false);
            // With no cached user info, or a null email, the field stays empty. Because it is
            // disabled, it cannot be filled by hand, so the send-code click then only shows the
            // email hint.
            UserInfo info = CoreApi.getUserInfo();
            if (null != info) emailInput.setText(info.email);
        }

        LinearLayout.LayoutParams codeLayoutParams;
        {
            LinearLayout codeLayout = new LinearLayout(getContext());
            codeLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF6F7F8, dp(55)));

            ImageView codeIcon = new ImageView(getContext());
            codeIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_code"));
            LinearLayout.LayoutParams codeIconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            codeIconParams.leftMargin = dp(25);
            codeIconParams.gravity = Gravity.CENTER_VERTICAL;
            codeLayout.addView(codeIcon, codeIconParams);

            codeInput = ViewFactory.createEditText(context, Strings.codeHint);
            codeInput.setGravity(Gravity.CENTER_VERTICAL);
            codeInput.setMaxLines(1);
            // A width of zero with weight 1 gives the code field the width left between the icon
            // and the wrap-content send-code button.
            LinearLayout.LayoutParams codeEditParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            codeEditParams.leftMargin = dp(20);
            codeEditParams.rightMargin = dp(20);
            codeEditParams.weight = 1;
            codeLayout.addView(codeInput, codeEditParams);

            sendCodeButton = new TextView(context);
            sendCodeButton.setText(Strings.SEND_CODE);
            sendCodeButton.setHintTextColor(0xFFB1B1B1);
            sendCodeButton.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}}, new int[]{0xFFFFFFFF, 0xFFFFFFFF}));
            StateListDrawable sendCodeBgDrawable = new StateListDrawable();
            // The enabled entry must come before the empty state set, which matches every state
            // and would otherwise always win.
            sendCodeBgDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableHelper.createStrokedDrawable(0xFF57C051, dp(55), 0, 0xFF57C051));
            sendCodeBgDrawable.addState(new int[]{}, DrawableHelper.createStrokedDrawable(0x8057C051, dp(55), 0, 0x8057C051));
            sendCodeButton.setBackgroundDrawable(sendCodeBgDrawable);
            sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
            sendCodeButton.setGravity(Gravity.CENTER);
            int horizontalPadding = dp(30);
            int verticalPadding = dp(15);
            sendCodeButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            LinearLayout.LayoutParams sendCodeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sendCodeParams.rightMargin = dp(20);
            sendCodeParams.gravity = Gravity.CENTER_VERTICAL;
            codeLayout.addView(sendCodeButton, sendCodeParams);

            codeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(90));
            codeLayoutParams.topMargin = dp(40);
            content.addView(codeLayout, codeLayoutParams);
        }

        submitButton = ViewFactory.createTextView(context, Strings.CHANGE_EMAIL_NEXT, 0xFFFFFFFF, Gravity.CENTER, true, dp(32));
        StateListDrawable submitBgDrawable = new StateListDrawable();
        submitBgDrawable.addState(new int[]{android.R.attr.state_enabled}, DrawableHelper.createHorizontalGradient(0xFF32B768, 0xFF56D76A, dp(55)));
        submitBgDrawable.addState(new int[]{}, DrawableHelper.createStrokedDrawable(0x8057C051, dp(55), 0, 0x8057C051));
        submitButton.setBackgroundDrawable(submitBgDrawable);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(90));
        submitParams.topMargin = dp(150);
        content.addView(submitButton, submitParams);

        // Submit starts disabled until a watcher enables it.
        submitButton.setEnabled(false);

        ChangeEmailCodeWatcher codeWatcher = new ChangeEmailCodeWatcher(this);
        codeInput.addTextChangedListener(codeWatcher);
        // This watcher is registered on emailInput after the prefill above, so that setText does
        // not trigger it. The user cannot type into the disabled field afterwards.
        ChangeEmailAddressWatcher emailWatcher = new ChangeEmailAddressWatcher(this);
        emailInput.addTextChangedListener(emailWatcher);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void onAttachedToWindow() {
        // Takes over the shared countdown's listener. When no countdown is running, a zero tick
        // resets the send-code button.
        CountdownManager.getInstance().setListener(countdownListener);
        if (!CountdownManager.getInstance().isRunning()) countdownListener.onCountdownTick(0);
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            this.floatView.popPage();
        } else if (v == submitButton) {
            String email = getEmailText();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.show(Strings.emailHint);
            } else {
                // The code is taken untrimmed, while the email is trimmed.
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(Strings.codeHint);
                } else {
                    LoadingIndicator.show();
                    // OldEmailVerifyCallback receives the same trimmed value that the request sends.
                    SdkApi.replaceEmail(email, code, "1", "", new OldEmailVerifyCallback(this, email));
                }
            }
        } else if (v == sendCodeButton) {
            String email = getEmailText();
            if (TextUtils.isEmpty(email)) {
                ToastUtil.show(Strings.emailHint);
            } else {
                // Ignored without a toast while any countdown runs, including one started from
                // BindEmailView, since both screens use the same manager.
                if (!CountdownManager.getInstance().isRunning()) {
                    sendCodeButton.setEnabled(false);
                    // The 60 shown here must match start(60), so the label does not jump at the
                    // first tick.
                    sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, 60));
                    CountdownManager.getInstance().start(60);

                    LoadingIndicator.show();
                    // Mails the code to the stored address. The "1" matches the value that submit
                    // passes to replaceEmail.
                    SdkApi.sendMailCode(getEmailText(), "1", "10", new ChangeEmailSendCodeCallback(this));
                }
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Detaching clears the listener but leaves the countdown running, so whichever screen
        // attaches next, this one or BindEmailView, takes it over.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

}
