package com.c3733.sdk.core.ui.login.page;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.account3.LoginFooterView;
import com.c3733.sdk.core.ui.login.FooterListener;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.view.BaseLayout;
import com.game.sdk.core.SdkConfig;

/**
 * The first page of the login dialog: a title, the button into the login tabs, and the footer
 * with the other ways in (account login, phone login).
 */
public final class WelcomeView extends BaseLayout implements FooterListener {
    private final LoginView loginView;
    private Button loginButton;

    public WelcomeView(LoginView loginView, Context context) {
        super(context);
        this.loginView = loginView;
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));

        TextView titleView = ViewFactory.createTextView(context, Strings.welcomeTitle, Color.BLACK, Gravity.CENTER, true, dp(36));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(60);
        addView(titleView, titleParams);

        loginButton = ViewFactory.createButton(context, Strings.welcomeLogin);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dp(580), dp(88));
        buttonParams.topMargin = dp(60);
        addView(loginButton, buttonParams);

        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(300));
        footerParams.topMargin = dp(30);
        addView(new LoginFooterView(context, this), footerParams);
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListeners() {
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            loginView.showQuickLogin();
        }
    }

    /**
     * The footer's account box: the account form, filled with the account last logged in.
     */
    @Override
    public void onOtherSelected() {
        loginView.showAccountPage(SdkConfig.getUsername(), SdkConfig.getPassword());
    }

    /**
     * The footer's phone link: the login tabs on their first choice (phone login when offered).
     */
    @Override
    public void onPageSelected(int page) {
        loginView.showRetryPage();
    }

    /**
     * The reminder the account box shows first was confirmed: go to the page it names.
     */
    @Override
    public void onConfirm(int page) {
        onPageSelected(page);
    }

    /**
     * The reminder was dismissed: go on to account login.
     */
    @Override
    public void onCancel() {
        onOtherSelected();
    }
}
