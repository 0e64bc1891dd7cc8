package com.c3733.sdk.core.util;

/**
 * One page of a coupon list reply (api/coupon/couponSdk,
 * api/coupon/mine): its coupons, and whether it is the last page.
 */
public class CouponPage {

	public java.util.List<com.c3733.sdk.core.net.Coupon> coupons = new java.util.ArrayList<com.c3733.sdk.core.net.Coupon>();
	public boolean isEnd;

	/**
	 * A reply without a list gives no coupons; entries that are not objects are skipped.
	 */
	public CouponPage(com.c3733.sdk.core.net.ApiResponse response) {
		org.json.JSONArray list = response.getJsonArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			org.json.JSONObject json = list.optJSONObject(i);
			if (json != null) {
				coupons.add(new com.c3733.sdk.core.net.Coupon(json));
			}
		}
		isEnd = response.getBoolean("is_end");
	}
}
