package com.c3733.sdk.core.net;

import com.game.sdk.core.SdkConfig;

/**
 * The platform's web pages that the SDK opens: the ones init names, and the privacy policy.
 */
public final class UserStore {

    /** the platform-coin page */
    public static String getUrl() {
        return SdkConfig.getInstance().ptbUrl;
    }

    public static String getServiceUrl() {
        return SdkConfig.getInstance().kefuUrl;
    }

    public static String getFeedbackUrl() {
        return SdkConfig.getInstance().feedbackUrl;
    }

    public static String getPrivacyUrl() {
        return ServerUrls.getInstance().getSdkUrl() + "web/privacy";
    }
}
