package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.ui.login.input.DialogResultListener;

/**
 * Passes the detail dialog's result to the card's host, which is asked to refresh.
 */
final class CardActionListener implements DialogResultListener {
	private ProductCardView owner;

	CardActionListener(ProductCardView o) {
		owner = o;
	}

	@Override
	public void onResult() {
		owner.callback.refresh();
	}

}
