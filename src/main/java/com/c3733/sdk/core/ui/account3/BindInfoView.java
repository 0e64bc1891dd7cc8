package com.c3733.sdk.core.ui.account3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.input.DropdownPopup;
import com.c3733.sdk.core.ui.input.DropdownSelectListener;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.SecurityQuestion;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.ScreenConfig;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.widget.PasswordInputView;
import com.game.sdk.core.SdkConfig;

/**
 * Resets a password by security question: pick a question, enter the answer and a new password,
 * then submit. nicknameInput takes the answer and emailInput takes the new password.
 */
public final class BindInfoView extends BaseLayout implements PopupWindow.OnDismissListener, DropdownSelectListener {
    private ImageView arrowView;
    private DropdownPopup optionPopup;
    private EditText nicknameInput;
    private TextView valueView;
    private ImageView dropIcon;
    private SecurityQuestion option;
    private Button submitButton;
    PasswordInputView emailInput;
    final LoginView listener;
    private String type;

    public BindInfoView(LoginView loginView, Context context, String str) {
        super(context);
        this.listener = loginView;
        this.type = str;
    }

    void showError(String str) {
        this.listener.scrollToTop();
        ToastUtil.show(str);
    }

    /**
     * Scaling Y from 1 to -1 around the icon's own center flips the arrow upside down. true flips
     * it when the popup opens, false flips it back on dismiss, and fillAfter holds the end state.
     */
    private void animateArrow(boolean z) {
        ScaleAnimation animation;
        this.dropIcon.clearAnimation();
        if (z) {
            animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, -1.0f, 1, 0.5f, 1, 0.5f);
        } else {
            animation = new ScaleAnimation(1.0f, 1.0f, -1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        }
        animation.setDuration(200);
        animation.setFillAfter(true);
        this.dropIcon.startAnimation(animation);
    }

    @Override
    protected final void initListeners() {
        this.arrowView.setOnClickListener(this);
        this.valueView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-1, (float) dp(24)));
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        View titleView = ViewFactory.createTextView(context, Strings.RESET_PASSWORD, -16777216, 17, true, dp(32));
        relativeLayout.addView(titleView, -1, dp(107));
        this.arrowView = ViewFactory.createImageView(context, "arrow_left_black");
        this.arrowView.setPadding(dp(28), dp(34), dp(28), dp(34));
        relativeLayout.addView(this.arrowView, dp(77), dp(107));
        relativeLayout.setGravity(16);
        addView(relativeLayout);
        View promptView = ViewFactory.createTextView(context, Strings.questionLabel, -16777216, 17, false, dp(28));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = dp(10);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(promptView, layoutParams);
        relativeLayout = new RelativeLayout(getContext());
        this.valueView = ViewFactory.createTextView(context, Strings.selectQuestionHint, -16777216, 3, false, dp(26));
        this.valueView.setPadding(dp(38), dp(28), dp(38), dp(28));
        this.valueView.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-855310, (float) dp(12)));
        relativeLayout.addView(this.valueView, new RelativeLayout.LayoutParams(-1, -2));
        this.dropIcon = new ImageView(getContext());
        Drawable drawable = ResourceCache.getDrawable("ic_item_green_down_arrow");
        this.dropIcon.setImageDrawable(drawable);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp(34), dp(34));
        iconParams.addRule(11);
        iconParams.addRule(15);
        iconParams.rightMargin = dp(30);
        relativeLayout.addView(this.dropIcon, iconParams);
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dp(30);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(relativeLayout, layoutParams);
        View answerPromptView = ViewFactory.createTextView(context, Strings.answerLabel, -16777216, 17, false, dp(28));
        layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = dp(40);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(answerPromptView, layoutParams);
        this.nicknameInput = ViewFactory.createEditText(context, Strings.ENTER_ANSWER);
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dp(30);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        // Answers are capped at 10 characters as they are typed.
        this.nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        addView(this.nicknameInput, layoutParams);
        View view = new View(context);
        view.setBackgroundColor(-1315861);
        layoutParams = new LinearLayout.LayoutParams(-1, dp(1));
        layoutParams.topMargin = dp(10);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(view, layoutParams);
        this.emailInput = new PasswordInputView(context);
        this.emailInput.setHint(Strings.passwordHint);
        layoutParams = new LinearLayout.LayoutParams(-1, dp(78));
        layoutParams.topMargin = dp(30);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(this.emailInput, layoutParams);
        // 268435456 is IME_FLAG_NO_EXTRACT_UI, which stops the keyboard from switching to a
        // full-screen editor. It is applied only in landscape.
        if (ScreenConfig.landscape) {
            this.emailInput.getEditText().setImeOptions(268435456);
        }
        this.submitButton = ViewFactory.createButton(context, dp(44), Strings.CONFIRM);
        layoutParams = new LinearLayout.LayoutParams(-1, dp(88));
        layoutParams.leftMargin = dp(110);
        layoutParams.rightMargin = dp(110);
        layoutParams.topMargin = dp(40);
        layoutParams.bottomMargin = dp(50);
        addView(this.submitButton, layoutParams);
    }

    @Override
    public final void onDropdownItemSelected(SecurityQuestion arrowDrawable) {
        if (arrowDrawable != null) {
            this.option = arrowDrawable;
            this.valueView.setText(arrowDrawable.title);
        }
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View view) {
        if (view == this.arrowView) {
            this.listener.onBackPressedLogin();
        } else if (view == this.valueView) {
            // When no questions are configured, a toast is shown instead of an empty popup.
            if (SdkConfig.getInstance().questions.size() > 0) {
                // The popup is created once and reused. Each time it opens, the question currently
                // shown is marked as selected.
                if (this.optionPopup == null) {
                    this.optionPopup = new DropdownPopup(this.valueView);
                    this.optionPopup.setOnDismissListener(this);
                    this.optionPopup.setListener(this);
                }
                this.optionPopup.setSelectedValue(this.valueView.getText().toString());
                this.optionPopup.show();
                animateArrow(true);
            } else {
                ToastUtil.show(Strings.noQuestionsMessage);
            }
        } else if (view == this.submitButton) {
            // valueView's text changes only in onDropdownItemSelected. Any text other than the
            // hint therefore means option was set before option.id is read below.
            if (this.valueView.getText().toString().equals(Strings.selectQuestionHint)) {
                showError(Strings.selectQuestionHint);
                return;
            }
            String answer = this.nicknameInput.getText().toString();
            String message;
            String password;
            // An empty answer toasts the answer label and scrolls to the top, the same as
            // showError does.
            if (TextUtils.isEmpty(answer)) {
                message = Strings.answerLabel;
                this.listener.scrollToTop();
                ToastUtil.show(message);
            } else {
                password = this.emailInput.getText().toString();
                // The password rules live in UserInfo.isValidPassword.
                if (!UserInfo.isValidPassword(password)) {
                    showError(Strings.invalidPasswordMessage);
                    return;
                }
                LoadingIndicator.show();
                SdkApi.resetPasswordBySecurity(this.type, this.option.id, answer, password, new BindInfoCallback(this));
            }
        }
    }

    @Override
    public final void onDismiss() {
        animateArrow(false);
    }
}
