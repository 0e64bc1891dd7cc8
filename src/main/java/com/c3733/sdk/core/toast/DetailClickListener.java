package com.c3733.sdk.core.toast;

import android.view.View;

import com.c3733.sdk.core.net.model.ExitPop;

/**
 * Attached to each activity row along with its adapter and item.
 */
final class DetailClickListener implements android.view.View.OnClickListener {

	@SuppressWarnings("unused")
	private DetailListAdapter adapter;
	@SuppressWarnings("unused")
	private ExitPop item;
	
	DetailClickListener(DetailListAdapter adapter, ExitPop item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// 点击条目暂无操作
	}
}
