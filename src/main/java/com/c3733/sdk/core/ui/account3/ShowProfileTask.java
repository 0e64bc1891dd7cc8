/*
 * Runnable that reports a loaded profile to the login view through onLoginSuccess with the given
 * refresh flag, and then tells the QuickLoginView that its load is finished, in that order.
 */
package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.ui.login.page.QuickLoginView;
import com.c3733.sdk.core.util.UserInfo;

public final class ShowProfileTask implements Runnable {
    private UserInfo userInfo;
    private boolean refresh;
    private QuickLoginView view;

    public ShowProfileTask(QuickLoginView profileView, UserInfo userInfo, boolean refresh) {
        this.view = profileView;
        this.userInfo = userInfo;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        this.view.loginView.onLoginSuccess(this.userInfo, this.refresh);
        this.view.onLoadFinished();
    }
}
