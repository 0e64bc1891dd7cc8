/*
 * Adapter that shows a list of ExitPop activity entries as ActivityItemView rows. When the list is
 * null or empty, it shows a single EmptyView row with the no-activities message instead. getCount
 * decides which mode applies and records it in showEmpty, and getView reads that flag. So getView
 * relies on the list view calling getCount first, as ListView does.
 */
package com.c3733.sdk.core.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.net.model.ExitPop;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.item.ActivityItemView;
import com.c3733.sdk.core.widget.EmptyView;

import java.util.List;

public final class ActivityListAdapter extends BaseAdapter {
	
	private final Context context;
	private final List items;
	
	/**
	 * Set by every getCount call; true means the single row is the empty placeholder.
	 */
	private boolean showEmpty;

	public ActivityListAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		if (items == null || items.isEmpty()) {
			showEmpty = true;
			// An empty or null list still reports one row, so getView is called once for the
			// placeholder.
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
			empty.setMessage(Strings.noActivities);
			return empty;
		} else {
			ActivityItemView v;
			// The type check keeps a recycled EmptyView from being cast to an item row.
			if (convertView instanceof ActivityItemView) {
				v = (ActivityItemView) convertView;
			} else {
				v = new ActivityItemView(context);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				v.setLayoutParams(params);
			}
			
			ExitPop item = (ExitPop) items.get(position);
			v.bind(item);
			v.setOnClickListener(new ActivityClickListener(this, item));
			return v;
		}
	}
}
