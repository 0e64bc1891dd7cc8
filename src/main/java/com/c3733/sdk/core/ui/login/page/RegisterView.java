/*
 * Builds the registration form (a header with a back arrow, an account field, two password fields
 * and a submit button) and checks it on submit. The checks run in order: username, password,
 * confirmation, then match. Only the first failing check is toasted through showError, and no
 * request is sent. When all pass, the loading indicator shows and SdkApi.registerNew is called
 * with an AccountLoginCallback holding the same username and password. The constructor prefills
 * the account field with the username it is given.
 */
package com.c3733.sdk.core.ui.login.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ScreenConfig;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.PasswordInputView;

/**
 * Register a new account by username and password (typed twice), then log straight in with it.
 * Empty fields and a mismatch are reported without a request.
 */
public final class RegisterView extends BaseLayout {
    private final LoginView loginView;
    private ImageView backButton;
    private EditText accountInput;
    private PasswordInputView passwordInput;
    private PasswordInputView confirmInput;
    private Button submitButton;

    public RegisterView(LoginView loginView, Context context, String username) {
        super(context);
        this.loginView = loginView;
        // A null username leaves the field empty, since TextView shows null text as empty.
        accountInput.setText(username);
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));

        RelativeLayout header = new RelativeLayout(context);
        TextView titleView = ViewFactory.createTextView(context, Strings.registerTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        header.addView(titleView, LayoutParams.MATCH_PARENT, dp(107));
        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        // The padding makes the whole corner box the tap target while the arrow stays small.
        backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
        header.addView(backButton, dp(77), dp(107));
        addView(header);

        accountInput = ViewFactory.createEditText(context, Strings.ACCOUNT_HINT, true);
        // The first row sits 10 below the header, and each password row 24 below the row above it.
        addView(accountInput, rowParams(10));
        passwordInput = new PasswordInputView(context);
        passwordInput.setHint(Strings.passwordHint);
        addView(passwordInput, rowParams(24));
        confirmInput = new PasswordInputView(context);
        confirmInput.setHint(Strings.confirmPasswordHint);
        addView(confirmInput, rowParams(24));
        // The password widgets wrap an EditText, so the landscape flag is set on that inner field
        // for each of the three inputs.
        if (ScreenConfig.landscape) {
            accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            passwordInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            confirmInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        submitButton = ViewFactory.createButton(context, Strings.registerSubmit);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        buttonParams.leftMargin = dp(44);
        buttonParams.rightMargin = dp(44);
        buttonParams.topMargin = dp(40);
        // The bottom margin keeps the button off the card's bottom edge.
        buttonParams.bottomMargin = dp(50);
        addView(submitButton, buttonParams);
    }

    /**
     * Each input row is 78 high and full width less 44 on each side. topMargin arrives unscaled
     * and goes through dp here, so callers pass plain numbers such as 10 or 24.
     */
    private LinearLayout.LayoutParams rowParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(78));
        params.topMargin = dp(topMargin);
        params.leftMargin = dp(44);
        params.rightMargin = dp(44);
        return params;
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            loginView.onBackPressedLogin();
        } else if (v == submitButton) {
            // Only the username is trimmed. Spaces in a password are kept and count in the match,
            // so "ab " and "ab" are reported as a mismatch.
            String username = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            String confirm = confirmInput.getText().toString();
            if (TextUtils.isEmpty(username)) {
                showError(Strings.ACCOUNT_EMPTY);
            } else if (TextUtils.isEmpty(password)) {
                showError(Strings.PASSWORD_EMPTY);
            } else if (TextUtils.isEmpty(confirm)) {
                // An empty confirmation reuses its own hint text as the error.
                showError(Strings.confirmPasswordHint);
            } else if (!password.equals(confirm)) {
                showError(Strings.passwordMismatch);
            } else {
                LoadingIndicator.show(getContext(), Strings.loading);
                // The quick tab's plain login uses the same AccountLoginCallback; here it is given
                // the credentials just typed, so the reply can carry on to the login.
                SdkApi.registerNew(username, password, new AccountLoginCallback(loginView, username, password));
            }
        }
    }

    /**
     * Scrolls the login dialog to its top, then toasts the message.
     */
    private void showError(String message) {
        loginView.scrollToTop();
        ToastUtil.show(message);
    }
}
