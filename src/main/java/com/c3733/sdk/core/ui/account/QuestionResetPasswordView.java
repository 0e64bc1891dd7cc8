/*
 * Builds a form for resetting a password through a security question: account, question, answer
 * and new password. initViews creates every widget, and initData and initListeners must run after
 * it because they use those widgets. onClick checks the question, then the answer, then the
 * password, stopping at the first problem with a toast. If all pass, it shows a loading indicator
 * and calls SdkApi with a QuestionResetPasswordCallback. The question list opens in a
 * DropdownPopup that reports the chosen question back to this view. That question's id is what
 * gets submitted.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.input.DropdownPopup;
import com.c3733.sdk.core.ui.input.DropdownSelectListener;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.SecurityQuestion;
import com.c3733.sdk.core.util.InputUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.PasswordInputView;

/**
 * 安全验证表单界面，用于输入密保问题的答案。
 * 提交后如果成功，会返回到用户中心的顶部。
 *
 */
public final class QuestionResetPasswordView extends BaseLayout implements PopupWindow.OnDismissListener,
        DropdownSelectListener {

    /**
     * Package-private so QuestionResetPasswordCallback can return to the top of the user center after a
     * successful submit.
     */
    final UserCenterView host;
    /**
     * Its text also serves as state: while it equals Strings.selectQuestionHint, onClick treats no
     * question as chosen.
     */
    private TextView questionSelector;
    private ImageView selectorArrow;
    /**
     * Package-private, like passwordInput, so QuestionResetPasswordCallback can clear both fields on success.
     */
    EditText inputText;
    PasswordInputView passwordInput;
    private TextView submitButton;
    private ImageView backButton;
    private TextView accountText;

    /**
     * Created on the first tap of the selector and reused for later taps, keeping its dismiss and
     * selection listeners.
     */
    private DropdownPopup questionPopup;
    /**
     * Last question picked from the dropdown, and its id is sent on submit. Only
     * onDropdownItemSelected sets it, so it stays null until a non-null pick arrives.
     */
    private SecurityQuestion item;

    public QuestionResetPasswordView(Context ctx, UserCenterView host) {
        super(ctx);
        this.host = host;
    }

    /**
     * Flips the arrow vertically by scaling Y from 1 to -1 (forward) or from -1 back to 1,
     * pivoting on its own center. setFillAfter keeps the end state after the 200 ms run.
     * clearAnimation first drops any flip still in progress.
     */
    private void rotateArrow(boolean forward) {
        selectorArrow.clearAnimation();
        ScaleAnimation animation;
        if (forward)
            animation = new ScaleAnimation(1f, 1f, 1f, -1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        else
            animation = new ScaleAnimation(1f, 1f, -1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        selectorArrow.startAnimation(animation);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initViews(Context ctx) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);

        // Header
        RelativeLayout header = new RelativeLayout(ctx);
        header.setId(header.hashCode());
        // In the layout params of this method, -1 means MATCH_PARENT and -2 means WRAP_CONTENT.
        this.addView(header, new LinearLayout.LayoutParams(-1, dp(92)));

        TextView headerText = ViewFactory.createTextView(ctx, Strings.securityTitle, Color.BLACK,
                Gravity.CENTER, true, dp(32));
        header.addView(headerText, new RelativeLayout.LayoutParams(-1, -1));

        backButton = ViewFactory.createImageView(ctx, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        // Added after the full-size title, so RelativeLayout draws it on top at the left edge. The
        // padding shrinks the visible icon inside its 77 by 92 box.
        header.addView(backButton, new RelativeLayout.LayoutParams(dp(77), dp(92)));

        View line = new View(ctx);
        line.setBackgroundColor(0xffebebeb);
        RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(-1, dp(1));
        blp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        header.addView(line, blp);

        // Body
        ScrollView sv = new ScrollView(ctx);
        this.addView(sv, new LinearLayout.LayoutParams(-1, -1));
        LinearLayout ll = new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.VERTICAL);
        sv.addView(ll);
        ll.setPadding(dp(36), dp(36), dp(36), dp(36));

        TextView tv = ViewFactory.createTextView(ctx, Strings.accountLabel, Color.BLACK,
                Gravity.CENTER, false, dp(28));
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(-2, -2);
        tlp.topMargin = tlp.bottomMargin = dp(30);
        ll.addView(tv, tlp);

        // Starts empty and is filled by initData. Its text is the account name sent on submit.
        accountText = ViewFactory.createTextView(ctx, "", Color.BLACK, dp(26));
        accountText.setGravity(Gravity.CENTER_VERTICAL);
        accountText.setPadding(dp(15), 0, 0, 0);
        accountText.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xfff4f4f4, dp(12)));
        ll.addView(accountText, -1, dp(78));

        tv = ViewFactory.createTextView(ctx, Strings.questionLabel, Color.BLACK,
                Gravity.CENTER, false, dp(28));
        tlp = new LinearLayout.LayoutParams(-2, -2);
        tlp.topMargin = dp(30);
        ll.addView(tv, tlp);

        RelativeLayout rl = new RelativeLayout(getContext());
        // The initial hint text is the marker onClick compares against, so replacing this text
        // changes the 'no question chosen' check.
        questionSelector = ViewFactory.createTextView(ctx, Strings.selectQuestionHint, 0xFF000000, Gravity.LEFT,
                false, dp(26));
        questionSelector.setPadding(dp(38), dp(28), dp(38), dp(28));
        questionSelector.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xfff2f2f2, dp(12)));

        rl.addView(questionSelector, new RelativeLayout.LayoutParams(-1, -2));
        selectorArrow = new ImageView(getContext());
        Drawable drawable = ResourceCache.getDrawable("ic_item_green_down_arrow");
        selectorArrow.setImageDrawable(drawable);
        // 设置下拉箭头的右边居中
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(34), dp(34));
        // These two rules pin the arrow to the right edge, centered vertically in the selector
        // row, where it overlaps the selector's right padding.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = dp(30);
        rl.addView(selectorArrow, params);
        tlp = new LinearLayout.LayoutParams(-1, -2);
        tlp.topMargin = dp(30);
        ll.addView(rl, tlp);

        tv = ViewFactory.createTextView(ctx, Strings.answerLabel, Color.BLACK,
                Gravity.CENTER, false, dp(28));
        tlp = new LinearLayout.LayoutParams(-2, -2);
        tlp.rightMargin = dp(40);
        tlp.topMargin = dp(30);
        ll.addView(tv, tlp);

        inputText = ViewFactory.createEditText(ctx, Strings.ENTER_ANSWER);
        tlp = new LinearLayout.LayoutParams(-1, -2);
        tlp.topMargin = dp(30);
        // 限制最大输入长度为 10 位
        inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        ll.addView(inputText, tlp);

        // 输入框下添加一条分隔线
        View lineView = new View(ctx);
        lineView.setBackgroundColor(0xffebebeb);
        tlp = new LinearLayout.LayoutParams(-1, dp(1));
        tlp.topMargin = dp(10);
        ll.addView(lineView, tlp);

        tv = ViewFactory.createTextView(ctx, Strings.newPasswordLabel, Color.BLACK,
                Gravity.CENTER, false, dp(28));
        tlp = new LinearLayout.LayoutParams(-2, -2);
        tlp.topMargin = dp(30);
        ll.addView(tv, tlp);

        passwordInput = new PasswordInputView(ctx);
        passwordInput.setHint(Strings.ENTER_NEW_PASSWORD);
        tlp = new LinearLayout.LayoutParams(-1, dp(78));
        tlp.setMargins(0, dp(32), 0, 0);
        ll.addView(passwordInput, tlp);

        // Footer
        submitButton = ViewFactory.createButton(ctx, DimenUtil.dpToPx(45), Strings.submit);

        tlp = new LinearLayout.LayoutParams(-1, dp(90));
        // The 110 side margins narrow the button, and the top margin separates it from the
        // password field.
        tlp.setMargins(dp(110), dp(110), dp(110), 0);
        ll.addView(submitButton, tlp);
    }

    @Override
    protected void initData(Context ctx) {
        UserSession session = UserSession.getInstance();
        // Without a session or with an empty username, the account field stays empty, and that
        // empty text is what submit would send.
        if (session != null && !TextUtils.isEmpty(session.username))
            accountText.setText(session.username);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        questionSelector.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, whichever view was tapped, using the password
        // field's window token.
        InputUtil.hideKeyboard(getContext(), passwordInput.getWindowToken());

        if (view == backButton) {
            host.popPage();
        } else if (view == submitButton) {
            String answer = inputText.getText().toString();
            String selected = questionSelector.getText().toString();
            // The checks run in order and stop at the first failure. For example, with no question
            // chosen and an empty answer, only the question hint is toasted.
            if (selected.equals(Strings.selectQuestionHint)) {
                ToastUtil.show(Strings.selectQuestionHint);
            } else if (TextUtils.isEmpty(answer)) {
                ToastUtil.show(Strings.ENTER_ANSWER);
            } else {
                String password = passwordInput.getText().toString();
                // The new password is read and checked only after the question and answer pass.
                if (!UserInfo.isValidPassword(password)) {
                    // An invalid password shows the new-password label text as the toast.
                    ToastUtil.show(Strings.newPasswordLabel);
                } else {
                    // QuestionResetPasswordCallback hides the indicator on both success and failure.
                    LoadingIndicator.show();
                    // item.id comes from the dropdown selection, and the check against the hint
                    // text above is what confirms a selection was made.
                    SdkApi.resetPasswordBySecurity(accountText.getText().toString(), item.id, answer,
                            password,
                            new QuestionResetPasswordCallback(this));
                }
            }
        } else if (view == questionSelector) {
            // 如果密码问题的列表为空，那么不显示选择框，并弹出一个提示
            if (SdkConfig.getInstance().questions.size() > 0) {
                if (questionPopup == null) {
                    questionPopup = new DropdownPopup(questionSelector);
                    questionPopup.setOnDismissListener(this);
                    questionPopup.setListener(this);
                }
                // Passes the current selector text so the popup can mark the current choice. On
                // the first open this is still the hint text.
                questionPopup.setSelectedValue(questionSelector.getText().toString());
                questionPopup.show();
                // Flips the arrow when the popup opens, and onDismiss flips it back when the popup
                // closes.
                rotateArrow(true);
            } else {
                ToastUtil.show(Strings.noQuestionsMessage);
            }
        }
    }

    @Override
    public void onDismiss() {
        rotateArrow(false);
    }

    @Override
    public void onDropdownItemSelected(SecurityQuestion item) {
        // A null selection is ignored, leaving the earlier choice and its text in place.
        if (item != null) {
            this.item = item;
            questionSelector.setText(item.title);
        }
    }

}
