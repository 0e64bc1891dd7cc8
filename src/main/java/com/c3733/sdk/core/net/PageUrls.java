package com.c3733.sdk.core.net;

import com.game.sdk.core.SdkConfig;

/**
 * The platform's web pages that the SDK opens: the ones init names, and the privacy policy.
 */
public final class PageUrls {

    /** the platform-coin page */
    public static String getCoinPageUrl() {
        return SdkConfig.getInstance().ptbUrl;
    }

    public static String getServiceUrl() {
        return SdkConfig.getInstance().kefuUrl;
    }

    public static String getFeedbackUrl() {
        return SdkConfig.getInstance().feedbackUrl;
    }

    public static String getPrivacyUrl() {
        return ServerUrls.getInstance().getSdkUrl() + "sdk/privacy";
    }

    /** the page the gift tab's popup panel shows: init's "sqk_url" */
    public static String getPopupUrl() {
        return SdkConfig.getInstance().sqkUrl;
    }

    /** the page behind the account page's footer button: init's "recycle_url" */
    public static String getFooterUrl() {
        return SdkConfig.getInstance().recycleUrl;
    }

    /** the page of the float menu's info panel: init's "more_url" */
    public static String getPageUrl() {
        return SdkConfig.getInstance().moreUrl;
    }
}
