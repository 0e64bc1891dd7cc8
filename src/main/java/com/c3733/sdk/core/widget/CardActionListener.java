/*
 * Forwards an account-change notification to the owning card's host callback, which then
 * refreshes.
 */
package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.ui.input.AccountChangeListener;

final class CardActionListener implements AccountChangeListener {
	private SubAccountCardView owner;

	CardActionListener(SubAccountCardView owner) {
		this.owner = owner;
	}

	@Override
	public void onAccountChanged() {
		owner.callback.refresh();
	}

}
