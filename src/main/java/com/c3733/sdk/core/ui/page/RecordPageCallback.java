/*
 * Parses one page of records and folds it into GiftRecordListView's shared list, page number and
 * footers. A first page clears the list and chooses between the card footer and the bottom bar.
 * Any non-empty page is appended and moves page on, and an empty page shows either the empty state
 * or the end of the list. Both kinds of failure, transport errors and unsuccessful responses, show
 * the bottom bar again, drop the card footer and toast the message.
 */
package com.c3733.sdk.core.ui.page;

import android.view.View;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.util.LoadingIndicator;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * Handles one page response for GiftRecordListView. page is the number that was requested.
 */
final class RecordPageCallback extends ApiCallback
{
    /**
     * The page that was requested; owner.page is the counter that moves forward.
     */
    private int page;
    private GiftRecordListView owner;

    @Override
    public final void onFailure(int errorCode, String errorMessage)
    {
        // The spinner and the list's loading state are ended first, on every outcome.
        LoadingIndicator.dismiss();
        owner.listView.finishLoading();
        ToastUtil.show(errorMessage);

        if (owner.loadingView != null)
        {
            owner.loadingView.showFooter();
        }

        if (owner.footerView != null)
        {
            owner.listView.removeFooterView(owner.footerView);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        LoadingIndicator.dismiss();
        owner.listView.finishLoading();
        // A LinkedList is used because keyed records are inserted at the front.
        List<RecordItem> records = new LinkedList();
        if (response.isSuccess())
        {
            JSONArray arrays = response.getJsonArray("list");
            if (arrays != null)
            {
                int length = arrays.length();
                for (int i = 0; i < length; i++)
                {
                    // optJSONObject yields null for an entry that is not an object, and that null
                    // is what RecordItem receives.
                    RecordItem record = new RecordItem(arrays.optJSONObject(i));
                    // Records for which ToastUtil.isEmpty(record.sortKey) is false go to the front, in
                    // reverse of their response order. For example, A(key), B(no key), C(key) ends
                    // as C, A, B.
                    if (ToastUtil.isEmpty(record.sortKey))
                    {
                        records.add(record);
                    }
                    else
                    {
                        records.add(0, record);
                    }
                }

                // 第一页才添加尾布局
                if (page == 1)
                {
                    // Page 1 replaces the list: old rows are cleared before the new ones are
                    // added, for example after a reload.
                    owner.records.clear();

                    if (records.size() > 0)
                    {
                        // 添加尾布局
                        if (owner.listView.getFooterViewsCount() == 1)
                        {
                            // A card footer is added only when the list has exactly one footer.
                            // After this add it has two, so repeated first pages do not stack card
                            // footers.
                            owner.footerView = new FooterBarView(owner.getContext());
                            owner.footerView.setPadding(owner.getPixelWith750(20), owner.getPixelWith750(30), owner.getPixelWith750(20), 0);
                            owner.listView.addFooterView(owner.footerView);
                            owner.listView.updateFooter();
                        }
                        //  隐藏加载布局
                        if (owner.loadingView != null)
                        {
                            owner.loadingView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // 显示加载布局
                        if (owner.loadingView != null)
                        {
                            // An empty first page shows the bottom bar and removes the card footer
                            // if one was added earlier.
                            owner.loadingView.showFooter();
                        }
                        // 删除底线条
                        if (owner.footerView != null)
                        {
                            owner.listView.removeFooterView(owner.footerView);
                        }
                    }
                }

                // 刷新列表
                if (records.size() > 0)
                {
                    owner.records.addAll(records);
                    // Advances by one per non-empty page. For example, once page 1 has rows,
                    // owner.page is 2 for the next load.
                    owner.page++;
                    owner.listView.setNoMoreData(false);
                }
                else
                {
                    if (page == 1)
                    {
                        // An empty page 1 means there are no records at all; an empty later page
                        // means the end was reached.
                        owner.listView.showEmpty();
                    }
                    else
                    {
                        // 没有数据
                        owner.listView.showNoMoreData();
                    }
                }
                // This runs only when the list array exists. A successful response without that
                // array leaves the rows and the adapter untouched.
                owner.adapter.notifyDataSetChanged();
            }
        }
        else
        {
            // 错误处理
            if (owner.loadingView != null)
            {
                owner.loadingView.showFooter();
            }

            if (owner.footerView != null)
            {
                owner.listView.removeFooterView(owner.footerView);
            }
            // Same recovery as onFailure, with the message taken from the response.
            ToastUtil.show(response.getMessage());
        }
    }

    RecordPageCallback(GiftRecordListView listView, int page)
    {
        this.owner = listView;
        this.page = page;
    }
}
