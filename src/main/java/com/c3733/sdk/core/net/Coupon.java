package com.c3733.sdk.core.net;

import com.c3733.sdk.core.util.DateUtil;

import org.json.JSONObject;

/**
 * One coupon of the coupon lists (api/coupon/couponSdk, api/coupon/mine). Times are Unix
 * seconds. used is true once this player has taken (or used) the coupon.
 */
public final class Coupon {

    public int id;
    /** the face value, "10" or "8.5" */
    public String amount;
    /** what amount counts in: empty or the default unit shows as ¥amount, "折" as amount折 */
    public String unit;
    public String description;
    /** the short condition under the amount, "满100可用" */
    public String tip;
    /** a line under the card, shown only in the usable list */
    public String notice;
    /** 1 = an SVIP coupon */
    public int vipType;
    public boolean used;
    public long expireTime;
    /** expireTime as a date */
    public String expireDate;
    /** when the coupon was used, or expired */
    public long timestamp;
    public String typeName;
    /** the validity as the server words it, "领取后7天内有效" */
    public String validityText;
    public String code;

    public Coupon(JSONObject json) {
        id = json.optInt("id");
        amount = json.optString("amount");
        unit = json.optString("unit");
        description = json.optString("description");
        tip = json.optString("tip");
        notice = json.optString("notice");
        vipType = json.optInt("vip_type");
        used = json.optBoolean("used");
        expireTime = json.optLong("expire_time");
        expireDate = DateUtil.format(expireTime, DateUtil.DATE_PATTERN);
        timestamp = json.optLong("use_time");
        typeName = json.optString("type_name");
        validityText = json.optString("validity_text");
        code = json.optString("code");
    }
}
