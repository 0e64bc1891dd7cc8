package com.c3733.sdk.core.ui.account3;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.net.Messages;
import com.c3733.sdk.core.ui.login.input.CountryPickListener;

/**
 * Applies a country picked in CountryPicker.
 */
final class CountrySelectListener implements CountryPickListener {
    private PhoneLoginView owner;

    CountrySelectListener(PhoneLoginView view) {
        owner = view;
    }

    @Override
    public void onCountrySelected(Messages message) {
        // The label keeps its "+" prefix for the substring(1) step, and the choice is saved so
        // bindData restores it next time.
        owner.countryCode.setText("+" + message.code);
        SdkConfig.setCountryCode(message.code);
    }
}
