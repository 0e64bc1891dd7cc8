package com.c3733.sdk.core.ui.login;

/**
 * Told what was picked in the welcome page's footer (ui.account3.LoginFooterView): account login,
 * or a login tab by index. It also hears the reminder the account box may show first.
 */
public interface FooterListener extends ConfirmListener {

    void onOtherSelected();

    void onPageSelected(int page);
}
