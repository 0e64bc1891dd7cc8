/*
 * Applies the reply to one loadCardList request to its panel. It parses the returned list into
 * RecordItems with pinned ones first, then replaces the rows for page 1 or appends them for later
 * pages, and refreshes the adapter. For page 1 it also decides whether the footer bar is added or
 * removed, and reports to the result listener whether any records came back. A failed request or
 * an unsuccessful reply removes the footer and reports false. A successful reply with no list
 * changes nothing.
 */
package com.c3733.sdk.core.ui.giftpackage;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.util.LoadingIndicator;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FooterPageLoadCallback extends ApiCallback {

    private GiftPackageFooterListPanel owner;
    /**
     * The page this request asked for. It is kept here because owner.page is advanced once rows
     * arrive.
     */
    private int page;

    FooterPageLoadCallback(GiftPackageFooterListPanel owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onFailure(int state, String message) {
        // Ends both the modal indicator and the list's pull or load-more state, so neither stays
        // active after an error.
        LoadingIndicator.dismiss();
        owner.listView.finishLoading();
        ToastUtil.show(message);
        if (owner.resultListener != null) {
            owner.resultListener.accept(false);
        }
        if (owner.footerView != null) {
            owner.listView.removeFooterView(owner.footerView);
        }
    }

    @Override
    public final void onSuccess(ApiResponse resp) {
        LoadingIndicator.dismiss();
        owner.listView.finishLoading();
        // LinkedList, because pinned items go to the front. A response [A, B, C] with B and C
        // pinned becomes [C, B, A].
        List<RecordItem> add = new LinkedList<>();
        if (resp.isSuccess()) {
            JSONArray jList = resp.getJsonArray("list");
            if (jList != null) {
                int count = jList.length();
                for (int i = 0; i < count; i++) {
                    // optJSONObject returns null instead of throwing for an entry that is not an
                    // object, unlike the getJSONObject used by PageLoadCallback.
                    JSONObject joItem = jList.optJSONObject(i);
                    RecordItem item = new RecordItem(joItem);
                    // pinned items (a non-empty sortKey) go to the front
                    if (ToastUtil.isEmpty(item.sortKey)) {
                        add.add(item);
                    } else {
                        add.add(0, item);
                    }
                }
                // Page 1 is a fresh load: the old rows are dropped, and the footer bar and
                // listener follow whether the first page has anything.
                if (page == 1) {
                    owner.items.clear();
                    if (add.size() > 0) {
                        // add the footer bar only once
                        if (owner.listView.getFooterViewsCount() == 1) {
                            owner.footerView = new FooterBarView(owner.getContext());
                            owner.footerView.setPadding(owner.getPixelWith750(20), owner.getPixelWith750(30), owner.getPixelWith750(20), 0);
                            owner.listView.addFooterView(owner.footerView);
                            owner.listView.updateFooter();
                        }
                        if (owner.resultListener != null) {
                            owner.resultListener.accept(true);
                        }
                    } else {
                        // An empty first page removes the bar, so a later non-empty page 1 finds
                        // the count at 1 and adds a fresh one.
                        if (owner.footerView != null) {
                            owner.listView.removeFooterView(owner.footerView);
                        }
                        if (owner.resultListener != null) {
                            owner.resultListener.accept(false);
                        }
                    }
                }

                // owner.page advances only when rows arrive, so an empty page is asked for again
                // on the next load-more. For example, after pages 1 and 2 load, owner.page is 3.
                if (add.size() > 0) {
                    owner.items.addAll(add);
                    owner.page++;
                    owner.listView.setNoMoreData(false);
                } else {
                    // Nothing on page 1 means the list is empty. Nothing on a later page means the
                    // end has been reached.
                    if (page == 1) {
                        owner.listView.showEmpty();
                    } else {
                        owner.listView.showNoMoreData();
                    }
                }
                // Runs for both outcomes, so a cleared page 1 with no rows also redraws.
                owner.adapter.notifyDataSetChanged();
            }
        } else {
            if (owner.footerView != null) {
                owner.listView.removeFooterView(owner.footerView);
            }
            if (owner.resultListener != null) {
                owner.resultListener.accept(false);
            }
            ToastUtil.show(resp.getMessage());
        }
    }
}
