package com.c3733.sdk.core.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * A platform account: the logged-in user, or one saved on this device.
 */
public class UserInfo {

    public String userId;
    public String username;
    public String password;
    public String token;
    public String account;
    public String nickname;
    public String avatar;
    public String email;
    public String mobile;
    public String birthday;
    public boolean verified;
    /** 1 when the account has a security question */
    public int securityFlag;
    /** 1 when the account has a password of its own */
    public int pwdFlag;
    public String question;
    public String title;
    public String deviceId;
    public String channel;
    public boolean firstLogin;
    public String tip;
    public String phoneCode;
    public String loginPhoneS1;
    public String loginPhoneS2;
    /** the sub-account playing now, by id or as a record */
    public int xiaohaoId;
    public SubAccountInfo xiaohao;

    public static boolean hasSavedAccount(Context context) {
        return !UserStore.getAll().isEmpty();
    }

    /**
     * Passwords are 6 to 20 characters.
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 20;
    }
    /**
     * A record that names an account (stored records are keyed by username).
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(username);
    }

    /**
     * The kind of account; 1 is an account that changes its password through QuestionResetPasswordView and
     * cannot verify its identity. 0 unless the login reply names a kind.
     */
    public int accountType;
}
