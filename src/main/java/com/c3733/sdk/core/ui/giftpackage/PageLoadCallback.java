/*
 * Applies the reply to one loadCards request to its GiftPackageListPanel. It parses the list into
 * RecordItems with pinned ones first, then replaces the rows for page 1 or appends them otherwise.
 * It advances the panel's page counter when rows arrive and refreshes the adapter. Any reply that
 * reaches onSuccess clears the pending reload, even an unsuccessful one; onFailure leaves it set.
 */
package com.c3733.sdk.core.ui.giftpackage;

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
import org.json.JSONObject;

final class PageLoadCallback extends ApiCallback {

    private GiftPackageListPanel owner;
    /**
     * The page this request asked for. It decides between replacing and appending.
     */
    private int page;

    PageLoadCallback(GiftPackageListPanel owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onFailure(int state, String message) {
        LoadingIndicator.dismiss();
        owner.listView.finishLoading();
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse resp) {
        LoadingIndicator.dismiss();
        // Cleared before isSuccess is checked, so an error reply also ends the pending reload.
        owner.reloadPending = false;
        owner.listView.finishLoading();
        // LinkedList, because pinned items are inserted at the front.
        List<RecordItem> add = new LinkedList<RecordItem>();
        if (resp.isSuccess()) {
            try {
                JSONArray jList = resp.getJsonArray("list");
                if (jList != null) {
                    int count = jList.length();
                    for (int i = 0; i < count; i++) {
                        // getJSONObject throws on an entry that is not an object. The catch then
                        // drops the whole page, because rows are added only after the loop.
                        JSONObject joItem = jList.getJSONObject(i);
                        RecordItem item = new RecordItem(joItem);
                        // pinned items (a non-empty sortKey) go to the front
                        if (ToastUtil.isEmpty(item.sortKey)) {
                            add.add(item);
                        } else {
                            // Front insertion reverses the pinned items. A response [A, B, C]
                            // with B and C pinned becomes [C, B, A]. Unpinned items follow in
                            // response order.
                            add.add(0, item);
                        }
                    }
                    // A fresh first page replaces the existing rows.
                    if (page == 1) {
                        owner.items.clear();
                    }
                    if (add.size() > 0) {
                        owner.items.addAll(add);
                        // Advances only when rows arrive, so an empty page is asked for again on
                        // the next load-more.
                        owner.page++;
                        owner.listView.setNoMoreData(false);
                    } else {
                        if (page == 1) {
                            owner.listView.showEmpty();
                        } else {
                            owner.listView.showNoMoreData();
                        }
                    }
                    owner.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // A parse error is only logged. No toast is shown, and the list keeps its previous
                // rows.
                Logger.logException(e);
            }
        } else {
            ToastUtil.show(resp.getMessage());
        }
    }
}
