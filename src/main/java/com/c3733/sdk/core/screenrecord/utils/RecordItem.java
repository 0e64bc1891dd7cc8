package com.c3733.sdk.core.screenrecord.utils;

import org.json.JSONObject;

/**
 * One gift card of the gift lists (api/card/index, api/card/mine): its id, name, what it holds
 * and, once taken, its code. A non-empty sortKey pins the card to the top of its list.
 */
public final class RecordItem {

    public String id;
    public String title;
    public String subtitle;
    public String code;
    public String sortKey;

    /**
     * A null object (an entry that is not an object) gives a card with empty fields.
     */
    public RecordItem(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        id = json.optString("id");
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        code = json.optString("code");
        sortKey = json.optString("sort_key");
    }
}
