/*
 * Simple list of OptionItem labels, each shown as a centred, dark grey TextView 60dp high. A null
 * list yields no rows.
 */
package com.c3733.sdk.core.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.widget.OptionItem;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class TextListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	
	public TextListAdapter(Context context, List items) {
		super();
		this.context = context;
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
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView v;
		if (convertView == null) {
			// Size, colour and gravity are set only when the view is created; a recycled view
			// keeps them and only receives the new label.
			v = new TextView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(60));
			v.setGravity(Gravity.CENTER);
			v.setLayoutParams(params);
			v.setTextColor(0xff333333);
			// The size is passed in pixels computed from dp, so the text scales with screen
			// density but not with the user's font scale setting.
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(28));
		} else {
			v = (TextView) convertView;
		}
		v.setText(((OptionItem) items.get(position)).label);
		return v;
	}
}
