package com.c3733.sdk.core.util;

/**
 * Told which link of a text was tapped.
 */
public interface LinkListener {

    void onLinkClick(String url);
}
