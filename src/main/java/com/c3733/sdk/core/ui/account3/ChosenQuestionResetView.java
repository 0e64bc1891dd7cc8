/*
 * Builds a screen that resets a password by security question and sends it to the server.
 * initListeners wires the back arrow, the question box and the submit button to onClick, so it
 * needs the views that initViews creates. Tapping the question box opens one reused DropdownPopup:
 * a pick comes back through onDropdownItemSelected and closing it comes back through onDismiss,
 * each turning the arrow icon. Submit checks the question, the answer and the password in that
 * order, then calls SdkApi.resetPasswordBySecurity with a ChosenQuestionResetCallback, which reads
 * passwordInput and listener directly.
 */
package com.c3733.sdk.core.ui.account3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.animation.Animation;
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
 * then submit. answerInput takes the answer and passwordInput takes the new password.
 */
public final class ChosenQuestionResetView extends BaseLayout implements PopupWindow.OnDismissListener, DropdownSelectListener {
    private ImageView arrowView;
    private DropdownPopup questionPopup;
    private EditText answerInput;
    private TextView questionView;
    private ImageView dropIcon;
    /**
     * Stays null until the dropdown reports a non-null pick; submit reads it only after checking
     * that questionView no longer shows the hint.
     */
    private SecurityQuestion selectedQuestion;
    private Button submitButton;
    /**
     * Package-visible so ChosenQuestionResetCallback can clear the new password after a successful
     * reset.
     */
    PasswordInputView passwordInput;
    /**
     * Package-visible because ChosenQuestionResetCallback also calls onBackPressedLogin on it
     * after a successful reset.
     */
    final LoginView listener;
    /**
     * Sent as the account in the reset request; nothing on this page edits it.
     */
    private String username;

    public ChosenQuestionResetView(LoginView loginView, Context context, String username) {
        super(context);
        this.listener = loginView;
        this.username = username;
    }

    /**
     * Scrolls the host to the top first so the form's start is in view, then toasts. The
     * callback's onFailure goes through here too.
     */
    void showError(String str) {
        this.listener.scrollToTop();
        ToastUtil.show(str);
    }

    /**
     * Scaling Y from 1 to -1 around the icon's own center flips the arrow upside down. true flips
     * it when the popup opens, false flips it back on dismiss, and fillAfter holds the end state.
     */
    private void animateArrow(boolean open) {
        ScaleAnimation animation;
        // Any earlier flip is cleared first. The new animation starts from its own fixed Y scale
        // (1 when opening, -1 when closing), not from wherever the old one stopped.
        this.dropIcon.clearAnimation();
        if (open) {
            animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, -1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new ScaleAnimation(1.0f, 1.0f, -1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // 200 ms per flip. Because of fillAfter, the flipped arrow stays flipped until the close
        // animation runs.
        animation.setDuration(200);
        animation.setFillAfter(true);
        this.dropIcon.startAnimation(animation);
    }

    @Override
    protected final void initListeners() {
        this.arrowView.setOnClickListener(this);
        this.questionView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, the same background as the email reset
        // page.
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-1, dp(24)));
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        View titleView = ViewFactory.createTextView(context, Strings.RESET_PASSWORD, Color.BLACK, Gravity.CENTER, true, dp(32));
        // -1 and -2 in the layout params below are MATCH_PARENT and WRAP_CONTENT.
        relativeLayout.addView(titleView, -1, dp(107));
        this.arrowView = ViewFactory.createImageView(context, "arrow_left_black");
        this.arrowView.setPadding(dp(28), dp(34), dp(28), dp(34));
        relativeLayout.addView(this.arrowView, dp(77), dp(107));
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(relativeLayout);
        View promptView = ViewFactory.createTextView(context, Strings.questionLabel, Color.BLACK, Gravity.CENTER, false, dp(28));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = dp(10);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(promptView, layoutParams);
        relativeLayout = new RelativeLayout(getContext());
        // The hint text doubles as the "nothing chosen" marker that the submit check compares
        // against, so it has to stay equal to Strings.selectQuestionHint.
        this.questionView = ViewFactory.createTextView(context, Strings.selectQuestionHint, Color.BLACK, Gravity.LEFT, false, dp(26));
        this.questionView.setPadding(dp(38), dp(28), dp(38), dp(28));
        this.questionView.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-855310, dp(12)));
        relativeLayout.addView(this.questionView, new RelativeLayout.LayoutParams(-1, -2));
        this.dropIcon = new ImageView(getContext());
        Drawable drawable = ResourceCache.getDrawable("ic_item_green_down_arrow");
        this.dropIcon.setImageDrawable(drawable);
        // The arrow sits inside the same RelativeLayout as questionView, pinned right and centred
        // vertically, so it overlays the box's right padding.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp(34), dp(34));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.rightMargin = dp(30);
        relativeLayout.addView(this.dropIcon, iconParams);
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dp(30);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(relativeLayout, layoutParams);
        View answerPromptView = ViewFactory.createTextView(context, Strings.answerLabel, Color.BLACK, Gravity.CENTER, false, dp(28));
        layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = dp(40);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(answerPromptView, layoutParams);
        this.answerInput = ViewFactory.createEditText(context, Strings.ENTER_ANSWER);
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dp(30);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        // Answers are capped at 10 characters as they are typed.
        this.answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        addView(this.answerInput, layoutParams);
        // A 1 dp divider line under the answer field.
        View view = new View(context);
        view.setBackgroundColor(-1315861);
        layoutParams = new LinearLayout.LayoutParams(-1, dp(1));
        layoutParams.topMargin = dp(10);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(view, layoutParams);
        // passwordInput is a custom widget. The hint is set on it, and its inner EditText is
        // reached through getEditText for the IME flags.
        this.passwordInput = new PasswordInputView(context);
        this.passwordInput.setHint(Strings.passwordHint);
        layoutParams = new LinearLayout.LayoutParams(-1, dp(78));
        layoutParams.topMargin = dp(30);
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(this.passwordInput, layoutParams);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to a
        // full-screen editor. It is applied only in landscape.
        if (ScreenConfig.landscape) {
            this.passwordInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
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
    public final void onDropdownItemSelected(SecurityQuestion question) {
        // A null pick is ignored, so the previous question and its text remain.
        if (question != null) {
            this.selectedQuestion = question;
            this.questionView.setText(question.title);
        }
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View view) {
        if (view == this.arrowView) {
            this.listener.onBackPressedLogin();
        } else if (view == this.questionView) {
            // When no questions are configured, a toast is shown instead of an empty popup.
            if (SdkConfig.getInstance().questions.size() > 0) {
                // The popup is created once and reused. Each time it opens, the question currently
                // shown is marked as selected.
                if (this.questionPopup == null) {
                    this.questionPopup = new DropdownPopup(this.questionView);
                    this.questionPopup.setOnDismissListener(this);
                    this.questionPopup.setListener(this);
                }
                // Passes the box's current text. Before any pick this is the hint string, which
                // the popup gets as its selected value.
                this.questionPopup.setSelectedValue(this.questionView.getText().toString());
                this.questionPopup.show();
                // The matching flip back runs in onDismiss, so the arrow turns back whichever way
                // the popup closes.
                animateArrow(true);
            } else {
                ToastUtil.show(Strings.noQuestionsMessage);
            }
        } else if (view == this.submitButton) {
            // questionView's text changes only in onDropdownItemSelected. Any text other than the
            // hint therefore means selectedQuestion was set before selectedQuestion.id is read below.
            if (this.questionView.getText().toString().equals(Strings.selectQuestionHint)) {
                showError(Strings.selectQuestionHint);
                return;
            }
            // The answer is sent as typed, untrimmed. Its length is at most 10 because of the
            // filter set in initViews.
            String answer = this.answerInput.getText().toString();
            String message;
            String password;
            // An empty answer toasts the answer label and scrolls to the top, the same as
            // showError does.
            if (TextUtils.isEmpty(answer)) {
                message = Strings.answerLabel;
                this.listener.scrollToTop();
                ToastUtil.show(message);
            } else {
                // The password is also read without trimming, so spaces count toward
                // UserInfo.isValidPassword.
                password = this.passwordInput.getText().toString();
                // The password rules live in UserInfo.isValidPassword.
                if (!UserInfo.isValidPassword(password)) {
                    showError(Strings.invalidPasswordMessage);
                    return;
                }
                // The loading indicator is closed by ChosenQuestionResetCallback on both failure
                // and success.
                LoadingIndicator.show();
                // selectedQuestion.id identifies the chosen question to the server. The answer is
                // sent alongside it and checked there.
                SdkApi.resetPasswordBySecurity(this.username, this.selectedQuestion.id, answer, password, new ChosenQuestionResetCallback(this));
            }
        }
    }

    @Override
    public final void onDismiss() {
        // Called when the popup closes for any reason, with or without a selection, which turns
        // the arrow back to pointing down.
        animateArrow(false);
    }
}
