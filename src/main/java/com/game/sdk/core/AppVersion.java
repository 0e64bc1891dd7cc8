/*
 * Lazily created single AppVersion, filled by parseVersion from the JSON in the "/properties"
 * resource. A missing resource or bad JSON leaves Version's defaults in place, and a parse error
 * is logged.
 */
package com.game.sdk.core;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.entity.Version;

import org.json.JSONObject;

public final class AppVersion extends Version {
	private static AppVersion instance;

	public static AppVersion getInstance() {
		if (instance == null) {
			instance = new AppVersion();
		}
		return instance;
	}

	//初始化加载项目版本信息
	private AppVersion() {
		String text = ResourceCache.readResourceText("/properties");
		if (text != null) {
			try {
				parseVersion(new JSONObject(text));
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
}
