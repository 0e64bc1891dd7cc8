package com.c3733.sdk.core.util;

/**
 * Screen facts the input pages read while they build themselves.
 */
public final class ScreenConfig {

    /**
     * True when the screen is wider than tall. The pages then turn off the input method's
     * full-screen extract UI, which would cover the whole dialog. Read once, when this class is
     * first used: the game keeps one orientation.
     */
    public static boolean landscape = DimenUtil.getScreenWidth() > DimenUtil.getScreenHeight();
}
