/*
 * Provides level-specific entry points that, when enabled, write a message to logcat and forward
 * it to LogManager with a numeric level: 1 debug, 2 info, 3 warn, 4 error. enabled is copied from
 * SdkConfig once when the class loads, so later SdkConfig changes reach it only if the field is
 * assigned. Null messages are dropped.
 */
package com.c3733.sdk.core.util;

import android.util.Log;

import com.game.sdk.core.SdkConfig;

public final class Logger {
	
	public static boolean enabled = SdkConfig.isDebugShowLog();
	
	/**
	 * The one-argument forms use the tag "SdkLog".
	 */
	public static void debug(String message) { debug("SdkLog",message); }
	public static void debug(String tag, String message) {
		if (enabled && message != null) {
			Log.d(tag, message);
			LogManager.getInstance().log(1, tag, message);
		}
	}
	
	/**
	 * Stack traces go only to LogManager, not to logcat, at level 3 with a null tag.
	 */
	public static void  logException(Throwable t) {
		if (enabled) {
			String trace = Log.getStackTraceString(t);
			LogManager.getInstance().log(3, null, trace);
		}
	}
	
	public static void info(String message) { info("SdkLog",message); }
	public static void info(String tag, String message) {
		if (enabled && message != null) {
			Log.i(tag, message);
			LogManager.getInstance().log(2, tag, message);
		}
	}
	
	public static void error(String message) { error("SdkLog",message); }
	public static void error(String tag, String message) {
		if (enabled && message != null) {
			Log.e(tag, message);
			LogManager.getInstance().log(4, tag, message);
		}
	}
	
	public static void warn(String message) { warn("SdkLog",message); }
	public static void warn(String tag, String message) {
		if (enabled && message != null) {
			Log.w(tag, message);
			LogManager.getInstance().log(3, tag, message);
		}
	}
}
