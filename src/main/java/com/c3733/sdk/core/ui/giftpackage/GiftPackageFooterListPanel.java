/*
 * Shows gift card records in a pull-to-refresh list, loaded page by page. The panel holds the page
 * counter, the item list shared with its adapter, and the footer bar. The bridge, the load-more
 * and reload listeners and each FooterPageLoadCallback read and write these package-private fields
 * directly. initViews has to run before any load, because the callbacks use listView and adapter
 * without null checks. The scroll position is saved on detach and restored on attach.
 */
package com.c3733.sdk.core.ui.giftpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.callback.ValueCallback;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.ui.giftpackage.adapter.FooterRecordAdapter;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Same paging as GiftPackageListPanel, but through SdkApi.loadCardList, and it also manages a
 * footer bar and a result listener. Each constructor sets exactly one of the two hosts; the
 * other stays null.
 */
public final class GiftPackageFooterListPanel extends BaseFloatView {

    /**
     * Next page to request. It starts at 1 and is advanced by the callback after each page that
     * returns rows.
     */
    int page = 1;
    PullListView listView;
    FooterRecordAdapter adapter;
    /**
     * The list handed to the adapter in initViews. Callbacks change it in place, so replacing the
     * object would leave the adapter showing a stale list.
     */
    List items;
    FooterBarView footerView;
    TabPagerView giftTab;
    UserCenterView userCenter;
    /**
     * Receives true when a first page has records, and false for an empty first page or a failed
     * load.
     */
    ValueCallback resultListener;

    public GiftPackageFooterListPanel(Context context, TabPagerView giftTab) {
        super(context);
        this.giftTab = giftTab;
    }

    public GiftPackageFooterListPanel(Context context, UserCenterView userCenter) {
        super(context);
        this.userCenter = userCenter;
    }

    /**
     * loading=true shows the modal indicator, and both callback paths dismiss it. The callback
     * keeps its own copy of page, so it can tell a first page from a later one.
     */
    final void loadPage(int page, boolean loading) {
        if (loading) {
            LoadingIndicator.show();
        }
        SdkApi.loadCardList(page, new FooterPageLoadCallback(this, page));
    }

    /**
     * Resets to the first page and loads right away without the indicator. The callback clears the
     * old rows when the reply arrives.
     */
    public final void requestReload() {
        page = 1;
        loadPage(page, false);
    }

    public final void setResultListener(ValueCallback listener) {
        this.resultListener = listener;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF2F2F2);

        // A 40-unit strip with a white-to-grey gradient across the top. -1 is MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, getPixelWith750(40));
        View shadowView = new View(context);
        shadowView.setBackgroundDrawable(DrawableHelper.createGradientDrawable(0xFFFFFFFF, 0xFFF2F2F2));
        addView(shadowView, params);

        listView = new PullListView(context);
        listView.setSelector(DrawableHelper.createColorDrawable(0x00000000));
        listView.setCacheColorHint(0x00000000);
        listView.setDividerHeight(getPixelWith750(0));
        params = new RelativeLayout.LayoutParams(-1, -1);
        // The list is added after the strip, so it draws over the strip from 10 units down.
        params.topMargin = getPixelWith750(10);
        addView(listView, params);

        // The adapter, the row bridge and both list listeners all get this panel, which lets them
        // reach the shared fields.
        items = new ArrayList<Object>();
        adapter = new FooterRecordAdapter(context, items);
        adapter.setListener(new FooterListCallbackBridge(this));
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new FooterLoadMoreListener(this));
        listView.setOnReloadListener(new FooterReloadListener(this));
    }

    @Override
    protected final void initData(Context context) {
        page = 1;
        // Only the first load shows the modal indicator. Reloads and load-more calls pass false.
        loadPage(page, true);
    }

    @Override
    protected final void initListeners(Context context) {

    }

    /**
     * First visible row and its top offset, saved on detach. Both are zero until the first detach,
     * so the first attach scrolls to the top.
     */
    private int firstVisible;
    private int firstOffset;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listView != null) {
            listView.setSelectionFromTop(firstVisible, firstOffset);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listView != null) {
            // Child 0 is the first visible row. Its top is negative when the row is partly
            // scrolled off, and restoring both values returns the list to the same pixel position.
            firstVisible = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            firstOffset = (v == null) ? 0 : v.getTop();
        }
    }

    @Override
    public final void onClick(View v) {

    }
}
