/*
 * Builds a rounded white card holding an account field, a password field, a login button and a row
 * of two links, then fills both fields in the constructor. Every click lands in onClick, which
 * reads the trimmed account text first so the login button and the register link use the same
 * value. A login is sent only once both fields pass the empty checks, with the loading indicator
 * shown and an AccountLoginCallback holding the typed credentials.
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
import android.widget.LinearLayout;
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
 * Log in with username and password, the form filled with the account it was opened with. Links
 * lead to registering a new account and to the forgot-password menu.
 */
public final class AccountView extends BaseLayout {
    private final LoginView loginView;
    private EditText accountInput;
    private PasswordInputView passwordInput;
    private Button loginButton;
    private TextView registerLink;
    private TextView forgotLink;

    public AccountView(LoginView loginView, Context context, String username, String password) {
        super(context);
        // loginView is assigned only after super returns, so the init methods must not use it; it
        // is needed only once a click arrives.
        this.loginView = loginView;
        // The inputs must already exist here, so this relies on the base constructor having run
        // initViews.
        accountInput.setText(username);
        passwordInput.setText(password);
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setPadding(dp(44), dp(40), dp(44), dp(20));

        accountInput = ViewFactory.createEditText(context, Strings.ACCOUNT_HINT, true);
        addView(accountInput, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(78)));

        passwordInput = new PasswordInputView(context);
        passwordInput.setHint(Strings.passwordHint);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(78));
        passwordParams.topMargin = dp(24);
        addView(passwordInput, passwordParams);
        // In landscape the keyboard's full-screen editor would cover the form.
        if (ScreenConfig.landscape) {
            accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            passwordInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        loginButton = ViewFactory.createButton(context, Strings.LOGIN);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        buttonParams.topMargin = dp(40);
        addView(loginButton, buttonParams);

        LinearLayout links = new LinearLayout(context);
        links.setOrientation(HORIZONTAL);
        addView(links, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both links get width 0 and weight 1, so each takes half the row. The outer sides have no
        // padding, which lines the register text up with the left edge of the form and the forgot
        // text with the right.
        registerLink = ViewFactory.createTextView(context, Strings.REGISTER, 0xFF165DFF, dp(24));
        registerLink.setPadding(0, dp(30), dp(30), dp(30));
        links.addView(registerLink, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        forgotLink = ViewFactory.createTextView(context, Strings.FORGOT_PASSWORD, 0xFF757575, dp(24));
        forgotLink.setGravity(Gravity.RIGHT);
        forgotLink.setPadding(dp(30), dp(30), 0, dp(30));
        links.addView(forgotLink, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
        // All three views share this onClick, which tells them apart by identity.
        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgotLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed before any branch: typing " abc " sends "abc" to login and to the register page.
        String username = accountInput.getText().toString().trim();
        if (v == loginButton) {
            // The password is not trimmed, so spaces count: "  " passes the empty check and is
            // sent as is.
            String password = passwordInput.getText().toString();
            // The account is checked first, so with both fields empty only the account message
            // shows.
            if (TextUtils.isEmpty(username)) {
                showError(Strings.ACCOUNT_EMPTY);
            } else if (TextUtils.isEmpty(password)) {
                showError(Strings.PASSWORD_EMPTY);
            } else {
                LoadingIndicator.show(getContext(), Strings.LOGGING_IN);
                // The callback keeps the same username and password so it can store them with the
                // user on success.
                SdkApi.login(username, password, new AccountLoginCallback(loginView, username, password));
            }
        } else if (v == registerLink) {
            // The register page opens with whatever account text was typed, possibly empty.
            loginView.showRegisterPage(username);
        } else if (v == forgotLink) {
            loginView.showSecurityMenuPage();
        }
    }

    private void showError(String message) {
        // Same order as the failure path in AccountLoginCallback: scroll to the top, then toast.
        loginView.scrollToTop();
        ToastUtil.show(message);
    }
}
