package com.c3733.sdk.core.ui.order;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.pay.view.PayRecordListView;

/**
 * The orders tab of the gift tab: the player's pay records, the same list as the user centre's
 * pay-record page (PayRecordListView), loaded when the tab is built.
 */
public final class OrderListView extends BaseFloatView {

    private PayRecordListView records;

    public OrderListView(Context context, FloatMenuView host, TabPagerView pager) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        records = new PayRecordListView(context);
        addView(records, new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    protected final void initData(Context context) {
        records.loadData();
    }

    @Override
    protected final void initListeners(Context context) {
    }

    @Override
    public final void onClick(View v) {
    }
}
