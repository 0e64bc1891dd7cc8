package com.c3733.sdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * App and package helpers: the game's name, other apps' presence and launch, and links handed to
 * other apps.
 */
public class AppUtils {

	/**
	 * The label the game shows in the launcher.
	 */
	public static String getAppName(Context context) {
		PackageManager pm = context.getPackageManager();
		return context.getApplicationInfo().loadLabel(pm).toString();
	}

	/**
	 * An empty package name gives false.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the package's launcher activity in its own task. A package without one is logged and
	 * nothing starts.
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Logger.warn("no launch activity for " + packageName);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * The box app is not downloaded by the SDK: its download page is handed to the browser (or
	 * to packageName) like any other link.
	 */
	public static void startDownload(Context context, String url, String packageName) {
		openLink(context, url, packageName);
	}

	/**
	 * Opens the url with ACTION_VIEW in a new task. packageName limits it to that app; null lets
	 * the system choose. An empty url does nothing, and no app to open it is logged.
	 */
	public static void openLink(Context context, String url, String packageName) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(packageName)) {
			intent.setPackage(packageName);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
