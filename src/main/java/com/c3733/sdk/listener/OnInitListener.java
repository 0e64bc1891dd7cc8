package com.c3733.sdk.listener;

/**
 * The game's init result.
 */
public interface OnInitListener {

    void initSuccess();

    void initFail(String message);
}
