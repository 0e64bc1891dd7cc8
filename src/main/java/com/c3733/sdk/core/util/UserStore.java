/*
 * Keeps the device's saved accounts as one JSON array string in the "sdk_users" preferences under
 * "users". Every lookup re-reads and parses the whole array through getAll; saveUser and
 * removeUser read the list, edit it and rewrite all of it through write, with index 0 the newest.
 * Passwords go through ToastUtil.encrypt on write and ToastUtil.decrypt on read. Only seven
 * UserInfo fields are stored; the rest come back at their defaults.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, newest first, with their passwords sealed.
 */
public final class UserStore {

    private static final String FILE = "sdk_users";
    private static final String KEY = "users";

    public static List<UserInfo> getAll() {
        List<UserInfo> users = new ArrayList<>();
        try {
            // A missing entry reads as "[]", giving an empty list; a malformed array or entry
            // stops parsing there and returns the accounts read so far.
            JSONArray array = new JSONArray(PreferenceHelper.readString(context(), FILE, KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                UserInfo user = new UserInfo();
                user.username = json.optString("username");
                user.password = ToastUtil.decrypt(json.optString("password"));
                user.userId = json.optString("userId");
                user.nickname = json.optString("nickname");
                user.avatar = json.optString("avatar");
                user.email = json.optString("email");
                user.mobile = json.optString("mobile");
                users.add(user);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return users;
    }

    public static UserInfo getLatest() {
        List<UserInfo> users = getAll();
        // Null when no account is saved.
        return users.isEmpty() ? null : users.get(0);
    }

    public static UserInfo findUserByName(String username) {
        for (UserInfo user : getAll()) {
            // optString never yields null, so a stored username is safe to call equals on and a
            // null argument simply matches nothing.
            if (user.username.equals(username)) {
                return user;
            }
        }
        return null;
    }

    public static UserInfo findUser(String username, String password) {
        UserInfo user = findUserByName(username);
        // The decrypted stored password is compared with the plain one given; TextUtils.equals
        // also counts two nulls as equal.
        return user != null && TextUtils.equals(user.password, password) ? user : null;
    }

    public static UserInfo findByUserId(String userId) {
        for (UserInfo user : getAll()) {
            // A null or empty userId never matches, not even a record whose own userId is empty.
            if (!TextUtils.isEmpty(userId) && userId.equals(user.userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Saves the account as the newest; one saved before under the same name is replaced.
     */
    public static void saveUser(UserInfo user) {
        List<UserInfo> users = getAll();
        // Walks backwards so remove(i) does not shift entries still to be checked; every older
        // record with the same name goes.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).username.equals(user.username)) {
                users.remove(i);
            }
        }
        users.add(0, user);
        write(users);
    }

    public static void removeUser(String username) {
        List<UserInfo> users = getAll();
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).username.equals(username)) {
                users.remove(i);
            }
        }
        write(users);
    }

    private static void write(List<UserInfo> users) {
        JSONArray array = new JSONArray();
        try {
            for (UserInfo user : users) {
                JSONObject json = new JSONObject();
                json.put("username", user.username);
                // An empty password is stored as "" rather than encrypted.
                json.put("password", TextUtils.isEmpty(user.password) ? "" : ToastUtil.encrypt(user.password));
                json.put("userId", user.userId);
                json.put("nickname", user.nickname);
                json.put("avatar", user.avatar);
                json.put("email", user.email);
                json.put("mobile", user.mobile);
                array.put(json);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        PreferenceHelper.write(context(), FILE, KEY, array.toString());
    }

    private static Context context() {
        // Needs the SDK's context, so the store only works once GameSDK has one.
        return GameSDK.defaultSDK().getContext();
    }
}
