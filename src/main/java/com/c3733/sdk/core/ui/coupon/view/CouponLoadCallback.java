/*
 * Applies the result of one coupon page fetch to its CouponListView. Every path clears the loading
 * flag and stops the pull indicator. A successful response replaces the list contents, adds or
 * removes the header and list footer, and shows the list. A failure, or a response that is not a
 * success, hides the list and shows the empty text with the message and the retry hint, where a
 * tap reloads.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.util.CouponPage;

/**
 * ClassName：    CouponLoadCallback
 * Description：  加载卡项列表回调
 */
final class CouponLoadCallback extends ApiCallback {
    private CouponListView listView;
    private int page;

    CouponLoadCallback(CouponListView listView, int page) {
        this.listView = listView;
        // The page this request was made for, fixed when loadPage built the callback.
        this.page = page;
    }

    @Override
    public void onFailure(int code, String message) {
        // Cleared first so the retry that a tap on the empty text starts is not dropped by
        // loadPage.
        listView.loading = false;
        // In the error state the fixed bottom bar is shown and the in-list footer is taken out.
        if (listView.bottomBar != null) {
            listView.bottomBar.showFooter();
        }
        if (listView.footerView != null) {
            listView.listView.removeFooterView(listView.footerView);
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        }

        listView.listView.finishLoading();
        listView.listView.setVisibility(View.INVISIBLE);
        listView.emptyText.setVisibility(View.VISIBLE);
        // A null message gives just a newline before the hint.
        listView.emptyText.setText((message != null ? message : "") + "\n" + Strings.emptyHint);
    }

    @Override
    public void onSuccess(ApiResponse resp) {
        listView.loading = false;
        listView.listView.finishLoading();

        if (resp.isSuccess()) {
            // Each response replaces the whole list rather than appending. For example, 3 old
            // coupons and a response with 2 leave the list holding 2.
            listView.coupons.clear();
            CouponPage data = new CouponPage(resp);
            if (data.coupons != null && !data.coupons.isEmpty()) {
                listView.coupons.addAll(data.coupons);
            }
            if (page == 0) {
                // For page 0 the header is added only once, only when more data remains and not in
                // host mode.
                if (!data.isEnd && !ToastUtil.isHostMode() && listView.listView.getHeaderViewsCount() == 0) {
                    listView.listView.addHeaderView(listView.headerTip);
                    listView.headerTip.setLoading(false);
                }
            } else {
                // For any page other than 0, outside host mode, the header is added with loading
                // on when coupons are present. It is removed when the list came back empty.
                if (!ToastUtil.isHostMode()) {
                    if (listView.coupons != null && listView.coupons.size() > 0) {
                        if (listView.listView.getHeaderViewsCount() == 0) {
                            listView.listView.addHeaderView(listView.headerTip);
                            listView.headerTip.setLoading(true);
                        }
                    } else {
                        if (listView.listView.getHeaderViewsCount() > 0 && listView.headerTip != null) {
                            listView.listView.removeHeaderView(listView.headerTip);
                        }
                    }
                }
            }
            // Called after the shared list is changed so the list view redraws from it.
            listView.adapter.notifyDataSetChanged();

            listView.emptyText.setVisibility(View.INVISIBLE);
            listView.listView.setVisibility(View.VISIBLE);
            // The footer is created and load-more enabled only when the list has no footer yet. A
            // later response therefore doesn't stack footers, and the bottom bar stays hidden
            // while items are listed.
            if (listView.coupons != null && listView.coupons.size() > 0) {
                if (listView.listView.getFooterViewsCount() == 0) {
                    listView.footerView = new FooterBarView(listView.getContext());
                    listView.footerView.setPadding(listView.getPixelWith750(20), listView.getPixelWith750(30), listView.getPixelWith750(20), 0);
                    listView.listView.addFooterView(listView.footerView);
                    listView.listView.enableLoadMore();
                }
                if (listView.bottomBar != null) {
                    listView.bottomBar.setVisibility(View.GONE);
                }
            } else {
                // An empty page shows the bottom bar and drops the in-list footer. footerView
                // keeps its old object, but the next non-empty response builds a new one because
                // the footer count is 0.
                if (listView.bottomBar != null) {
                    listView.bottomBar.showFooter();
                }
                if (listView.footerView != null) {
                    listView.listView.removeFooterView(listView.footerView);
                }
            }
        } else {
            // A response that is not a success is shown like a failure. The pull indicator was
            // already stopped above.
            if (listView.bottomBar != null) {
                listView.bottomBar.showFooter();
            }
            if (listView.footerView != null) {
                listView.listView.removeFooterView(listView.footerView);
            }

            listView.listView.setVisibility(View.INVISIBLE);
            listView.emptyText.setVisibility(View.VISIBLE);
            // The server's message, then the hint that a tap loads again.
            listView.emptyText.setText((resp.getMessage() != null ? resp.getMessage() : "") + "\n" + Strings.emptyHint);
        }
    }
}
