/*
 * Receives the country picked in PhoneBindView's area-code popup. It shows the code with a leading
 * "+" in the area label and saves it as the SDK-wide country code, which initData reads back to
 * prefill the label.
 */
package com.c3733.sdk.core.ui.account;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.net.Country;
import com.c3733.sdk.core.ui.input.popup.AreaSelectListener;

final class PhoneBindAreaCodeListener implements
		AreaSelectListener {

	private PhoneBindView owner;

	PhoneBindAreaCodeListener(PhoneBindView owner) {
		this.owner = owner;
	}

	/**
	 * 选择区号的回调
	 */
	@Override
	public final void onAreaSelected(Country area) {
		// The "+" prefix matters because the view drops the first character with substring(1)
		// before sending the code.
		owner.areaCodeText.setText("+" + area.code);
		SdkConfig.setCountryCode(area.code);
	}

}
