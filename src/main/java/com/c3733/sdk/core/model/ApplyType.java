package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * How an activity is applied for: type 1 is a rebate the player applies for in the SDK.
 */
public final class ApplyType {

    public int type;

    /**
     * A null object (no apply_type) gives type 0.
     */
    public ApplyType(JSONObject json) {
        if (json != null) {
            type = json.optInt("type");
        }
    }
}
