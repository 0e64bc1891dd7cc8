package com.c3733.sdk.core.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * Grid whose empty row asks its owner to load again when tapped.
 */
public class GridListView extends GridView {

    private OnRetryListener retryListener;
    private boolean loading;

    public GridListView(Context context) {
        super(context);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Ends the load started by a retry, so the next tap may retry again.
     */
    public void finishLoading() {
        loading = false;
    }

    /**
     * A tap on the empty row (an EmptyView) is a retry while no load is running.
     */
    @Override
    public boolean performItemClick(android.view.View view, int position, long id) {
        if (view instanceof EmptyView && retryListener != null && !loading) {
            loading = true;
            retryListener.onRetry();
            return true;
        }
        return super.performItemClick(view, position, id);
    }
}
