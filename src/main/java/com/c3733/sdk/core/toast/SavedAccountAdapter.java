/*
 * Dropdown adapter that lists saved UserInfo accounts as SavedAccountRowView rows, each given the
 * AccountDropdownPopup it belongs to. With no accounts, it returns one centred grey TextView, 90dp
 * high, showing the no-records string. getCount records that choice in showEmpty and getView
 * builds the row from it, so they must be called in that order, as ListView does.
 */
package com.c3733.sdk.core.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.input.SavedAccountRowView;
import com.c3733.sdk.core.ui.login.input.AccountDropdownPopup;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.UserInfo;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class SavedAccountAdapter extends BaseAdapter {

	private Context context;
	private AccountDropdownPopup popup;
	private List items;
	
	private boolean showEmpty;
	
	public SavedAccountAdapter(Context context, AccountDropdownPopup popup, List items) {
		super();
		this.context = context;
		this.popup = popup;
		this.items = items;
	}

	@Override
	public final int getCount() {
		// Recomputed on each call, so a list that is filled or emptied after construction switches
		// mode at the next getCount.
		showEmpty = items == null || items.isEmpty();
		return showEmpty ? 1 : items.size();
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
			TextView v = new TextView(context);
			v.setGravity(Gravity.CENTER);
			v.setText(Strings.noRecords);
			v.setTextColor(0xff767575);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(90));
			v.setLayoutParams(params);
			return v;
		} else {
			SavedAccountRowView v;
			// The type check keeps a recycled no-records row from being reused as an account row.
			if (!(convertView instanceof SavedAccountRowView)) {
				v = new SavedAccountRowView(popup, context);
			} else {
				v = (SavedAccountRowView) convertView;
			}
			v.bind((UserInfo) items.get(position));
			// The divider is hidden only under the last account, so three accounts show dividers
			// after rows 0 and 1 only.
			v.setDividerVisible(position != items.size() - 1);
			return v;
		}
	}
}
