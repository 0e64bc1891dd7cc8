/*
 * Adapter for ListItem entries, each shown as a 98dp-high WidgetItemView that reports actions back
 * to this adapter. onItemAction handles tag 6 by spinning the tapped view and requesting fresh
 * user info. UserInfoRefreshCallback then stops the spin and reloads the account view through the
 * accountView field.
 */
package com.c3733.sdk.core.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.ui.floatview.view.AccountInfoView;
import com.c3733.sdk.core.widget.ItemActionListener;
import com.c3733.sdk.core.widget.ListItem;
import com.c3733.sdk.core.widget.WidgetItemView;

import java.util.List;

public final class WidgetListAdapter extends BaseAdapter implements ItemActionListener {

	private Context context;
	
	private List items;
	/**
	 * Read by UserInfoRefreshCallback, which calls loadItems on it after a refresh.
	 */
	AccountInfoView accountView;
	
	public WidgetListAdapter(Context context, AccountInfoView accountView, List items) {
		super();
		this.context = context;
		this.accountView = accountView;
		this.items = items;
	}
	
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		ListItem item = (ListItem) items.get(position);
		// Row ids come from each ListItem's own id field rather than from the position.
		return item.id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WidgetItemView widgetView;
		if (convertView == null) {
			widgetView = new WidgetItemView(context);
			// The action listener is attached only to new views; recycled rows already carry it.
			widgetView.setActionListener(this);
		} else {
			widgetView = (WidgetItemView) convertView;
		}
		
		widgetView.bind((ListItem) items.get(position));
		// Layout params are rebuilt on every call, so each row is forced to 98dp regardless of how
		// it was created.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(98));
		widgetView.setLayoutParams(params);
		return widgetView;
	}

	@Override
    public final void onItemAction(View view, int tag) {
		if (tag == 6) {// 刷新：图标旋转直到请求结束
			// Pivots at 0.5 of the view's own width and height rotate the icon about its centre,
			// one full turn every 1000 ms.
			RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// The spin repeats until UserInfoRefreshCallback clears it, on success or failure.
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.RESTART);
			animation.setDuration(1000);
			view.startAnimation(animation);
			
			SdkApi.fetchUserInfo(context, new UserInfoRefreshCallback(this, view));
		}
    }
}
