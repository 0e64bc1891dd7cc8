package com.c3733.sdk.core.ui.input.popup;

import com.c3733.sdk.core.net.Country;

/**
 * Told which country (area code) was picked in AreaCodePopup.
 */
public interface AreaSelectListener {

    void onAreaSelected(Country area);
}
