/*
 * Lists gift card records page by page from SdkApi.loadCards in a pull-to-refresh list and passes
 * taps to the gift tab. Its package-private fields are shared with PageLoadCallback, the load-more
 * and reload listeners and the adapter bridge. A reload is deferred: requestReload only sets a
 * flag, and the first page is fetched the next time the window becomes visible. The flag stays set
 * until a reply reaches onSuccess, so each visible event reloads again until then.
 */
package com.c3733.sdk.core.ui.giftpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.ui.adapter.RecordAdapter;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public final class GiftPackageListPanel extends BaseFloatView {

    int page = 1;
    PullListView listView;
    RecordAdapter adapter;
    List items;
    /**
     * Set by requestReload and cleared in PageLoadCallback.onSuccess. A failed request leaves it
     * set, so the next visible event tries again.
     */
    boolean reloadPending = false;
    TabPagerView giftTab;

    public GiftPackageListPanel(Context context, TabPagerView giftTab) {
        super(context);
        this.giftTab = giftTab;
    }

    /**
     * Same as the footer panel but through loadCards. The callback keeps its own copy of page.
     */
    final void loadPage(int page, boolean loading) {
        if (loading) LoadingIndicator.show();
        SdkApi.loadCards(page, new PageLoadCallback(this, page));
    }

    public final void requestReload() {
        this.reloadPending = true;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF2F2F2);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, getPixelWith750(40));
        View shadowView = new View(context);
        shadowView.setBackgroundDrawable(DrawableHelper.createGradientDrawable(0xFFFFFFFF, 0xFFF2F2F2));
        addView(shadowView, params);

        listView = new PullListView(context);
        listView.setSelector(DrawableHelper.createColorDrawable(0x00000000));
        listView.setCacheColorHint(0x00000000);
        listView.setDividerHeight(getPixelWith750(0));
        params = new RelativeLayout.LayoutParams(-1, -1);
        // No top margin here, so the list covers the gradient strip from the very top.
        addView(listView, params);

        items = new ArrayList<Object>();
        adapter = new RecordAdapter(getContext(), items);
        adapter.setListener(new ListCallbackBridge(this));
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new ListLoadMoreListener(this));
        listView.setOnReloadListener(new ListReloadListener(this));
    }

    @Override
    protected final void initData(Context context) {
        page = 1;
        loadPage(page, true);
    }

    @Override
    protected final void initListeners(Context context) {

    }

    /**
     * Scroll state saved on detach and restored on attach. Both values are zero before the first
     * detach.
     */
    private int firstVisible;
    private int firstOffset;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listView != null) listView.setSelectionFromTop(firstVisible, firstOffset);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listView != null) {
            firstVisible = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            firstOffset = (v == null) ? 0 : v.getTop();
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reloads only when a reload was requested and the window has just become visible. Page 1
        // makes the callback clear the old rows.
        if (visibility == View.VISIBLE && reloadPending) {
            page = 1;
            loadPage(page, false);
        }
    }

    @Override
    public final void onClick(View v) {

    }
}
