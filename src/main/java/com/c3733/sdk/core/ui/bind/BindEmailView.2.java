package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import com.c3733.sdk.core.countdown.ConnectionListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.text.Strings;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.listener.OnBoundListener;
import com.c3733.sdk.core.widget.BaseLayout;
import com.c3733.sdk.core.widget.ViewFactory;

/**
 * Form for binding an email with a verification code. It uses the single shared CountdownManager,
 * so one send-code countdown is shared by every view that registers with it.
 */
public final class BindEmailView extends BaseLayout {

    EditText codeInput;
    EditText accountInput;
    TextView sendCodeButton;
    final UserCenterView floatView;
    TextView submitButton;
    final OnBoundListener onBoundListener;
    private final String sceneId;
    /**
     * Registered with the shared manager on attach and again on each send. It is cleared on
     * detach.
     */
    private final ConnectionListener countdownListener = new EmailCountdownListener(this);
    private ImageView backButton;

    public BindEmailView(Context context, UserCenterView floatView, String sceneId, OnBoundListener onBoundListener) {
        super(context);
        this.floatView = floatView;
        this.sceneId = sceneId;
        this.onBoundListener = onBoundListener;
    }

    /**
     * Trimmed, so an email made only of spaces counts as empty at both send and submit.
     */
    private String getAccountText() {
        return this.accountInput.getText().toString().trim();
    }

    @Override
    protected final void setListeners() {
        this.backButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initLayout(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams headerParams;
        RelativeLayout header = new RelativeLayout(context);
        header.setId(header.hashCode());
        super.addView(header, new LayoutParams(-1, this.scale(92)));
        headerParams = new RelativeLayout.LayoutParams(-1, -1);
        header.addView(ViewFactory.createTextView(context, Strings.BIND_EMAIL_TITLE, Color.BLACK, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, true, this.scale(32)), headerParams);
        this.backButton = ViewFactory.createImageView(context, "arrow_left_black");
        this.backButton.setPadding(this.scale(28), this.scale(27), this.scale(28), this.scale(27));
        headerParams = new RelativeLayout.LayoutParams(this.scale(77), this.scale(92));
        header.addView(this.backButton, headerParams);
        View divider = new View(context);
        divider.setBackgroundColor(-1315861);
        headerParams = new RelativeLayout.LayoutParams(-1, this.scale(1));
        headerParams.addRule(12);
        header.addView(divider, headerParams);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(-1, -1));
        super.addView(scrollView);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        content.setPadding(this.scale(36), this.scale(36), this.scale(36), this.scale(36));
        LinearLayout.LayoutParams params;
        TextView tipView = ViewFactory.createTextView(context, Strings.BIND_EMAIL_TIP, -13421512, Gravity.CENTER, false, this.scale(30));
        params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = this.scale(42);
        content.addView(tipView, params);
        LinearLayout row = new LinearLayout(this.getContext());
        row.setBackgroundDrawable(com.c3733.sdk.core.util.DrawableHelper.createRoundedDrawable(-591880, this.scale(55)));
        ImageView accountIcon = new ImageView(this.getContext());
        accountIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_account"));
        params = new LinearLayout.LayoutParams(this.scale(40), this.scale(40));
        params.leftMargin = this.scale(25);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.addView(accountIcon, params);
        this.accountInput = ViewFactory.createEditText(context, Strings.EMAIL_HINT);
        this.accountInput.setGravity(Gravity.CENTER_VERTICAL);
        this.accountInput.setMaxLines(1);
        params = new LinearLayout.LayoutParams(-1, -1);
        params.leftMargin = this.scale(20);
        params.rightMargin = this.scale(20);
        row.addView(this.accountInput, params);
        params = new LinearLayout.LayoutParams(-1, this.scale(90));
        params.topMargin = this.scale(40);
        content.addView(row, params);
        row = new LinearLayout(this.getContext());
        row.setBackgroundDrawable(com.c3733.sdk.core.util.DrawableHelper.createRoundedDrawable(-591880, this.scale(55)));
        ImageView codeIcon = new ImageView(this.getContext());
        codeIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind_email_code"));
        params = new LinearLayout.LayoutParams(this.scale(40), this.scale(40));
        params.leftMargin = this.scale(25);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.addView(codeIcon, params);
        this.codeInput = ViewFactory.createEditText(context, Strings.CODE_HINT);
        this.codeInput.setGravity(Gravity.CENTER_VERTICAL);
        this.codeInput.setMaxLines(1);
        params = new LinearLayout.LayoutParams(0, -1);
        params.leftMargin = this.scale(20);
        params.rightMargin = this.scale(20);
        params.weight = 1.0f;
        row.addView(this.codeInput, params);
        this.sendCodeButton = new TextView(context);
        this.sendCodeButton.setText(Strings.GET_CODE);
        this.sendCodeButton.setHintTextColor(-5131855);
        this.sendCodeButton.setTextColor(new ColorStateList(new int[][]{new int[]{16842910}, new int[0]}, new int[]{Color.WHITE, Color.WHITE}));
        StateListDrawable sendCodeBackground = new StateListDrawable();
        sendCodeBackground.addState(new int[]{16842910}, com.c3733.sdk.core.util.DrawableHelper.createStrokedDrawable(-11026351, this.scale(55), 0, -11026351));
        sendCodeBackground.addState(new int[0], com.c3733.sdk.core.util.DrawableHelper.createStrokedDrawable(-2141732783, this.scale(55), 0, -2141732783));
        this.sendCodeButton.setBackgroundDrawable(sendCodeBackground);
        this.sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(26));
        this.sendCodeButton.setGravity(Gravity.CENTER);
        int horizontalPadding = this.scale(30);
        int verticalPadding;
        this.sendCodeButton.setPadding(horizontalPadding, verticalPadding = this.scale(15), horizontalPadding, verticalPadding);
        params = new LinearLayout.LayoutParams(-2, -2);
        params.rightMargin = this.scale(20);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.addView(this.sendCodeButton, params);
        params = new LinearLayout.LayoutParams(-1, this.scale(90));
        params.topMargin = this.scale(40);
        content.addView(row, params);
        this.submitButton = ViewFactory.createTextView(context, Strings.CONFIRM, Color.WHITE, Gravity.CENTER, true, this.scale(32));
        StateListDrawable submitBackground = new StateListDrawable();
        submitBackground.addState(new int[]{16842910}, com.c3733.sdk.core.util.DrawableHelper.createHorizontalGradient(-13453464, -11085974, this.scale(55)));
        submitBackground.addState(new int[0], com.c3733.sdk.core.util.DrawableHelper.createStrokedDrawable(-2141732783, this.scale(55), 0, -2141732783));
        this.submitButton.setBackgroundDrawable(submitBackground);
        params = new LinearLayout.LayoutParams(-1, this.scale(90));
        params.topMargin = this.scale(150);
        content.addView(this.submitButton, params);
        // Starts disabled because the watchers run only after an edit. An untouched form keeps
        // submit off.
        this.submitButton.setEnabled(false);
        // The watcher on codeInput checks accountInput, and the one on accountInput checks
        // codeInput. Every edit therefore re-tests both fields.
        this.codeInput.addTextChangedListener(new EmailTextWatcher(this));
        this.accountInput.addTextChangedListener(new CodeTextWatcher(this));

    }

    @Override
    protected final void onLayoutReady(Context context) {

    }

    @Override
    protected final void onAttachedToWindow() {
        // The listener is registered before isRunning is checked, so a countdown still in progress
        // keeps updating this view.
        CountdownManager.getInstance().setListener(this.countdownListener);
        // With no countdown running, a tick of 0 resets the button to enabled with the get-code
        // label. A running countdown corrects the label on its next tick.
        if (!CountdownManager.getInstance().isRunning()) {
            this.countdownListener.onCountdownTick(0);
        }
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        if (v == this.backButton) {
            this.floatView.popToTop();
        } else if (v == this.submitButton) {
            // Checks the email, then the code. An empty field shows its hint as a toast and
            // nothing is sent. The code is not trimmed.
            String nameStr = this.getAccountText();
            if (TextUtils.isEmpty(nameStr)) {
                ToastUtil.show(Strings.EMAIL_HINT);
            } else {
                String codeStr = this.codeInput.getText().toString();
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtil.show(Strings.CODE_HINT);
                } else {
                    // BindEmailCallback dismisses the indicator in both outcomes. The trimmed
                    // email is passed along so it can be stored on success.
                    LoadingIndicator.show();
                    SdkApi.replaceEmail(nameStr, codeStr, "2", this.sceneId, new BindEmailCallback(this, nameStr));
                }
            }
        } else if (v == this.sendCodeButton) {
            String account = this.getAccountText();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(Strings.EMAIL_HINT);
            } else if (!CountdownManager.getInstance().isRunning()) {
                // The button is disabled before the request so repeated taps cannot send twice.
                // The 60 shown here matches the start value below.
                this.sendCodeButton.setEnabled(false);
                this.sendCodeButton.setText((String.format(Strings.CODE_SENT_COUNTDOWN, 60)));
                // Registered again so the countdown started here reports to this view.
                CountdownManager.getInstance().setListener(this.countdownListener);
                CountdownManager.getInstance().start(60);
                LoadingIndicator.show();
                SdkApi.sendMailCode(this.getAccountText(), "2", "10", new SendCodeCallback(this));
            }

        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Unregistering stops ticks from reaching a detached view. The countdown itself keeps
        // running and is picked up on the next attach.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }
}
