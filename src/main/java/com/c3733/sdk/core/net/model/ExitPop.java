package com.c3733.sdk.core.net.model;

import org.json.JSONObject;

/**
 * One entry of the exit dialog, from init's exit_pop list.
 */
public class ExitPop {

    public String title;
    public String subtitle;
    public String imageUrl;
    public String linkType;
    public String linkValue;

    public ExitPop(JSONObject json) {
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        imageUrl = json.optString("image");
        linkType = json.optString("link_type");
        linkValue = json.optString("link_value");
    }
}
