/*
 * Parses one activity JSON object into fields in a single constructor. The VIP price array becomes
 * label/value rows with a header row in front. The first notice's action text is kept only when
 * its action code is 1. Nested news group arrays are flattened into one list of NewsArticle. Any
 * exception is logged and ends parsing, so fields read before it keep their values and the rest
 * stay at Java defaults.
 */
package com.c3733.sdk.core.model;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.widget.VipPriceRow;
import com.c3733.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActivityDetail {

	private String id;
	private String appId;
	private String title;
	private String titlePic;
	public String classId;
	private String activity;
	/** QQ客服链接 */
	private String kefuQqUrl;
	/** 详情内容 */
	private String newsText;
	private String smallText;
	private List newsGroups;
	/**
	 * Created before any parsing, so it is non-null even when parsing fails; it stays empty when
	 * vip_price is missing or empty.
	 */
	public List rebatePrices;
	/**
	 * Defaults to 100 when the key is absent; ActivityRepository offers a rebate only below 100.
	 */
	public int payRebate;// pay_rebate
	/** 优惠券 */
	private boolean hasCoupon;
	private String actionText;

	public ActivityDetail(JSONObject jo) {
		try {
			rebatePrices = new ArrayList<VipPriceRow>();

			id = jo.optString("id");
			appId = jo.optString("app_id");
			title = jo.optString("title");
			titlePic = jo.optString("titlepic");
			activity = jo.optString("activity");
			kefuQqUrl = jo.optString("kefu_qq_url");
			newsText = jo.optString("newstext");
			smallText = jo.optString("smalltext");
			// Defaults to "1"; ActivityRepository excludes class "107" from rebates.
			classId = jo.optString("classid", "1");
			payRebate = jo.optInt("pay_rebate", 100);
			hasCoupon = jo.optBoolean("has_coupon");

			final JSONArray discount = jo.optJSONArray("vip_price");
			int count;
			// count is assigned inside the condition. For a two-entry array, the list ends with
			// three rows: the header (Strings.vipLevelTitle, "RMB") and then one row per entry.
			if (discount != null && (count = discount.length()) > 0) {
				for (int i = 0; i < count; i++) {
					// header row before the first price level
					if (i == 0) {
						VipPriceRow price = new VipPriceRow();
						price.label = Strings.vipLevelTitle;
						price.value = "RMB";
						rebatePrices.add(price);
					}
					JSONObject item = discount.getJSONObject(i);
					VipPriceRow price = new VipPriceRow();
					price.label = item.optString("level_title");
					price.value = item.optString("recharge");
					rebatePrices.add(price);
				}
			}

			final JSONArray notices = jo.optJSONArray("notices");
			if (notices != null && notices.length() != 0) {
				final JSONObject notice = notices.getJSONObject(0);
				// Only the first notice is read; one without action_code has no action text.
				if (notice.optInt("action_code") == 1) {
					actionText = notice.getString("action_text");
				}
			}

			JSONArray group = null;
			JSONArray groups = jo.optJSONArray("news_groups");
			// newsGroups stays null, not empty, when news_groups is missing or empty. Empty inner
			// arrays are skipped, and an element that is not an array throws and stops parsing.
			if (groups != null && (count = groups.length()) > 0) {
				newsGroups = new ArrayList<NewsArticle>();
				for (int i = 0; i < count; i++) {
					group = groups.getJSONArray(i);
					if (group != null && group.length() != 0) {
						final int length = group.length();
						for (int j = 0; j < length; j++) {
							newsGroups.add(new NewsArticle(group.getJSONObject(j)));
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public final String getTitle() {
		return title;
	}

	public final String getSmallText() {
		return smallText;
	}
}
