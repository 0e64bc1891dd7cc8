/*
 * Handles the result of one news page request made by NewsListView.loadPage, writing straight into
 * that view's package-private lists, chips, footers and currentPage. pageNumber, fixed at
 * construction, decides whether the lists are cleared and which empty state is shown. Failures and
 * refused responses both show the pinned bottom bar and drop the in-list footer.
 */
package com.c3733.sdk.core.ui.message;

import android.text.TextUtils;

import android.view.View;
import com.c3733.sdk.core.model.NewsArticle;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Applies one page of records to NewsListView: the full list, the per-type lists, the filter
 * chips and the footer bar.
 */
final class NewsLoadCallback extends ApiCallback {
    private NewsListView recordView;
    private int pageNumber;

    NewsLoadCallback(NewsListView recordView, int pageNumber){
        this.recordView = recordView;
        this.pageNumber = pageNumber;
    }

    /**
     * A blank message shows no toast; finishLoading runs last to end the list's loading state.
     */
    @Override
    public final void onFailure(int errCode, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.show(errMsg);
        }
        if (this.recordView.bottomBar != null) {
            this.recordView.bottomBar.showFooter();
        }
        if (this.recordView.footerView != null) {
            this.recordView.recordList.removeFooterView(this.recordView.footerView);
        }
        this.recordView.recordList.finishLoading();
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // finishLoading comes first so the loading state ends even when the list array is missing
        // or parsing throws, since those paths return early.
        this.recordView.recordList.finishLoading();
        if (response.isSuccess()) {
            try {
                JSONArray jsonAll = response.getJsonArray("list");
                if (jsonAll != null) {
                    // Only page 1 clears, so a refresh replaces all four lists while later pages
                    // append to them.
                    if (this.pageNumber == 1) {
                        this.recordView.allRecords.clear();
                        this.recordView.limitedRecords.clear();
                        this.recordView.dailyRecords.clear();
                        this.recordView.longTermRecords.clear();
                    }
                    int i;
                    int len = jsonAll.length();
                    List tempList = new ArrayList();
                    // Every record goes to the full list and, by its type, to one tab list
                    for (i = 0; i < len; i++) {
                        NewsArticle info = new NewsArticle(jsonAll.getJSONObject(i));
                        tempList.add(info);
                        // Rows with any other timeType appear only under the all chip.
                        if (info.timeType == 1) {
                            this.recordView.limitedRecords.add(info);
                        } else if (info.timeType == 2) {
                            this.recordView.dailyRecords.add(info);
                        } else if (info.timeType == 3) {
                            this.recordView.longTermRecords.add(info);
                        }
                    }
                    if (this.pageNumber == 1) {
                        if (tempList.size() > 0) {
                            // Adding only when exactly one footer is present means a second page-1
                            // load, which finds the count at 2 after the first add, does not stack
                            // another FooterBarView.
                            if (this.recordView.recordList.getFooterViewsCount() == 1) {
                                this.recordView.footerView = new FooterBarView(this.recordView.getContext());
                                this.recordView.footerView.setPadding(this.recordView.getPixelWith750(20), this.recordView.getPixelWith750(30), this.recordView.getPixelWith750(20), 0);
                                this.recordView.recordList.addFooterView(this.recordView.footerView);
                                this.recordView.recordList.updateFooter();
                            }
                            // When the first page has rows, the in-list footer takes over from the
                            // pinned bottom bar.
                            if (this.recordView.bottomBar != null) {
                                this.recordView.bottomBar.setVisibility(View.GONE);
                            }
                        } else {
                            if (this.recordView.bottomBar != null) {
                                this.recordView.bottomBar.showFooter();
                            }
                            if (this.recordView.footerView != null) {
                                this.recordView.recordList.removeFooterView(this.recordView.footerView);
                            }
                        }
                    }
                    // Chip visibility is computed from the whole lists, not just this page, so a
                    // later page lacking a type keeps that chip shown.
                    this.recordView.longTermTab.setVisibility(this.recordView.longTermRecords.size() > 0 ? View.VISIBLE : View.GONE);
                    this.recordView.dailyTab.setVisibility(this.recordView.dailyRecords.size() > 0 ? View.VISIBLE : View.GONE);
                    this.recordView.limitedTab.setVisibility(this.recordView.limitedRecords.size() <= 0 ? View.GONE : View.VISIBLE);
                    if (this.recordView.longTermRecords.size() > 0 || this.recordView.dailyRecords.size() > 0 || this.recordView.limitedRecords.size() > 0) {
                        this.recordView.headerView.setVisibility(View.VISIBLE);
                    } else {
                        this.recordView.headerView.setVisibility(View.GONE);
                    }
                    // currentPage rises only for a page with rows. Example: page 2 with 20 rows
                    // moves it from 2 to 3; an empty page 3 shows no-more-data and leaves it at 3.
                    if (tempList.size() > 0) {
                        this.recordView.allRecords.addAll(tempList);
                        this.recordView.currentPage++;
                        this.recordView.recordList.setNoMoreData(false);
                    } else if (this.pageNumber == 1) {
                        this.recordView.recordList.showEmpty();
                    } else {
                        this.recordView.recordList.showNoMoreData();
                    }
                    // All four adapters are notified because the lists not on screen changed too.
                    this.recordView.allAdapter.notifyDataSetChanged();
                    this.recordView.longTermAdapter.notifyDataSetChanged();
                    this.recordView.dailyAdapter.notifyDataSetChanged();
                    this.recordView.limitedAdapter.notifyDataSetChanged();
                    return;
                }
                // A response without a list array changes nothing and leaves the footers as they
                // were.
                return;
            } catch (JSONException e) {
                Logger.logException(e);
                return;
            }
        }
        // Reached when isSuccess is false: the same footer handling as onFailure, then the
        // response's message as a toast.
        if (this.recordView.bottomBar != null) {
            this.recordView.bottomBar.showFooter();
        }
        if (this.recordView.footerView != null) {
            this.recordView.recordList.removeFooterView(this.recordView.footerView);
        }
        ToastUtil.show(response.getMessage());
    }
}
