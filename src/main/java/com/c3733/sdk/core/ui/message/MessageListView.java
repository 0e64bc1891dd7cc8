/*
 * Shows the player's notices as a paged, pull-to-refresh list over a full-size hint text.
 * initViews builds both views and an adapter over the shared items list, initData asks for page 1,
 * and initListeners routes load-more, reload and hint taps back to this view. Every request goes
 * through loadPage, which hands the page number to the callback. Reload and hint taps reset page
 * to 1, while load-more reuses page as it stands. Read flags change in place on the row objects,
 * and the adapter is refreshed to show them.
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
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.MessageItem;
import com.c3733.sdk.core.widget.OnLoadMoreListener;
import com.c3733.sdk.core.widget.OnReloadListener;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices page of the message centre (api/user/inform), paged. MessageListCallback fills the
 * package-private fields. page is the next page to ask for.
 */
public class MessageListView extends BaseFloatView implements OnLoadMoreListener, OnReloadListener {

    PullListView listView;
    /** takes the list's place after a failed load; a tap loads page 1 again */
    TextView hintText;
    List items;
    int page;
    MessageAdapter adapter;

    public MessageListView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF5F5F5);
        hintText = ViewFactory.createTextView(context, "", 0xFF888888, Gravity.CENTER, false, getPixelWith750(26));
        hintText.setVisibility(View.INVISIBLE);
        // Added before the list, so the list, added later at the same full size, draws over it.
        addView(hintText, new RelativeLayout.LayoutParams(-1, -1));

        listView = new PullListView(context);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(getPixelWith750(20));
        listView.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), 0);
        // With clipping off, rows scroll through the 20-unit inset instead of being cut at it.
        listView.setClipToPadding(false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        addView(listView, new RelativeLayout.LayoutParams(-1, -1));

        items = new ArrayList();
        // The adapter reads this same list object and is also given this view, so rows put into
        // items show after notifyDataSetChanged.
        adapter = new MessageAdapter(context, items, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initData(Context context) {
        page = 1;
        loadPage(page);
    }

    @Override
    protected final void initListeners(Context context) {
        listView.setOnLoadMoreListener(this);
        listView.setOnReloadListener(this);
        hintText.setOnClickListener(this);
    }

    /**
     * Page 1 replaces the rows, a later page adds to them.
     */
    void loadPage(int pageNumber) {
        SdkApi.fetchInform(pageNumber, new MessageListCallback(this, pageNumber));
    }

    /**
     * A tapped notice that is still unread is marked read on the server (api/user/pushMsgRead),
     * then here.
     */
    void onRowClick(final MessageItem message) {
        // A row already read sends no request.
        if (message.read) {
            return;
        }
        SdkApi.markPushRead(message.id, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The flag is set only after the server reports success, so a failed mark leaves
                // the row unread.
                if (response.isSuccess()) {
                    message.read = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * After clear-all: every row shows as read.
     */
    public final void markAllRead() {
        // Changes only local flags and sends no request; each entry must be a MessageItem or the
        // cast throws.
        for (Object item : items) {
            ((MessageItem) item).read = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoadMore() {
        // page is not advanced here, so a repeat load-more before it changes asks for the same
        // page again.
        loadPage(page);
    }

    @Override
    public final void onReload() {
        page = 1;
        loadPage(page);
    }

    @Override
    public final void onClick(View v) {
        // Taps on any other view are ignored.
        if (v == hintText) {
            hintText.setVisibility(View.INVISIBLE);
            onReload();
        }
    }
}
