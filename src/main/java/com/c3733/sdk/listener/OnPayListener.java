package com.c3733.sdk.listener;

/**
 * The game's pay result: one call per payment, with the text to show.
 */
public interface OnPayListener {

    void paySuccess(String message);

    void payError(String message);
}
