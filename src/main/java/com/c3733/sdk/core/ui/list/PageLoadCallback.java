/*
 * Applies one loadCards response to a GiftCardListView by writing its package-private fields
 * directly. The loading indicator and the list's loading state always end first. The "list" array
 * is turned into RecordItems, with keyed items moved to the front. A first page replaces the
 * records and decides which footer bar is visible, while non-empty pages append and advance
 * pageNumber. A failure or an unsuccessful response shows the message, restores the pinned footer
 * and removes the in-list one.
 */
package com.c3733.sdk.core.ui.list;

import android.view.View;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class PageLoadCallback extends ApiCallback {

    private GiftCardListView listView;
    /**
     * The page number this request asked for; 1 means a first page, which replaces the records.
     */
    private int pageMode;

    PageLoadCallback(GiftCardListView listView, int pageMode) {
        this.listView = listView;
        this.pageMode = pageMode;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingIndicator.dismiss();
        // pendingRefresh is left unchanged here, so a requested refresh stays pending after a
        // failure.
        listView.listView.finishLoading();
        ToastUtil.show(message);
        if (listView.footerView != null) {
            listView.footerView.showFooter();
        }
        // The field is never cleared, so this remove runs on every failure once an in-list footer
        // has been created.
        if (listView.pageFooterView != null) {
            listView.listView.removeFooterView(listView.pageFooterView);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        listView.pendingRefresh = false;
        listView.listView.finishLoading();
        List<RecordItem> items = new LinkedList();
        if (response.isSuccess()) {
            try {
                JSONArray array = response.getJsonArray("list");
                // A missing array leaves records, pageNumber and the adapter untouched.
                if (array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        RecordItem item = new RecordItem(array.getJSONObject(i));
                        // Each keyed item is inserted at the head, so keyed items end up reversed.
                        // With A (no key), B (key) and C (key) in that order, the result is [C, B,
                        // A].
                        if (ToastUtil.isEmpty(item.sortKey))
                            items.add(item);
                        else
                            items.add(0, item);
                    }
                    // Clearing happens only after the loop has parsed every item, so a
                    // JSONException mid-array leaves the old records in place.
                    if (pageMode == 1) {
                        listView.records.clear();
                        if (items.size() > 0) {
                            // The in-list bar is added only while the list reports exactly one
                            // footer view. Each add creates a new FooterBarView and overwrites
                            // pageFooterView.
                            if (listView.listView.getFooterViewsCount() == 1) {
                                listView.pageFooterView = new FooterBarView(listView.getContext());
                                listView.pageFooterView.setPadding(listView.dp(20), listView.dp(30), listView.dp(20), 0);
                                listView.listView.addFooterView(listView.pageFooterView);
                                listView.listView.updateFooter();
                            }
                            if (listView.footerView != null) {
                                // Hiding the pinned bar while the in-list bar is present keeps
                                // only one bar on screen.
                                listView.footerView.setVisibility(View.GONE);
                            }
                        } else {
                            if (listView.footerView != null) {
                                listView.footerView.showFooter();
                            }
                            if (listView.pageFooterView != null) {
                                listView.listView.removeFooterView(listView.pageFooterView);
                            }
                        }
                    }
                    if (items.size() > 0) {
                        listView.records.addAll(items);
                        // pageNumber advances only here; after an empty later page it stays put,
                        // so the next load-more asks for the same page again.
                        listView.pageNumber++;
                        listView.listView.setNoMoreData(false);
                    } else {
                        if (pageMode == 1) {
                            listView.listView.showEmpty();
                        } else {
                            listView.listView.showNoMoreData();
                        }
                    }
                    // Runs for empty pages too, so a cleared first page is redrawn as empty.
                    listView.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        } else {
            if (listView.footerView != null) {
                listView.footerView.showFooter();
            }
            if (listView.pageFooterView != null) {
                listView.listView.removeFooterView(listView.pageFooterView);
            }
            ToastUtil.show(response.getMessage());
        }
    }

}
