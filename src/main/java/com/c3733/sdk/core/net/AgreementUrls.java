/*
 * Appends the agreement page's path to the server's SDK base address.
 */
package com.c3733.sdk.core.net;

/**
 * The user agreement page.
 */
public final class AgreementUrls {

    public static String getAgreementUrl() {
        return ServerUrls.getInstance().getSdkUrl() + "float/help/agreement";
    }
}
