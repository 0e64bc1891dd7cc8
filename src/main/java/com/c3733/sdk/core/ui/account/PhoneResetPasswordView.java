/*
 * Builds the phone-based password reset form in code and handles its clicks. initViews creates the
 * widgets that initListeners and initData then use, so it must run before them. The
 * package-private fields are shared with the helper classes in this package: the countdown
 * listener and task rewrite the send-code button, the area listener sets the area code label, and
 * the reset callback clears the inputs and leaves the page through navigator. The shared
 * CountdownManager is bound to this page only while the page is attached to a window. The area
 * code sent to the server is read back from the label, with its leading '+' removed.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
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
import com.c3733.sdk.core.countdown.CountdownListener;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.input.popup.AreaCodePopup;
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
 * Password reset page: phone number, SMS code and a new password typed twice. When SdkConfig isHw
 * is set, it also asks for a security question and its answer. It listens for the question
 * dropdown's selection and dismissal.
 */
public final class PhoneResetPasswordView extends BaseLayout implements PopupWindow.OnDismissListener,
        DropdownSelectListener {
    /**
     * These fields are package-private so the listener, task and callback classes in this package
     * can update them directly.
     */
    TextView areaCodeView, sendCodeButton;
    EditText phoneInput, codeInput;
    PasswordInputView newPasswordInput, confirmPasswordInput;
    /**
     * Only onClick and the reset callback use it; popPage leaves this page after back or a
     * successful reset.
     */
    UserCenterView navigator;
    private ImageView backButton, arrowIcon;
    private TextView tipText, submitButton, questionSelector;
    private EditText answerInput;
    /**
     * Set only by onDropdownItemSelected; submit reads its id when isHw is set.
     */
    private SecurityQuestion selectedQuestion;
    /**
     * Created on the first click of the question selector and reused afterwards, as is
     * areaCodePopup below.
     */
    private DropdownPopup questionPopup;

    private AreaCodePopup areaCodePopup;
    private RelativeLayout phoneContainer;
    /**
     * One listener for the page's lifetime: it is given to CountdownManager on attach and removed
     * on detach.
     */
    private CountdownListener countdownListener = new PhoneResetCountdownListener(this);

    public PhoneResetPasswordView(Context context, UserCenterView navigator) {
        super(context);
        this.navigator = navigator;
    }

    /**
     * 动画
     *
     * @param up 是否向上翻转箭头
     */
    private void animateArrow(boolean up) {
        // Clearing first drops any running or retained flip, so the new one starts from a known
        // state.
        arrowIcon.clearAnimation();

        ScaleAnimation animation;
        // Scaling Y from 1 to -1 about the view's centre mirrors the arrow vertically so it points
        // up; the else branch scales back from -1 to 1.
        if (up)
            animation = new ScaleAnimation(1.f, 1.f, 1.f, -1.f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        else
            animation = new ScaleAnimation(1.f, 1.f, -1.f, 1.f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

        animation.setDuration(200);
        // Fill-after keeps the last frame once the 200 ms run ends; without it the arrow would
        // snap back to its resting image.
        animation.setFillAfter(true);
        arrowIcon.startAnimation(animation);
    }

    @Override
    protected final void initListeners() {
        // The page itself handles every click, and onClick tells the views apart by identity.
        backButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // questionSelector is only created when isHw is set, so it may be null here.
        if (questionSelector != null) {
            questionSelector.setOnClickListener(this);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setId(titleBar.hashCode());
        // In the layout params here, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        addView(titleBar, new LinearLayout.LayoutParams(-1, dp(92)));

        // The title fills the whole bar so it stays centred; the back arrow added next sits over
        // its left end.
        titleBar.addView(ViewFactory.createTextView(context, Strings.modifyPassword, 0xFF000000, Gravity.CENTER, true, dp(32)), new RelativeLayout.LayoutParams(-1, -1));

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dp(77), dp(92));
        titleBar.addView(backButton, rlp);

        View v = new View(context);
        v.setBackgroundColor(0xFFEBEBEB);
        RelativeLayout.LayoutParams titleDividerParams = new RelativeLayout.LayoutParams(-1, dp(1));
        // A 1-high divider pinned to the bottom edge of the title bar.
        titleDividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(v, titleDividerParams);


        ScrollView sv = new ScrollView(context);
        addView(sv, new LinearLayout.LayoutParams(-1, -1));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        sv.addView(content);
        content.setPadding(dp(36), dp(36), dp(36), dp(36));

        // 提示文字（当前用户名）
        tipText = ViewFactory.createTextView(context, "", 0xFF000000, dp(26));
        tipText.setPadding(0, 0, 0, dp(36));
        tipText.setGravity(Gravity.LEFT);

        content.addView(tipText);

        // 手机号码
        phoneContainer = new RelativeLayout(context);
        // The phone field and the area code label share this rounded grey container.
        phoneContainer.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, dp(12)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, dp(78));
        content.addView(phoneContainer, lp);

        phoneInput = new EditText(context);

        // A right padding of 120 keeps typed digits clear of the area code label laid over the
        // right end of the same container.
        phoneInput.setPadding(dp(32), dp(0), dp(120), dp(0));
        // The number is capped at 11 characters, whichever area code is chosen.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(0xFFB1B1B1);
        phoneInput.setHint(Strings.phoneHint);
        phoneInput.setTextColor(0xFF000000);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneContainer.addView(phoneInput, -1, -1);

        // '+86' is only the starting text; initData replaces it with the saved country code.
        areaCodeView = ViewFactory.createTextView(context, "+86", 0xFF909090, dp(28));
        // The id lets the separator below be placed LEFT_OF this label.
        areaCodeView.setId(areaCodeView.hashCode());
        areaCodeView.setPadding(dp(20), 0, dp(20), 0);
        areaCodeView.setCompoundDrawablePadding(dp(10));

        Drawable arrow = ResourceCache.getDrawable("arrow_down");
        // setCompoundDrawables needs bounds set beforehand; here the arrow is drawn 17 by 17 to
        // the right of the code.
        arrow.setBounds(0, 0, dp(17), dp(17));
        areaCodeView.setCompoundDrawables(null, null, arrow, null);

        RelativeLayout.LayoutParams areaCodeParams = new RelativeLayout.LayoutParams(-2, -2);
        areaCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        areaCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneContainer.addView(areaCodeView, areaCodeParams);

        v = new View(context);
        v.setBackgroundColor(0xFFDADADA);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(dp(2), dp(22));
        // The thin separator sits just left of the area code label, between it and the typed
        // number.
        separatorParams.addRule(RelativeLayout.LEFT_OF, areaCodeView.getId());
        separatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneContainer.addView(v, separatorParams);

        // 验证码
        LinearLayout codeRowLayout = new LinearLayout(context);
        codeRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams codeContainerParams = new LinearLayout.LayoutParams(-1, dp(78));
        codeContainerParams.setMargins(0, dp(32), 0, 0);
        content.addView(codeRowLayout, codeContainerParams);

        codeInput = ViewFactory.createEditText(context, Strings.codeHint, true);
        // The code field has a fixed width of 320 plus a right margin of 16; the send button takes
        // the rest of the row.
        LinearLayout.LayoutParams codeInputParams = new LinearLayout.LayoutParams(dp(320), dp(78));
        codeInputParams.setMargins(0, 0, dp(16), 0);
        codeRowLayout.addView(codeInput, codeInputParams);

        sendCodeButton = new TextView(context);
        sendCodeButton.setText(Strings.SEND_CODE);
        sendCodeButton.setHintTextColor(0xFFB1B1B1);
        // The first matching state set wins. Enabled views get green text, and anything else falls
        // to the empty set and gets grey, so setEnabled(false) during the countdown greys the
        // button.
        ColorStateList sendCodeColors = new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}},
                new int[]{0xFF0FB089, 0xFFB1B1B1});
        sendCodeButton.setTextColor(sendCodeColors);

        StateListDrawable sendCodeStates = new StateListDrawable();

        // The border follows the same enabled and default split as the text colours.
        sendCodeStates.addState(new int[]{android.R.attr.state_enabled},
                DrawableHelper.createStrokedDrawable(Color.TRANSPARENT, dp(12), DimenUtil.dpToPx(1.0f), 0xFF0FB089));

        sendCodeStates.addState(new int[]{}, DrawableHelper.createStrokedDrawable(Color.TRANSPARENT, dp(12), DimenUtil.dpToPx(1.0f), 0xFFB1B1B1));

        sendCodeButton.setBackgroundDrawable(sendCodeStates);

        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
        sendCodeButton.setGravity(Gravity.CENTER);

        codeRowLayout.addView(sendCodeButton, -1, -1);

        // 新密码
        newPasswordInput = new PasswordInputView(context);
        newPasswordInput.setHint(Strings.ENTER_NEW_PASSWORD);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, dp(78));
        lp3.setMargins(0, dp(32), 0, 0);
        content.addView(newPasswordInput, lp3);

        // The two password fields are compared on submit, after each passes the password check.
        confirmPasswordInput = new PasswordInputView(context);
        confirmPasswordInput.setHint(Strings.confirmPasswordHint);
        LinearLayout.LayoutParams confirmPasswordParams = new LinearLayout.LayoutParams(-1, dp(78));
        confirmPasswordParams.setMargins(0, dp(32), 0, 0);
        content.addView(confirmPasswordInput, confirmPasswordParams);

        // Only this branch creates questionSelector, arrowIcon and answerInput. Outside it they stay
        // null, and every later use checks isHw or null first.
        if (SdkConfig.getInstance().isHw) {
            TextView topLabel = ViewFactory.createTextView(context, Strings.questionLabel, Color.BLACK,
                    Gravity.CENTER, false, dp(28));
            LinearLayout.LayoutParams topLabelParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            topLabelParams.topMargin = dp(30);
            content.addView(topLabel, topLabelParams);
            RelativeLayout rl = new RelativeLayout(getContext());
            questionSelector = ViewFactory.createTextView(context, Strings.selectQuestionHint, Color.BLACK, Gravity.LEFT, false, dp(26));
            questionSelector.setPadding(dp(38),dp(28),dp(38),dp(28));
            questionSelector.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF2F2F2, dp(12)));
            RelativeLayout.LayoutParams questionSelectorParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            rl.addView(questionSelector,questionSelectorParams);

            arrowIcon = new ImageView(getContext());
            Drawable drawable = ResourceCache.getDrawable("ic_item_green_down_arrow");
            arrowIcon.setImageDrawable(drawable);

            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                    dp(34), dp(34));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParams.rightMargin = dp(30);
            rl.addView(arrowIcon, arrowParams);
            lp =  new LinearLayout.LayoutParams(-1,-2);
            lp.topMargin = dp(30);
            content.addView(rl,lp);

            // 辅助验证
            v= ViewFactory.createTextView(context,Strings.answerLabel,Color.BLACK,17, false, dp(28));
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(40);
            lp.topMargin = dp(30);
            content.addView(v,lp);
            answerInput = ViewFactory.createEditText(context,Strings.ENTER_ANSWER);
            lp = new LinearLayout.LayoutParams(-1,-2);
            lp.topMargin = dp(30);
            // Answers are capped at 10 characters.
            answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            content.addView(answerInput,lp);
            v = new View(context);
            v.setBackgroundColor(0xFFEBEBEB);
            lp = new LinearLayout.LayoutParams(-1,dp(1));
            lp.topMargin = dp(10);
            content.addView(v,lp);
        }

        submitButton = ViewFactory.createButton(context, DimenUtil.dpToPx(45), Strings.submit);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, dp(90));
        // The side margins of 110 narrow the submit button and centre it in the form.
        lp2.setMargins(dp(110), dp(110), dp(110), 0);
        content.addView(submitButton, lp2);
    }

    @Override
    public final void onDropdownItemSelected(SecurityQuestion item) {
        // A null item leaves the previous choice and the label unchanged.
        if (item != null) {
            selectedQuestion = item;
            // Moving the label off the hint text is what submit checks to tell that a question was
            // chosen.
            questionSelector.setText(item.title);
        }
    }

    @Override
    protected final void initData(Context context) {
        // The label always starts with '+', which the send and submit requests strip with
        // substring(1).
        areaCodeView.setText("+" + SdkConfig.getCountryCode());

        UserSession userSession = UserSession.getInstance();
        // The tip and phone field are filled only from a session that has these values; empty
        // values leave the hint showing.
        if (userSession != null) {
            if (!TextUtils.isEmpty(userSession.username))
                tipText.setText(Html.fromHtml(String.format(Strings.tipFormat, userSession.username)));

            if (!TextUtils.isEmpty(userSession.mobile))
                phoneInput.setText(userSession.mobile);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // Binds the shared countdown to this page's listener, so its ticks reach this page's
        // button.
        CountdownManager.getInstance().setListener(countdownListener);

        // With no countdown running, a tick of 0 resets the button to enabled with the send label.
        // For example, a countdown that finished while the page was detached left the button
        // disabled.
        if (!CountdownManager.getInstance().isRunning() && countdownListener != null)
            countdownListener.onCountdownTick(0);

        // onAttachedToWindow is called on the base class last, after the countdown is bound.
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden on every click, using the password field's window token.
        InputUtil.hideKeyboard(getContext(), newPasswordInput.getWindowToken());
        if (v == backButton) {
            navigator.popPage();
        } else if (v == areaCodeView) {
            if (areaCodePopup == null) {
                // The popup is anchored to the phone container, and its listener writes the chosen
                // code back to this page.
                areaCodePopup = new AreaCodePopup(phoneContainer);
                areaCodePopup.setListener(new PhoneResetAreaCodeListener(this));
            }

            areaCodePopup.show();
        } else if (v == sendCodeButton) {
            // Taps on the send button do nothing while a countdown runs.
            if (!CountdownManager.getInstance().isRunning()) {
                String phone = phoneInput.getText().toString();

                if (ToastUtil.isEmpty(phone)) {
                    ToastUtil.show(Strings.phoneHint);
                } else {
                    // Disables the button and shows 60 right away, before the network reply.
                    // PhoneResetSendCodeCallback undoes this if the request fails.
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, 60));
                    // The indicator shown next is dismissed by PhoneResetSendCodeCallback on
                    // either outcome.
                    CountdownManager.getInstance().start(60);
                    LoadingIndicator.show();
                    // substring(1) strips the '+' from the label, so '+86' sends '86'. '4' and
                    // false are passed to sendSmsCode as they stand.
                    SdkApi.sendSmsCode(phone, areaCodeView.getText().toString().substring(1), "4", false, new PhoneResetSendCodeCallback(this));
                }
            }
        } else if (v == submitButton) {
            // Checks run in order and stop at the first failure, each with its own toast: phone,
            // code, new password, confirm password, match, then question and answer when isHw is
            // set.
            String phone = phoneInput.getText().toString();

            if (ToastUtil.isEmpty(phone)) {
                ToastUtil.show(Strings.phoneHint);
            } else {
                String code = codeInput.getText().toString();

                if (ToastUtil.isEmpty(code)) {
                    ToastUtil.show(Strings.codeHint);
                } else {
                    String password = newPasswordInput.getText().toString();

                    if (!UserInfo.isValidPassword(password)) {
                        ToastUtil.show(Strings.newPasswordEmpty);
                    } else {
                        String confirmPassword = confirmPasswordInput.getText().toString();

                        if (!UserInfo.isValidPassword(confirmPassword)) {
                            ToastUtil.show(Strings.CONFIRM_PASSWORD);
                        } else if (!password.equals(confirmPassword)) {
                            ToastUtil.show(Strings.passwordMismatch);
                        } else {
                            // Empty strings are sent for question and answer unless isHw is set.
                            String question = "";
                            String answer = "";

                            if (SdkConfig.getInstance().isHw) {
                                // Whether a question was chosen is found by comparing the label with
                                // the hint text. selectedQuestion is set only by the dropdown, which
                                // also changes the label.
                                if (questionSelector.getText().toString().equals(Strings.selectQuestionHint)) {
                                    ToastUtil.show(Strings.selectQuestionHint);
                                    return;
                                }else {
                                    question = selectedQuestion.id;
                                    answer = answerInput.getText().toString();
                                    if (TextUtils.isEmpty(answer)){
                                        ToastUtil.show(Strings.ENTER_ANSWER);
                                        return;
                                    }
                                }
                            }
                            // PhoneResetPasswordCallback dismisses this indicator on either
                            // outcome.
                            LoadingIndicator.show();

                            // Empty strings fill the two slots after the phone, and the area code
                            // again loses its '+'.
                            SdkApi.resetPassword(phone, "", "", code, areaCodeView.getText().toString().substring(1), password, question, answer, new PhoneResetPasswordCallback(this));
                        }
                    }
                }
            }
        } else if (v == questionSelector) {
            // With no questions configured, no popup is created and a toast is shown instead.
            if (SdkConfig.getInstance().questions.size() > 0) {
                if (questionPopup == null) {

                    questionPopup = new DropdownPopup(questionSelector);
                    // The page listens both for dismissal, to flip the arrow back, and for
                    // selection.
                    questionPopup.setOnDismissListener(this);
                    questionPopup.setListener(this);
                }
                // The current label is passed as the selected value; before any choice, that is
                // the hint text.
                questionPopup.setSelectedValue(questionSelector.getText().toString());
                questionPopup.show();
                // The arrow flips up as the popup opens; onDismiss flips it down again.
                animateArrow(true);
            } else {
                ToastUtil.show(Strings.noQuestionsMessage);
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Unbinding on detach stops ticks from reaching this page's button once it leaves the
        // window; onAttachedToWindow binds it again.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDismiss() {
        // Runs whenever the question popup closes, whether or not an item was picked, so the arrow
        // always returns to pointing down.
        animateArrow(false);
    }
}
