/*
 * Handles the account-check reply for ForgotPasswordView and picks the recovery route from it. A
 * failed call or an unsuccessful response shows the error. A resetPwd of 1 opens the email reset
 * page. Otherwise an is_security of 1 opens the security question page. The remaining outcomes
 * schedule CustomerServiceFallback after 500 ms.
 */
package com.c3733.sdk.core.ui.account2;

import android.os.Handler;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.Logger;

final class AccountCheckCallback extends ApiCallback {
    private ForgotPasswordView owner;

    AccountCheckCallback(ForgotPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        owner.showError(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        // The error toast appears first; the customer-service fallback follows half a second
        // later.
        if (!response.isSuccess()) {
            owner.showError(response.getMessage());
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            new Handler().postDelayed(new CustomerServiceFallback(owner), 500);
            return;
        }

        try {
            int flag = response.getInt("resetPwd");
            if (flag == 1) {
                String email = response.getString("email");
                owner.listener.onBackPressedLogin();
                owner.listener.showForgotPasswordEmailPage(email);
            } else if (flag == 0) {
                new Handler().postDelayed(new CustomerServiceFallback(owner), 500);
            } else {
                // Reached for any resetPwd other than 0 or 1; the same flag variable is reused for
                // is_security.
                flag = response.getInt("is_security");
                String username = response.getString("username");
                if (flag == 1) {
                    String question = response.getString("question_1");
                    String title = response.getString("title");
                    owner.listener.onBackPressedLogin();
                    owner.listener.showSecurityQuestionPage(username, question, title);
                } else if (flag == 0) {
                    new Handler().postDelayed(new CustomerServiceFallback(owner), 500);
                } else {
                    new Handler().postDelayed(new CustomerServiceFallback(owner), 500);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while reading the fields is logged and reported as a parse
            // error instead of choosing a route.
            Logger.logException(e);
            owner.showError(Strings.responseParseError);
        }
    }
}
