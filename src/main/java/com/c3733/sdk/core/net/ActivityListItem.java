package com.c3733.sdk.core.net;

import org.json.JSONObject;

/**
 * One entry of the game's activity list.
 */
public final class ActivityListItem {

    public String id;
    public String title;

    public ActivityListItem(JSONObject json) {
        if (json != null) {
            id = json.optString("id");
            title = json.optString("title");
        }
    }
}
