/*
 * Builds the forgot-password page (a header with a back arrow, an account field and three tappable
 * rows) and routes each tap. The email and question rows both need a non-empty trimmed account.
 * The email row shows the loading indicator and calls SdkApi.checkAccount, and ModeCheckCallback
 * turns the reply into either the email-code page or an error through showError. The question row
 * goes straight to LoginView's question page. The service row opens customer service, and the back
 * arrow hands control back to LoginView.
 */
package com.c3733.sdk.core.ui.login.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.ScreenConfig;
import com.c3733.sdk.core.view.BaseLayout;
import com.game.sdk.core.SdkConfig;

/**
 * Forgot password: the account, then how to get it back: by a code mailed to the account's email,
 * by its security question, or through customer service.
 */
public final class ModeView extends BaseLayout {
    /**
     * Package-visible so that ModeCheckCallback can open the email-code page on this same
     * LoginView.
     */
    final LoginView loginView;
    private ImageView backButton;
    private EditText accountInput;
    private TextView emailItem;
    private TextView questionItem;
    private TextView serviceItem;

    public ModeView(LoginView loginView, Context context) {
        super(context);
        this.loginView = loginView;
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(VERTICAL);
        // The rounded white card behind the whole page; the header, field and rows are stacked on
        // it top to bottom.
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));

        RelativeLayout header = new RelativeLayout(context);
        TextView titleView = ViewFactory.createTextView(context, Strings.forgotPasswordTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        // The title spans the whole header, and the back arrow is added later into the same
        // RelativeLayout without rules, so it sits at the top-left over the title.
        header.addView(titleView, LayoutParams.MATCH_PARENT, dp(107));
        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(34), dp(28), dp(34));
        header.addView(backButton, dp(77), dp(107));
        addView(header);

        accountInput = ViewFactory.createEditText(context, Strings.ACCOUNT_HINT, true);
        // In landscape, IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its own full-screen
        // edit box, so the page stays in view while typing.
        if (ScreenConfig.landscape) {
            accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(78));
        inputParams.topMargin = dp(10);
        inputParams.leftMargin = dp(44);
        inputParams.rightMargin = dp(44);
        addView(accountInput, inputParams);

        // One arrow drawable serves the three rows.
        Drawable arrow = ResourceCache.getDrawable("ic_item_arrow");
        // Bounds are required because addItem uses setCompoundDrawables, which draws a drawable
        // only at the bounds already set; here that is 12 by 22.
        arrow.setBounds(0, 0, dp(12), dp(22));
        emailItem = addItem(context, Strings.modeByEmail, arrow, 0);
        questionItem = addItem(context, Strings.modeByQuestion, arrow, 0);
        // Only the last row gets a bottom margin, which leaves a gap between the rows and the
        // card's bottom edge.
        serviceItem = addItem(context, Strings.customerServiceTitle, arrow, dp(60));
    }

    /**
     * Makes a grey rounded row with the arrow on its right and appends it to this vertical layout
     * in call order. It returns the row so that onClick can tell which view was tapped.
     */
    private TextView addItem(Context context, String text, Drawable arrow, int bottomMargin) {
        TextView item = ViewFactory.createTextView(context, text, Color.BLACK, Gravity.LEFT | Gravity.CENTER_VERTICAL, false, dp(26));
        item.setPadding(dp(38), dp(32), dp(38), dp(32));
        item.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF2F2F2, dp(12)));
        item.setCompoundDrawables(null, null, arrow, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(20);
        params.leftMargin = dp(44);
        params.rightMargin = dp(44);
        params.bottomMargin = bottomMargin;
        addView(item, params);
        return item;
    }

    @Override
    protected void initData(Context context) {
        // The account last logged in, if any.
        accountInput.setText(SdkConfig.getUsername());
    }

    @Override
    protected void initListeners() {
        // All four views share this listener, and onClick tells them apart by identity.
        backButton.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        questionItem.setOnClickListener(this);
        serviceItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            loginView.onBackPressedLogin();
        } else if (v == serviceItem) {
            AppUtils.openCustomerService();
        } else if (v == emailItem || v == questionItem) {
            // Trimmed, so an account of only spaces counts as empty and sends no request.
            String account = accountInput.getText().toString().trim();
            // With no account neither recovery way can start, so the field's own hint is shown as
            // the error.
            if (ToastUtil.isEmpty(account)) {
                showError(Strings.ACCOUNT_HINT);
            } else if (v == emailItem) {
                // The code goes to the email the account has bound, which the lookup tells.
                LoadingIndicator.show(getContext());
                SdkApi.checkAccount(account, new ModeCheckCallback(this));
            } else {
                // The question row needs no lookup: the typed account goes straight to LoginView's
                // question page.
                loginView.showChosenQuestionPage(account);
            }
        }
    }

    /**
     * Scrolls the login dialog to its top, then toasts the message. ModeCheckCallback also calls
     * this for failed or empty lookups.
     */
    void showError(String message) {
        loginView.scrollToTop();
        ToastUtil.show(message);
    }
}
