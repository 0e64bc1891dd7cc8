/*
 * Applies an area code picked in the popup to the reset page: it shows the code after a '+' in the
 * area code label and stores it as the SDK-wide country code.
 */
package com.c3733.sdk.core.ui.account;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.net.Country;
import com.c3733.sdk.core.ui.input.popup.AreaSelectListener;

final class PhoneResetAreaCodeListener implements AreaSelectListener {
    PhoneResetAreaCodeListener(PhoneResetPasswordView page) {
        this.page = page;
    }

    @Override
    public final void onAreaSelected(Country area) {
        page.areaCodeView.setText("+" + area.code);

        SdkConfig.setCountryCode(area.code);
    }

    private PhoneResetPasswordView page;
}
