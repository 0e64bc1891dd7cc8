package com.c3733.sdk.core.net;

import org.json.JSONObject;

/**
 * A request handed to the cloud host that runs the game (for example 5005: open the
 * platform-coin page there); its content is the JSON text {"code":...}.
 */
public final class CloudMessage {

    private final int code;

    public CloudMessage(int code) {
        this.code = code;
    }

    public String getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
