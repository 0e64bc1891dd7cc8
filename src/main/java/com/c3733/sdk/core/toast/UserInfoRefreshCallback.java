/*
 * Ends a user-info refresh started from WidgetListAdapter. Both outcomes show a toast and stop the
 * spinning icon, but only onSuccess reloads the account view's items.
 */
package com.c3733.sdk.core.toast;

import android.view.View;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;

final class UserInfoRefreshCallback extends ApiCallback {
	private WidgetListAdapter adapter;
	private View view;

	UserInfoRefreshCallback(WidgetListAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public final void onFailure(int code, String message) {
		ToastUtil.show(message);
		view.clearAnimation();
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		// A delivered but unsuccessful response still reloads the account items, after showing the
		// server's message.
		if (response.isSuccess()) {
			ToastUtil.show(Strings.refreshSuccess);
		} else {
			ToastUtil.show(response.getMessage());
		}

		view.clearAnimation();
		adapter.accountView.loadItems();
	}
}
