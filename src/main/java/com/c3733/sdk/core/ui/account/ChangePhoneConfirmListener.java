package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.ui.floatview.dialog.TipDialogListener;

/**
 * The answer to PhoneBindView's "change the bound phone?" dialog. The left (confirm) button sends
 * the change with the number and code typed on the page; the right (cancel) button leaves the page
 * as it is.
 */
final class ChangePhoneConfirmListener implements TipDialogListener {
    private final PhoneBindView owner;
    private final String mobile;
    private final String smsCode;

    ChangePhoneConfirmListener(PhoneBindView owner, String mobile, String smsCode) {
        this.owner = owner;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    @Override
    public void onLeftClick() {
        owner.changePhone(mobile, smsCode);
    }

    @Override
    public void onRightClick() {
    }
}
