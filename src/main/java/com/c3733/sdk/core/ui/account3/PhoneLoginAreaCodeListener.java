package com.c3733.sdk.core.ui.account3;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.net.Country;
import com.c3733.sdk.core.ui.input.popup.AreaSelectListener;

/**
 * Applies a country picked in AreaCodePopup.
 */
final class PhoneLoginAreaCodeListener implements AreaSelectListener {
    private PhoneLoginView owner;

    PhoneLoginAreaCodeListener(PhoneLoginView view) {
        owner = view;
    }

    @Override
    public void onAreaSelected(Country area) {
        // The label keeps its "+" prefix for the substring(1) step, and the choice is saved so
        // initData restores it next time.
        owner.countryCode.setText("+" + area.code);
        SdkConfig.setCountryCode(area.code);
    }
}
