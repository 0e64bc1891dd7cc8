package com.c3733.sdk.core.ui.account;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.net.Messages;
import com.c3733.sdk.core.ui.account.AreaSelectCallback;

/**
 * Handles an area chosen from AreaCodePopup.
 */
final class AreaCodeListener implements AreaSelectCallback {
    AreaCodeListener(LoginView page) {
        this.page = page;
    }

    @Override
    public final void onAreaSelected(Messages area) {
        page.areaCodeView.setText("+" + area.areaCode);

        // Stores the code globally, so loadData shows this area the next time the page loads.
        SdkConfig.setCountryCode(area.areaCode);
    }

    private LoginView page;
}
