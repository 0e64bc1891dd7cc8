/*
 * Shows a paged list of records fetched with SdkApi.loadCards, with a header action view, a footer
 * bar pinned under the list, and a second footer bar that the callback may insert into the list
 * itself. Every load goes through loadPage, and PageLoadCallback writes the results back into this
 * view's package-private fields. Those fields are records, pageNumber, pendingRefresh and both
 * footers. The first page is requested from setupViews, later pages by LoadMoreListener, and fresh
 * first pages by ReloadListener, RecordClickListener and a pending refresh when the window becomes
 * visible. Scroll position is saved on detach and restored on attach.
 */
package com.c3733.sdk.core.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.ui.adapter.RecordAdapter;
import com.c3733.sdk.core.ui.giftpackage.PackageActionView;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public final class GiftCardListView extends BaseRelativeLayout {

    PullListView listView;
    List records;
    TabPagerView giftTab;

    FooterBarView footerView;
    FooterBarView pageFooterView;

    RecordAdapter adapter;
    /**
     * Page to request next; PageLoadCallback increments it only when a page returns items, so
     * after page 1 returns records it is 2 and a load-more asks for page 2.
     */
    int pageNumber = 1;
    /**
     * Set by markPendingRefresh and cleared on any onSuccess, even a non-success response; a
     * failure leaves it set, so the next visible window change retries.
     */
    boolean pendingRefresh = false;
    private int savedPosition, savedOffset;

    public GiftCardListView(Context context, TabPagerView giftTab) {
        // The tab is wrapped in an array for the base class; handleArgs unwraps element 0 of that
        // same array.
        super(context, new TabPagerView[]{giftTab});
    }

    @Override
    protected final void setupViews() {
        // Reset to 1 so PageLoadCallback treats the result as a first page and replaces the list.
        pageNumber = 1;
        loadPage(pageNumber, true);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF2F2F2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(40));
        View toolbar = new View(context);
        toolbar.setBackgroundDrawable(DrawableHelper.createGradientDrawable(Color.WHITE, 0xFFF2F2F2));
        addView(toolbar, layoutParams);

        // 刷新
        listView = new PullListView(context);
        listView.setSelector(DrawableHelper.createColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(0);
        listView.setDividerHeight(dp(0));

        // 顶部
        PackageActionView headerView = new PackageActionView(context, giftTab);
        listView.addHeaderView(headerView);

        // 底部
        footerView = new FooterBarView(context);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = dp(30);
        addView(footerView, layoutParams);

        // 主列表
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, footerView.getId());
        addView(listView, layoutParams);

        // The adapter keeps this exact list; PageLoadCallback clears and appends to it in place
        // and then notifies, so the field must not be reassigned.
        records = new ArrayList();
        adapter = new RecordAdapter(getContext(), records);
        adapter.setListener(new RecordClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.setOnReloadListener(new ReloadListener(this));
    }

    @Override
    protected final void handleArgs(Object... args) {
        giftTab = ((TabPagerView[]) args)[0];
    }

    @Override
    public final void onClick(View v) {

    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listView != null) {
            // Before any detach both values are 0, so the first attach scrolls to the top.
            listView.setSelectionFromTop(savedPosition, savedOffset);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listView != null) {
            savedPosition = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(0);
            // Pixel offset of the first visible row's top edge. It is negative when that row is
            // partly scrolled off, and 0 when the list has no children.
            savedOffset = view == null ? 0 : view.getTop();
        }
    }

    public final void markPendingRefresh() {
        pendingRefresh = true;
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Refreshes silently, with no loading indicator, and only when a refresh was requested and
        // the window is shown.
        if (visibility == VISIBLE && pendingRefresh) {
            pageNumber = 1;
            loadPage(pageNumber, false);
        }
    }

    void loadPage(final int pageNumber, boolean openDialog) {
        if (openDialog) {
            LoadingIndicator.show();
        }
        // The page number also becomes the callback's pageMode, where 1 means replace the list and
        // any other value means append.
        SdkApi.loadCards(pageNumber, new PageLoadCallback(this, pageNumber));
    }

}
