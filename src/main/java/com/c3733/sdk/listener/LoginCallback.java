package com.c3733.sdk.listener;

/**
 * What the game gets at login: the member id to play as and the token its server can check.
 */
public class LoginCallback {

    public String mem_id;
    public String user_token;
}
