package com.c3733.sdk.core.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.ActivityRepository;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.widget.VipInfoView;
import com.c3733.sdk.core.widget.VipPriceRow;

import java.util.List;

/**
 * Table of rebate price rows drawn as VipInfoView items, styled so the rows form one rounded card.
 * The rows are fetched from ActivityRepository once, in the constructor. Row 0 is the header;
 * later rows alternate fill colours, and the last row closes the card with rounded bottom corners,
 * extra bottom padding and its bottom part shown.
 */
@SuppressLint("ResourceAsColor")
public final class RebatePriceAdapter extends BaseAdapter {

	private Context context;
	private List items;
	
	private int padding;
	
	public RebatePriceAdapter(Context context) {
		super();
		this.context = context;
		
		this.items = ActivityRepository.getInstance().getRebatePrices();
		
		this.padding = DimenUtil.dpToPx(40);
	}

	@Override
    public final int getCount() {
		// A null or empty list gives no rows at all, not a placeholder.
		return items == null || items.isEmpty() ? 0 : items.size();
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
    	VipInfoView v;
    	if (convertView == null) {
			v = new VipInfoView(context);
		} else {
			v = (VipInfoView) convertView;
		}
		if (position == 0) {
			// 表头行：上方圆角
			v.setTextColors(0xff7a532a);
			v.setBackgroundDrawable(DrawableHelper.createStrokedRoundedDrawable(
					0xfff5e2ce, v.getPixelWith750(24), v.getPixelWith750(24), 0, 0,
					v.getPixelWith750(1), 0xffd3bba2));
		} else {
			// 隔行换色，最后一行下方圆角
			v.setTextColors(0xff000000);
			// With four rows, rows 1 and 3 are white and row 2 is light grey; row 3 also gets
			// 24-unit rounded bottom corners.
			v.setBackgroundDrawable(DrawableHelper.createStrokedRoundedDrawable(
					position % 2 == 1 ? 0xffffffff : 0xfff5f5f6, 0, 0,
					position == items.size() - 1 ? v.getPixelWith750(24) : 0,
					position == items.size() - 1 ? v.getPixelWith750(24) : 0,
					v.getPixelWith750(1), 0xffd3bba2));
		}
		v.bindLabels((VipPriceRow) items.get(position));
		// With a single row, position 0 is both the header and the last row. It keeps the header
		// background without bottom corners, but it still gets the bottom padding and the visible
		// bottom part.
		v.setPadding(padding, 0, padding, position == items.size() - 1 ? padding : 0);
		v.setBottomVisible(position == items.size() - 1);
		return v;
    }
}
