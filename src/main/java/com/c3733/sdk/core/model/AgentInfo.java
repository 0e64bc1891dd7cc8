/*
 * Holds request-agent settings. The no-arg constructor keeps the defaults, while the byte
 * constructor takes the user agent from a WebView built on the SDK's activity context and uses
 * "unknow" when that string is empty.
 */
package com.c3733.sdk.core.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;

public final class AgentInfo {

    public String baseUrl;
    public String userAgent = "aa";
    private int cacheMode = 2;
    public boolean isDebug = false;
    public String extra;

    public AgentInfo() {}

    /**
     * 使用 WebView 的 User-Agent 初始化
     */
    public AgentInfo(byte b) {
        final Context c = GameSDK.defaultSDK().getActivityContext();
        final WebView v = new WebView(c);
        v.layout(0, 0, 0, 0);
        final WebSettings webSettings = v.getSettings();
        final String agent = webSettings.getUserAgentString();
        // The WebView is only needed to read its settings, so it is destroyed once the string is
        // read.
        v.destroy();
        this.userAgent = TextUtils.isEmpty(agent) ? "unknow" : agent;
    }

}
