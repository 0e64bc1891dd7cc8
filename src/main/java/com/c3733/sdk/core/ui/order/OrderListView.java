package com.c3733.sdk.core.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.widget.OnRefreshListener;
import com.c3733.sdk.core.widget.OnReloadListener;
import com.c3733.sdk.core.widget.PullListView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders tab of the gift tab: the player's pay records (sdk/payRecord.php, every type),
 * newest first as the server sends them, paged. A failed load shows its message; a tap on it
 * loads again.
 */
public final class OrderListView extends BaseFloatView implements OnRefreshListener, OnReloadListener {

    /** all records, whatever they paid for */
    private static final String TYPE_ALL = "0";

    private PullListView listView;
    private TextView hintText;
    private List orders;
    private OrderAdapter adapter;
    /** the next page to ask for */
    private int page;

    public OrderListView(Context context, FloatMenuView host, TabPagerView pager) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF2F2F2);
        hintText = ViewFactory.createTextView(context, "", 0xFF888888, Gravity.CENTER, false, getPixelWith750(26));
        hintText.setVisibility(View.INVISIBLE);
        addView(hintText, new RelativeLayout.LayoutParams(-1, -1));

        listView = new PullListView(context);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(getPixelWith750(20));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), 0);
        listView.setClipToPadding(false);
        addView(listView, new RelativeLayout.LayoutParams(-1, -1));

        orders = new ArrayList();
        adapter = new OrderAdapter(context, orders);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initData(Context context) {
        page = 1;
        loadPage(page);
    }

    @Override
    protected final void initListeners(Context context) {
        listView.setOnRefreshListener(this);
        listView.setOnReloadListener(this);
        hintText.setOnClickListener(this);
    }

    private void loadPage(final int pageNumber) {
        SdkApi.fetchPayRecord(TYPE_ALL, pageNumber, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                listView.finishLoading();
                if (!response.isSuccess()) {
                    showHint(response.getMessage());
                    return;
                }
                hintText.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                JSONArray list = response.getJsonArray("list");
                List rows = new ArrayList();
                for (int i = 0; list != null && i < list.length(); i++) {
                    rows.add(new OrderAdapter.Order(list.optJSONObject(i)));
                }
                if (pageNumber == 1) {
                    orders.clear();
                }
                if (rows.size() > 0) {
                    orders.addAll(rows);
                    page = pageNumber + 1;
                    listView.setNoMoreData(false);
                } else if (pageNumber == 1) {
                    listView.showEmpty();
                } else {
                    listView.showNoMoreData();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                listView.finishLoading();
                ToastUtil.show(message);
                if (pageNumber == 1) {
                    showHint(message);
                }
            }
        });
    }

    private void showHint(String message) {
        listView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(message + "\n" + Strings.loadFailedTip);
    }

    @Override
    public final void onRefresh() {
        loadPage(page);
    }

    @Override
    public final void onReload() {
        loadPage(1);
    }

    @Override
    public final void onClick(View v) {
        if (v == hintText) {
            hintText.setVisibility(View.INVISIBLE);
            onReload();
        }
    }
}
