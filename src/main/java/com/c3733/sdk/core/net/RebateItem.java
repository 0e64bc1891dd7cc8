package com.c3733.sdk.core.net;

import org.json.JSONObject;

/**
 * One rebate application of the player (api/rebate/getList): the activity it was for, what it
 * gives, when it was applied and, for a rejected one, why.
 */
public final class RebateItem {

    public int id;
    public String title;
    public String content;
    /** Unix seconds */
    public long applyTime;
    /** 1 pending, 2 paid, 3 rejected */
    public int status;
    public String remark;

    public RebateItem(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        content = json.optString("content");
        applyTime = json.optLong("apply_time");
        status = json.optInt("status");
        remark = json.optString("remark");
    }
}
