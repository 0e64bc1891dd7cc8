package com.c3733.sdk.core.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;

/**
 * List that loads page 1 again when pulled down at its top (OnReloadListener) and the next page
 * when scrolled to its end (OnLoadMoreListener). Its own footer row tells the paging state:
 * loading, no more data or nothing at all. It is added with the next-page listener, so a list
 * without one has no footer of its own.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener loadMoreListener;
    private OnReloadListener reloadListener;

    private TextView footerText;
    private boolean footerAdded;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    /** a load of either kind is running */
    private boolean loading;
    /** the last page came back empty: scrolling to the end asks for nothing more */
    private boolean noMoreData;

    private float downY = -1;

    public PullListView(Context context) {
        super(context);
        footerText = newStateText(context);
        setOnScrollListener(this);
    }

    private TextView newStateText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(24));
        text.setPadding(0, DimenUtil.scale(24), 0, DimenUtil.scale(24));
        return text;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        showFooter();
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public void enableRefresh() {
        refreshEnabled = true;
    }

    /**
     * Turns on loading at the end; the state footer is added after the owner's footers.
     */
    public void enableLoadMore() {
        loadMoreEnabled = true;
        showFooter();
    }

    private void showFooter() {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerText, null, false);
        }
    }

    /**
     * Moves the state footer below a footer the owner has just added.
     */
    public void updateFooter() {
        if (footerAdded) {
            removeFooterView(footerText);
            addFooterView(footerText, null, false);
        }
    }

    /**
     * Ends the running load, whichever it was.
     */
    public void finishLoading() {
        loading = false;
        if (!noMoreData) {
            footerText.setText("");
        }
    }

    /**
     * False after a page with rows: scrolling to the end loads the next one again.
     */
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        footerText.setText(noMore ? Strings.noMoreData : "");
    }

    /**
     * Page 1 came back empty. An adapter that draws its own empty row keeps the footer blank.
     */
    public void showEmpty() {
        noMoreData = true;
        ListAdapter own = getAdapter();
        if (own instanceof HeaderViewListAdapter) {
            own = ((HeaderViewListAdapter) own).getWrappedAdapter();
        }
        footerText.setText(own != null && own.getCount() > 0 ? "" : Strings.emptyText);
    }

    /**
     * A later page came back empty.
     */
    public void showNoMoreData() {
        noMoreData = true;
        footerText.setText(Strings.noMoreData);
    }

    private void reload() {
        if (reloadListener == null || !refreshEnabled || loading) {
            return;
        }
        loading = true;
        noMoreData = false;
        footerText.setText(Strings.loading);
        reloadListener.onReload();
    }

    private void loadMore() {
        if (loadMoreListener == null || !loadMoreEnabled || loading || noMoreData) {
            return;
        }
        loading = true;
        footerText.setText(Strings.loading);
        loadMoreListener.onLoadMore();
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /**
     * A drag down of more than a fifth of the list's height, started at the top, reloads. Seen
     * here, before the rows: a drag that starts on a row that takes taps counts too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && atTop() && ev.getY() - downY > Math.max(getHeight() / 5, DimenUtil.scale(120))) {
                    reload();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Reaching the last row, with rows to show, asks for the next page. The row an adapter shows
     * while it has nothing (an EmptyView) is not one.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EmptyView) {
                return;
            }
        }
        if (rows > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
