/*
 * Reads underage status, popup flag, auth status, title and rule text from an API response; a null
 * response leaves zeros and nulls.
 */
package com.c3733.sdk.core.model;

import com.c3733.sdk.core.net.ApiResponse;

public final class UnderageInfo {

    /** 是否未成年 */
    private int underage;
    /** 是否弹窗 */
    private int popFlag;
    private int authStatus;
    private String underageRule;
    private String title;

    public UnderageInfo(ApiResponse ar) {
        if (ar != null) {
            underage = ar.getInt("is_underage");
            popFlag = ar.getInt("isPop");
            authStatus = ar.getInt("auth_status");
            title = ar.getString("title");
            underageRule = ar.getString("underage_rule");
        }
    }

    public final boolean isAuthenticated() {
        // Status 1 or 2 counts as authenticated; 0 or any other value does not.
        return authStatus == 2 || authStatus == 1;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUnderageRule() {
        return underageRule;
    }

}
