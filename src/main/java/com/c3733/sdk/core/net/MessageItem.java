package com.c3733.sdk.core.net;

/**
 * One row of the message centre's lists (api/user/inform,
 * web/feedback/inform): a notice, or a piece of feedback with its reply.
 */
public final class MessageItem {

    public String id;
    public String title;
    public String content;
    /** Unix seconds */
    public long time;
    public boolean read;

    public MessageItem(org.json.JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
        time = json.optLong("create_time");
        read = json.optInt("is_read") == 1;
    }
}
