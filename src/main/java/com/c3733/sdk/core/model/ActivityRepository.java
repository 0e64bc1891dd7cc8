/*
 * Lazily created singleton that caches activity data parsed from API responses: loadDetail fills
 * coupon and detail, loadList fills items, and loadNews fills news. Each loader returns without
 * change on a null or unsuccessful response. Otherwise it installs a fresh list before filling it,
 * so an exception mid-array leaves a partial list. The query methods derive answers from this
 * shared state and return null or defaults until the matching loader has run.
 */
package com.c3733.sdk.core.model;

import com.c3733.sdk.core.net.ActivityListItem;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActivityRepository {

    private static ActivityRepository instance;

    private CouponInfo coupon;
    private ActivityDetail detail;
    private List items;
    private List news;

    private ActivityRepository() {
    }

    public static ActivityRepository getInstance() {
        if (instance == null) {
            instance = new ActivityRepository();
        }
        return instance;
    }

    public final void loadDetail(ApiResponse response) {
        if (response == null || !response.isSuccess()) return;
        try {
            final JSONObject jsonObject = response.getJsonObject("detail");
            final JSONObject couponObject = response.getJsonObject("coupon");
            // Coupon is built before detail, so if the CouponInfo constructor throws, detail keeps
            // its previous value.
            coupon = new CouponInfo(couponObject);
            detail = new ActivityDetail(jsonObject);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public final void loadList(ApiResponse response) {
        if (response == null || !response.isSuccess()) return;
        try {
            final JSONArray jsonArray = response.getJsonArray("list");
            items = new ArrayList();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject object = jsonArray.optJSONObject(i);
                    items.add(new ActivityListItem(object));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public final boolean isRebateAvailable() {
        // A class id of "1" with payRebate 90 gives true. The parse default of 100, or class
        // "107", gives false.
        return detail != null && !"107".equals(detail.classId) && detail.payRebate < 100;
    }

    public final String getClassId() {
        return detail == null ? "1" : detail.classId;
    }

    public final void loadNews(ApiResponse response) {
        if (response == null || !response.isSuccess()) return;
        try {
            final JSONArray jsonArray = response.getJsonArray("list");
            news = new ArrayList();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    news.add(new NewsArticle(jsonArray.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public final List getRebatePrices() {
        // Returns the detail's own list rather than a copy, or null before a detail is loaded.
        return detail == null ? null : detail.rebatePrices;
    }

    public final List getValidNews() {
        List newsList = null;
        if (news != null && news.size() != 0) {
            newsList = new ArrayList();
            final Iterator iterator = news.iterator();
            while (iterator.hasNext()) {
                final NewsArticle article = (NewsArticle) iterator.next();
                // activityEnd is compared in Unix seconds, so an article with no end time (0) is
                // always dropped. The method returns null when news is unloaded or empty, but an
                // empty list when every article has ended.
                final boolean isActivated = article.activityEnd > System.currentTimeMillis() / 1000L;
                if (isActivated) newsList.add(article);
            }
        }

        return newsList;
    }

    public final List getItems() {
        return items;
    }

    public final boolean hasCouponBalance() {
        // For example, 0 available plus 2 receivable gives true.
        return coupon != null && (coupon.availableCount + coupon.receivableCount > 0);
    }

    /** The game's current activity, or null before one is loaded. */
    public final ActivityDetail getDetail() {
        return detail;
    }
}
