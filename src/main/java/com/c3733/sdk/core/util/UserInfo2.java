package com.c3733.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

public class UserInfo2 {
	
	public int id;
	public String nickname;
	public int status;
	public String xhId;
	public long loginTime;
	
	public boolean valid;
	
	public UserInfo2() {
	}
	
	/**
	 * A null json leaves every field at its default. valid is never set here.
	 */
	public UserInfo2(JSONObject json) {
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

	/**
	 * This checks permissions declared in the manifest, not whether they are granted. A failed
	 * package lookup returns true.
	 */
	public static boolean hasPermission(Context ctx, String permission) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] requestedPermissions = info.requestedPermissions;
			if (requestedPermissions == null) {
				return false;
			}
			for (String perm : requestedPermissions) {
				if (perm.equals(permission)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

}
