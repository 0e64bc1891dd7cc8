/*
 * Shows the first forgot-password step: the user enters an account, which is sent to
 * SdkApi.checkAccount. AccountCheckCallback reads the reply and moves the login container to the
 * email page, to the security question page, or falls back to customer service, calling showError
 * on failures. The back arrow returns to the login page.
 */
package com.c3733.sdk.core.ui.account2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.ScreenConfig;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;

/**
 * 忘记密码页面
 */
public class ForgotPasswordView extends BaseLayout {
    private EditText accountField;
    private Button submitButton;
    private ImageView backButton;

    /**
     * Login container; package-visible so AccountCheckCallback and CustomerServiceFallback can
     * navigate through it.
     */
    LoginView listener;

    public ForgotPasswordView(LoginView listener, Context context) {
        super(context);
        this.listener = listener;
    }

    /**
     * Used by AccountCheckCallback and onClick; the container is scrolled to the top before the
     * toast.
     */
    void showError(String msg) {
        listener.scrollToTop();
        ToastUtil.show(msg);
    }

    @Override
    protected final void initListeners() {
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setOrientation(VERTICAL);

        RelativeLayout rl = new RelativeLayout(getContext());

        TextView titleView = ViewFactory.createTextView(context, Strings.forgotPasswordTitle, Color.BLACK, Gravity.CENTER, true,
                dp(32));
        rl.addView(titleView, LayoutParams.MATCH_PARENT, dp(107));

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
        // Added after the title, so it lies over the title's left end; the 28 and 34 padding
        // leaves 21 by 39 of the 77 by 107 box for the icon.
        rl.addView(backButton, dp(77), dp(107));
        rl.setGravity(Gravity.CENTER_VERTICAL);
        addView(rl);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(VERTICAL);
        // The side padding of 44 on this column sets the inset for the tip, the account box and
        // the submit button together.
        bar.setPadding(dp(44), dp(15), dp(44), 0);
        addView(bar);

        TextView tipView = ViewFactory.createTextView(context, Strings.forgotPasswordTip, Color.BLACK, dp(24));
        tipView.setPadding(0, 0, 0, dp(14));
        tipView.setGravity(Gravity.LEFT);
        bar.addView(tipView);

        LinearLayout accountBar = new LinearLayout(context);
        accountBar.setGravity(Gravity.CENTER_VERTICAL);
        accountBar.setOrientation(HORIZONTAL);
        // The corner radius here uses dpToPx, unlike the dp() sizes around it.
        accountBar.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4,
                DimenUtil.dpToPx(12)));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
        llp.topMargin = dp(15);
        bar.addView(accountBar, llp);

        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(ResourceCache.getDrawable("ic_sea_user_login_account"));
        llp = new LayoutParams(dp(40), dp(40));
        llp.leftMargin = dp(25);
        accountBar.addView(iv, llp);

        // Weight 1 with zero width makes the field fill whatever the 40-wide icon and its 25
        // margin leave in the bar.
        accountField = ViewFactory.createEditText(context, Strings.accountHint, false);
        llp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        llp.weight = 1;
        // The left padding uses dpToPx rather than dp(), like the corner radius above.
        accountField.setPadding(DimenUtil.dpToPx(20), 0, 0, 0);
        accountBar.addView(accountField, llp);
        // disable the fullscreen extract UI of the input method
        if (ScreenConfig.landscape) {
            accountField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        submitButton = ViewFactory.createButton(context, dp(12), Strings.forgotPasswordSubmit);
        llp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        // The 161 top margin puts a large gap between the account box and the button.
        llp.topMargin = dp(161);
        llp.bottomMargin = dp(50);
        bar.addView(submitButton, llp);
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // The account is not trimmed, so surrounding spaces are sent as typed.
            String account = accountField.getText().toString();
            // An empty account shows the hint as an error through showError and makes no request.
            if (ToastUtil.isEmpty(account))
                showError(Strings.accountHint);
            else {
                LoadingIndicator.show(getContext());
                // The loading indicator is dismissed in AccountCheckCallback on both success and
                // failure.
                SdkApi.checkAccount(account, new AccountCheckCallback(this));
            }
        } else if (v == backButton)
            listener.onBackPressedLogin();
    }
}
