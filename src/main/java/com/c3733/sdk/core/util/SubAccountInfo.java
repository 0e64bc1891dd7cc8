/*
 * Holds one sub-account row and fills it from a server JSON object; keys that are missing read as
 * 0 or an empty string through the opt getters.
 */
package com.c3733.sdk.core.util;

import org.json.JSONObject;

/**
 * One sub-account of the logged-in platform account, as the server lists it.
 */
public class SubAccountInfo {
	
	public int id;
	public String nickname;
	public int status;
	public String xhId;
	public long loginTime;
	
	public boolean valid;
	
	public SubAccountInfo() {
	}
	
	/**
	 * A null object leaves every field at its default: zeros, null strings and valid false.
	 */
	public SubAccountInfo(JSONObject json) {
		if (json != null) {
			try {
				this.id = json.optInt("id");
				this.nickname = json.optString("nickname");
				this.status = json.optInt("status");
				this.xhId = json.optString("xh_id");
				this.loginTime = json.optLong("login_time");
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

}
