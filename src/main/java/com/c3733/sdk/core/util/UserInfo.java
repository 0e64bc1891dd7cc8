package com.c3733.sdk.core.util;

/**
 * The logged-in platform account.
 */
public class UserInfo {

    public String userId;
    public String username;
    public String token;
    /** the sub-account playing now, by id or as a record */
    public int xiaohaoId;
    public UserInfo2 xiaohao;
}
