package com.c3733.sdk.core.net;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to an api/ endpoint off the main thread and hands the reply text to the callback
 * on the main thread.
 */
final class RequestTask {

    private final String url;
    private final Map<String, String> params;
    private final ApiCallback callback;

    RequestTask(String url, Map<String, String> params, EncryptedCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    void send() {
        HttpTask.run(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getValue() == null) {
                            continue;
                        }
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    String text = HttpTask.post(url, "application/x-www-form-urlencoded", form.toString());
                    HttpTask.deliver(callback, text, 0, null);
                } catch (Exception e) {
                    Logger.logException(e);
                    HttpTask.deliver(callback, null, -1, Strings.networkError);
                }
            }
        });
    }
}
