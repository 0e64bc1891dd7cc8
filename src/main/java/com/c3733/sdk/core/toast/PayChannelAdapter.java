/*
 * Adapter for pay channels, each shown as a PayChannelView that reports choices to the shared
 * PayChannelListener. When there are no channels, a blank EmptyView is the only row. getCount
 * stores the empty state in showEmpty and getView trusts that flag, so getCount must run before
 * getView.
 */
package com.c3733.sdk.core.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ui.pay.channel.PayChannelListener;
import com.c3733.sdk.core.ui.pay.channel.PayChannelView;
import com.c3733.sdk.core.util.PayChannel;
import com.c3733.sdk.core.widget.EmptyView;

import java.util.List;

public final class PayChannelAdapter extends BaseAdapter {
	private Context context;
	private int columns;
	private List items;

	private boolean showEmpty;

	private PayChannelListener listener;

	public PayChannelAdapter(Context context, int columns, List items, PayChannelListener listener) {
		super();
		this.context = context;
		this.columns = columns;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public final int getCount() {
		if (items == null || items.isEmpty()) {
			showEmpty = true;
			return 1;
		} else {
			showEmpty = false;
			return items.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (showEmpty) {
			EmptyView empty = new EmptyView(context);
			return empty;
		} else {
			PayChannelView v;
			if (convertView != null && convertView instanceof PayChannelView) {
				v = (PayChannelView) convertView;
			} else {
				v = new PayChannelView(context, listener);
				// The column count is applied only when a view is built. A recycled view keeps the
				// value it was given at creation, which is this adapter's fixed columns.
				v.setColumns(columns);
			}
			v.bind((PayChannel) items.get(position));
			return v;
		}
	}
}
