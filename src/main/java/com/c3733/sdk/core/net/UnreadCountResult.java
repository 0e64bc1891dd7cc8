package com.c3733.sdk.core.net;

/**
 * The unread counts of api/comment/getUnreadCount: fk = replies to the user's feedback
 * (messages), tz = notices.
 */
public final class UnreadCountResult {

    public int messageCount;
    public int noticeCount;

    public UnreadCountResult(ApiResponse response) {
        messageCount = response.getInt("fk");
        noticeCount = response.getInt("tz");
    }
}
