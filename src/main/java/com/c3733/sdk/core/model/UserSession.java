/*
 * Eagerly created singleton for the current user's profile. update copies fields from a user JSON
 * object and marks the session logged in, or logged out when the object is null or parsing throws.
 * update also writes a non-empty avatar back to the stored account that UserStore finds by the
 * parsed user id. clear resets the profile, and toString renders a query-string style summary.
 */
package com.c3733.sdk.core.model;

import android.text.TextUtils;

import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.UserStore;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

public final class UserSession {

	private static final UserSession instance = new UserSession();

	public String username;
	public String nickname;
	/**
	 * 后台对用户表的唯一id
	 */
	private String userId;
	/** 头像 */
	public String avatar;
	/** 手机号 */
	public String mobile;
	/**
	 * 平台币
	 */
	public String ptb;
	/**
	 * 是否官方身份
	 */
	public boolean isOfficial;
	/**
	 * 实名认证状态
	 */
	public int authStatus;
	/** 是否登录 */
	public boolean loggedIn;
	/** 是否超级vip会员 */
	public boolean isSvip;
	/** 超级会员到期时间 */
	public long svipTime;

	private int cwkRemainDays;
	private int isCwkMember;

	public int sqkRemainDays;
	public int isSqkMember;
	/** 密保提示文案 */
	public String securityPwdMsg;

	private UserSession() {
		super();
	}

	public static UserSession getInstance() {
		return instance;
	}

	public static void update(JSONObject jo) {
		if (jo == null) {
			instance.loggedIn = false;
			Logger.warn("parseUserInfo", "userInfo is null");
			return;
		}

		try {
			instance.securityPwdMsg = jo.optString("security_pwd_msg");

			String avatar = jo.optString("avatar");
			instance.avatar = avatar;

			instance.username = jo.optString("username");
			instance.nickname = jo.optString("nickname");
			instance.userId = jo.optString("user_id");
			instance.mobile = jo.optString("mobile");
			instance.ptb = jo.optString("ptb");
			String official = jo.optString("is_official");
			// optString turns a JSON boolean true into "true" and a number 1 into "1", so both
			// forms are accepted.
			instance.isOfficial = "true".equals(official) || "1".equals(official);

			instance.authStatus = 0;
			// Set before the remaining reads; if a later step throws, the catch sets it back to
			// false, but fields already copied keep their new values.
			instance.loggedIn = true;
			instance.authStatus = jo.optInt("auth_status");

			instance.isSvip = jo.optBoolean("is_svip");
			// When is_svip is false, svipTime is not updated and keeps its previous value.
			if (instance.isSvip) {
				instance.svipTime = jo.optLong("sviptime");
			}

			instance.cwkRemainDays = jo.optInt("cwk_remain_days");
			instance.isCwkMember = jo.optInt("is_cwk_member");

			instance.sqkRemainDays = jo.optInt("sqk_remain_days");
			instance.isSqkMember = jo.optInt("is_sqk_member");

			// keep the stored account's avatar in sync
			final UserInfo userInfo = UserStore.findByUserId(instance.userId);
			if (userInfo != null && !TextUtils.isEmpty(avatar)) {
				userInfo.avatar = avatar;
				UserStore.saveUser(userInfo);
			}
		} catch (Exception e) {
			Logger.logException(e);
			instance.loggedIn = false;
		}
	}

	public static void clear() {
		instance.avatar = null;
		instance.username = null;
		instance.nickname = null;
		instance.userId = null;
		instance.mobile = null;
		// ptb is reset to "0" rather than null, unlike the other strings.
		instance.ptb = "0";
		instance.isOfficial = false;
		instance.authStatus = 0;
		instance.loggedIn = false;
		instance.isSvip = false;
		instance.svipTime = 0;

		instance.cwkRemainDays = 0;
		instance.isCwkMember = 0;

		instance.sqkRemainDays = 0;
		instance.isSqkMember = 0;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		// The "success" key reports loggedIn.
		sb.append("success=").append(loggedIn);
		sb.append("&username=").append(username);
		sb.append("&nickname=").append(nickname);
		sb.append("&user_id=").append(userId);
		sb.append("&mobile=").append(mobile);
		sb.append("&ptb=").append(ptb);
		sb.append("&auth_status=").append(authStatus);
		return sb.toString();
	}

}
