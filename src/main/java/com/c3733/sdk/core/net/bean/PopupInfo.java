package com.c3733.sdk.core.net.bean;

import com.c3733.sdk.core.net.ApiResponse;

/**
 * A popup the server asks the SDK to show over the game: a title, its text (may be simple HTML)
 * and an optional link. Missing keys give "".
 */
public final class PopupInfo {

    public String id;
    public String title;
    public String content;
    public String url;

    public PopupInfo(ApiResponse response) {
        id = response.getString("id");
        title = response.getString("title");
        content = response.getString("content");
        url = response.getString("url");
    }
}
