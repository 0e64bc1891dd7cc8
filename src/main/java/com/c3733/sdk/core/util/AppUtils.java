package com.c3733.sdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
	 * Hands the download of an APK (the box app's) to the system's DownloadManager, into the app's
	 * external Download folder (the SDK's file provider shares it). When it is complete the
	 * install screen (InstallApkPermissionActivity) takes the file; a failed download is toasted.
	 */
	public static void startDownload(Context context, String url, String packageName) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final Context app = context.getApplicationContext();
		String name = Uri.parse(url).getLastPathSegment();
		if (TextUtils.isEmpty(name)) {
			name = "download";
		}
		if (!name.endsWith(".apk")) {
			name += ".apk";
		}
		final java.io.File file = new java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), name);
		file.delete();
		android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
		request.setTitle(name);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationUri(Uri.fromFile(file));
		final long id = ((android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		android.content.BroadcastReceiver done = new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
					return;
				}
				app.unregisterReceiver(this);
				if (file.length() == 0) {
					com.c3733.sdk.core.toast.ToastUtil.show(com.c3733.sdk.core.res.Strings.DOWNLOAD_FAILED);
					return;
				}
				java.util.Map<String, String> params = new java.util.HashMap<String, String>();
				params.put(com.c3733.sdk.core.ui.apk.InstallApkPermissionActivity.PATH, file.getAbsolutePath());
				SdkLauncher.startProxyActivityWithParams(app, com.c3733.sdk.core.ui.apk.InstallApkPermissionActivity.class, params);
			}
		};
		android.content.IntentFilter filter = new android.content.IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			// the downloads provider is another app
			app.registerReceiver(done, filter, Context.RECEIVER_EXPORTED);
		} else {
			app.registerReceiver(done, filter);
		}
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

	/**
	 * The Android id of this device; empty when the system gives none.
	 */
	public static String getDeviceId(Context context) {
		String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * Opens the platform's customer-service page (the address init gave) in the SDK's web dialog.
	 */
	public static void openCustomerService() {
		com.c3733.sdk.core.util.SdkLauncher.openWebView(com.c3733.sdk.GameSDK.defaultSDK().getActivityContext(),
				com.c3733.sdk.core.res.Strings.customerServiceTitle, com.c3733.sdk.core.net.PageUrls.getServiceUrl(), null);
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens the platform's box app on its home page; without it, the dialog that offers the
	 * download is shown.
	 */
	public static void openGameCenter(Context context) {
		String packageName = com.c3733.sdk.core.toast.ToastUtil.getBoxPackage();
		if (TextUtils.isEmpty(packageName)) {
			new com.c3733.sdk.core.widget.dialog.ConfirmDialog(context).show();
		} else {
			launchApp(context, packageName);
		}
	}
}
