/*
 * Click listener that ActivityListAdapter creates for every bound activity row, keeping a
 * reference to that adapter and to the row's ExitPop item.
 */
package com.c3733.sdk.core.toast;

import android.view.View;

import com.c3733.sdk.core.net.model.ExitPop;

final class ActivityClickListener implements android.view.View.OnClickListener {

	@SuppressWarnings("unused")
	private ActivityListAdapter adapter;
	@SuppressWarnings("unused")
	private ExitPop item;
	
	ActivityClickListener(ActivityListAdapter adapter, ExitPop item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// 点击条目暂无操作
	}
}
