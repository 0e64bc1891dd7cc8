/*
 * Applies one response for a RebateListPage: rows go into page.items, page.pageIndex advances, and
 * either the list or the empty view is shown. loadMode 1 means a first load that replaces the
 * items; any other value appends.
 */
package com.c3733.sdk.core.ui.message;

import android.text.TextUtils;

import android.view.View;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.RebateItem;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.res.Strings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class RebateListCallback extends ApiCallback {
    private int loadMode;
    private RebateListPage page;

    RebateListCallback(RebateListPage page, int loadMode) {
        this.page = page;
        this.loadMode = loadMode;
    }

    /**
     * The empty view shows the error text, or nothing when errMsg is null, with the load-failed
     * tip on the next line.
     */
    @Override
    public final void onFailure(int errCode, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.show(errMsg);
        }
        this.page.listView.finishLoading();
        this.page.listView.setVisibility(View.INVISIBLE);
        this.page.emptyView.setVisibility(View.VISIBLE);
        this.page.emptyView.setText((errMsg != null ? errMsg : "") + "\n" + Strings.loadFailedTip);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Both views are switched back first, so a success after a failed load shows the list
        // again.
        this.page.listView.finishLoading();
        this.page.emptyView.setVisibility(View.INVISIBLE);
        this.page.listView.setVisibility(View.VISIBLE);
        List tempList = new ArrayList();
        if (response.isSuccess()) {
            try {
                // All rows are parsed into tempList before the clear below, so a JSONException
                // leaves the old items and pageIndex untouched.
                JSONArray updates = new JSONArray(response.getData());
                int len = updates.length();
                for (int i = 0; i < len; i++) {
                    tempList.add(new RebateItem(updates.getJSONObject(i)));
                }
                if (this.loadMode == 1) {
                    this.page.items.clear();
                }
                if (tempList.size() > 0) {
                    this.page.items.addAll(tempList);
                    // pageIndex rises only when rows arrive; an empty page leaves it unchanged.
                    page.pageIndex++;
                    this.page.listView.setNoMoreData(false);
                } else if (this.loadMode == 1) {
                    this.page.listView.showEmpty();
                } else {
                    this.page.listView.showNoMoreData();
                }
                this.page.adapter.notifyDataSetChanged();
                return;
            } catch (JSONException e) {
                Logger.logException(e);
                return;
            }
        }
        // A refusal is a failed load: its message, and a tap loads again.
        onFailure(response.getCode(), response.getMessage());
    }
}
