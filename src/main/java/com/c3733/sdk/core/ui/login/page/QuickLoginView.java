package com.c3733.sdk.core.ui.login.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.account.SavedAccount;
import com.c3733.sdk.core.ui.account3.CredentialLoginCallback;
import com.c3733.sdk.core.ui.account3.ProfileLoadCallback;
import com.c3733.sdk.core.ui.account3.ShowProfileTask;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.Recyclable;
import com.game.sdk.core.SdkConfig;

/**
 * Logging in without typing. Pushed by LoginView, it logs a known account in with its stored
 * credential (setUserInfo, setSavedAccount) and offers to switch account meanwhile. As the quick
 * tab of the login tabs (prepare, onPageShown), it registers a new account in one tap, shows its
 * username and password, and logs in with them.
 */
public final class QuickLoginView extends BaseLayout implements Recyclable {
    public final LoginView loginView;
    /** the account being logged in with its credential */
    public UserInfo userInfo;
    /** set once the page has left the dialog: a reply arriving later is dropped */
    public boolean destroyed;
    private TextView titleView;
    private TextView messageView;
    private Button actionButton;
    /** true in the quick tab (quick register) rather than as the auto-login page */
    private boolean quickMode;
    private boolean registering;
    private String quickUsername;
    private String quickPassword;

    public QuickLoginView(LoginView loginView, Context context) {
        super(context);
        this.loginView = loginView;
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setPadding(dp(44), dp(50), dp(44), dp(50));

        titleView = ViewFactory.createTextView(context, Strings.autoLoginTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageView = ViewFactory.createTextView(context, "", 0xFF757575, Gravity.CENTER, false, dp(28));
        messageView.setLineSpacing(dp(10), 1.0f);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(40);
        addView(messageView, messageParams);

        actionButton = ViewFactory.createButton(context, Strings.switchAccount);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        buttonParams.topMargin = dp(50);
        addView(actionButton, buttonParams);
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
        actionButton.setOnClickListener(this);
    }

    /**
     * Logs this stored account in with the credential of the last login; CredentialLoginCallback finishes.
     */
    public void setUserInfo(UserInfo user) {
        userInfo = user;
        messageView.setText(String.format(Strings.autoLoginMessage, user.username));
        String id = TextUtils.isEmpty(user.userId) ? user.username : user.userId;
        SdkApi.loginWithCredential(id, SdkConfig.getAuthToken(), new CredentialLoginCallback(this, id));
    }

    /**
     * Logs in the account handed to the session, with its own credential; ProfileLoadCallback
     * fills in the rest of userInfo.
     */
    public void setSavedAccount(SavedAccount account) {
        userInfo = new UserInfo();
        userInfo.username = account.username;
        messageView.setText(String.format(Strings.autoLoginMessage, account.username));
        SdkApi.loginWithCredential(account.username, account.credential, new ProfileLoadCallback(this));
    }

    /**
     * Turns the page into the quick tab: one tap registers a new account.
     */
    public void prepare() {
        quickMode = true;
        titleView.setText(Strings.quickLoginTab);
        messageView.setText(Strings.quickRegisterTip);
        actionButton.setText(Strings.quickRegister);
    }

    /**
     * The quick tab came into view: its account is made now, unless it already is.
     */
    public void onPageShown() {
        if (quickMode && quickUsername == null && !registering) {
            register();
        }
    }

    private void register() {
        registering = true;
        LoadingIndicator.show(getContext(), Strings.loading);
        SdkApi.registerOne(new QuickRegisterCallback(this));
    }

    /**
     * The registration failed; the button tries again.
     */
    void onRegisterFailed() {
        registering = false;
    }

    /**
     * The new account: shown so the player can keep it, then used by the button.
     */
    void onRegistered(String username, String password) {
        registering = false;
        quickUsername = username;
        quickPassword = password;
        messageView.setText(String.format(Strings.quickAccountFormat, username, password));
        actionButton.setText(Strings.quickEnter);
    }

    /**
     * The credential login failed: the player can switch to another way in.
     */
    public void onLoadFailed() {
        messageView.setText(Strings.autoLoginFailed);
    }

    public void onLoadFinished() {
        messageView.setText("");
    }

    /**
     * Hands the logged-in account to the login dialog, from the main thread.
     */
    public void showProfile(UserInfo user, boolean refresh) {
        // A credential login brings no password back: the one stored with this account is kept.
        if (user.password == null && userInfo != null && TextUtils.equals(user.username, userInfo.username)) {
            user.password = userInfo.password;
        }
        new Handler(Looper.getMainLooper()).post(new ShowProfileTask(this, user, refresh));
    }

    @Override
    public void onClick(View v) {
        if (v != actionButton) {
            return;
        }
        if (!quickMode) {
            // Switching account drops the login under way and goes back to the page below.
            destroyed = true;
            LoadingIndicator.dismiss();
            loginView.onBackPressedLogin();
        } else if (quickUsername == null) {
            if (!registering) {
                register();
            }
        } else {
            LoadingIndicator.show(getContext(), Strings.LOGGING_IN);
            SdkApi.login(quickUsername, quickPassword, new AccountLoginCallback(loginView, quickUsername, quickPassword));
        }
    }

    @Override
    public void recycle() {
        destroyed = true;
    }
}
