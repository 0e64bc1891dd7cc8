package com.c3733.sdk.listener;

/**
 * The game's login result.
 */
public interface OnLoginListener {

    void loginSuccess(LoginCallback callback);

    void loginCancel();
}
