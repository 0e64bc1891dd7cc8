/*
 * Shows one status of rebate applications as a paged, pull-to-refresh list over a full-size
 * tap-to-retry text, laid out like the notices list. The status given to the constructor is kept
 * for the page's life and sent with every request. The first load starts in the constructor rather
 * than in initData, which is empty. Load-more asks for pageIndex as it stands, while reload and
 * taps on the empty view reset it to 1.
 */
package com.c3733.sdk.core.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.widget.OnLoadMoreListener;
import com.c3733.sdk.core.widget.OnReloadListener;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the rebate page: the player's rebate applications in one status (1 pending, 2 paid,
 * 3 rejected) from api/rebate/getList, paged. RebateListCallback fills the package-private
 * fields; pageIndex is the next page to ask for.
 */
public final class RebateListPage extends BaseFloatView implements OnLoadMoreListener, OnReloadListener {

    PullListView listView;
    /** takes the list's place after a failed load; a tap loads page 1 again */
    TextView emptyView;
    List items;
    int pageIndex;
    RebateAdapter adapter;
    private int status;

    public RebateListPage(Context context, int status) {
        super(context);
        // status is assigned before the first loadPage because the request carries it.
        this.status = status;
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF5F5F5);
        emptyView = ViewFactory.createTextView(context, "", 0xFF888888, Gravity.CENTER, false, getPixelWith750(26));
        emptyView.setVisibility(View.INVISIBLE);
        // Added first, so the list added next at the same full size draws over it.
        addView(emptyView, new RelativeLayout.LayoutParams(-1, -1));

        listView = new PullListView(context);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(getPixelWith750(20));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), 0);
        listView.setClipToPadding(false);
        addView(listView, new RelativeLayout.LayoutParams(-1, -1));

        items = new ArrayList();
        // The adapter holds this same list, so rows put into items show once it is notified.
        adapter = new RebateAdapter(context, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners(Context context) {
        listView.setOnLoadMoreListener(this);
        listView.setOnReloadListener(this);
        emptyView.setOnClickListener(this);
    }

    /**
     * Page 1 replaces the rows, a later page adds to them.
     */
    final void loadPage(int page) {
        // The page goes to the callback along with this view, so it can tell page 1 from a later
        // page.
        SdkApi.fetchRebates(status, page, new RebateListCallback(this, page));
    }

    @Override
    public final void onLoadMore() {
        loadPage(pageIndex);
    }

    @Override
    public final void onReload() {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public final void onClick(View v) {
        // Only the empty view is handled; it is hidden before the reload starts.
        if (v == emptyView) {
            emptyView.setVisibility(View.INVISIBLE);
            onReload();
        }
    }
}
