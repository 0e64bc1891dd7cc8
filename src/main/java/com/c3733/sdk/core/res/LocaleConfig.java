package com.c3733.sdk.core.res;

/**
 * The language of the SDK's text: 1 = Simplified Chinese (the text in Strings and the shipped
 * country list); any other value picks the Traditional Chinese resources.
 */
public final class LocaleConfig {

    public static int language = 1;
}
