package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKActivity;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.common.Analytics;
import com.c3733.sdk.core.state.AppState;
import com.c3733.sdk.core.common.DeviceInfo;
import com.c3733.sdk.core.net.BoxUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.UserSession;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.widget.dialog.ConfirmDialog;
import com.c3733.sdk.core.widget.dialog.WebViewDialog;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Launches the box app, web views, proxy activities or process exit.
 */
public class SdkLauncher {

 	/**
 	 * Tries the META-INF/gamechannel entry first and falls back to META-INF/huosdk only when the
 	 * first gives an empty value. readAgentGame returns "" on any failure, so "" comes back when
 	 * both fail.
 	 */
 	public static String readChannelMeta(Context ctx) {
		String agentGame = readAgentGame(ctx, "META-INF/gamechannel");
		if (TextUtils.isEmpty(agentGame)) {
			agentGame = readAgentGame(ctx, "META-INF/huosdk");
		}
		return agentGame;
	}

	/**
	 * Changes no state itself; the effect depends on receivers of "action.logout" registered with
	 * LightBroadcastManager.
	 */
	public static void logout() {
		Intent intent = new Intent("action.logout");
		LightBroadcastManager.getInstance().sendBroadcast(intent);
	}

	/**
	 * With no box package, a ConfirmDialog is shown instead of a download. Otherwise the launch
	 * URI carries the app's name, actionType, autoOpen and the caller's package.
	 */
	public static void openGameCenter(Context context, int actionType, boolean autoOpen) {
		String packageName = ToastUtil.getBoxPackage();
		if (!TextUtils.isEmpty(packageName)) {
			// versions below 4000 cannot handle the launch action
			if (InputUtil.getVersionCode(context, packageName) < 4000) {
				AppUtils.launchApp(GameSDK.defaultSDK().getContext(), packageName);
				ToastUtil.show(Strings.VERSION_TOO_LOW);
				return;
			}
			try {
				StringBuilder uri = new StringBuilder();
				// Values are appended unencoded. For example, actionType 2 and autoOpen true give
				// "...&ac=2&inl=true&pn=" followed by the caller's package.
				uri.append("a3733://launch?gameName=")
				.append(AppUtils.getAppName(GameSDK.defaultSDK().getContext()))
				.append("&ac=")
				.append(actionType)
				.append("&inl=")
				.append(autoOpen)
				.append("&pn=")
				.append(context.getPackageName());
				
				// Intent.getIntent parses the string into a view intent with the URI as data.
				// setPackage makes only the box app eligible, and NEW_TASK lets a non-Activity
				// context start it. A parse error or no matching activity lands in the catch.
				Intent intent = Intent.getIntent(uri.toString());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage(packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.logException(e);
				ToastUtil.show(Strings.LAUNCH_FAILED);
			}
		} else {
			ConfirmDialog dlg = new ConfirmDialog(context);
			dlg.show();
		}
	}

	/**
	 * The target class travels only as its name, in the "proxy_type" extra of an SDKActivity
	 * intent; NEW_TASK lets callers pass a non-Activity context.
	 */
	public static void startProxyActivity(Context context, Class clazz) {
		Intent intent = new Intent(context, SDKActivity.class);
		intent.putExtra("proxy_type", clazz.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Every value in params must be a String, since each one is cast; any other type throws
	 * ClassCastException. A key named "proxy_type" would overwrite the class name, because the
	 * params are put after it.
	 */
	public static void startProxyActivityWithParams(Context context, Class clazz, Map params) {
		Intent intent = new Intent(context, SDKActivity.class);
		intent.putExtra("proxy_type", clazz.getName());

		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			String value = (String) params.get(key);
			intent.putExtra(key, value);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startTrade(Context context, String tradeId) {
		if (SdkConfig.isBoxRestricted()) {
			ToastUtil.show(Strings.BOX_UNAVAILABLE);
			return;
		}
		String packageName = ToastUtil.getBoxPackage();
		
		boolean installed = AppUtils.isInstalled(GameSDK.defaultSDK().getContext(), packageName);
		if (installed) {
			// older versions do not support the trade action, fall back to the game page
			if (InputUtil.getVersionCode(context, packageName) < 1702) {
				openGameActionWithParam(context, SdkConfig.getInstance().gameId, 4, null);
				return;
			}
			try {
				StringBuilder uri = new StringBuilder();
				uri.append("a3733://action?")
				.append("tradeId=")
				.append(tradeId)
				.append("&millis=")
				.append(System.currentTimeMillis());
				
				
				Intent intent = Intent.getIntent(uri.toString());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage(packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.logException(e);
				ToastUtil.show(Strings.LAUNCH_FAILED);
			}
		} else {
			AppUtils.startDownload(GameSDK.defaultSDK().getContext(), BoxUrls.getDownloadUrl(), null);
		}
	}

	public static void openGameAction(Context context, String gameId, int index) {
		openGameActionWithParam(context, gameId, index, null);
	}
	
	public static void openGameActionWithParam(Context context, String gameId, int index, String action) {
		
		if (SdkConfig.isBoxRestricted()) {
			ToastUtil.show(Strings.BOX_UNAVAILABLE);
			return;
		}
		String packageName = ToastUtil.getBoxPackage();
		
		boolean installed = AppUtils.isInstalled(GameSDK.defaultSDK().getContext(), packageName);
		if (installed) {
			if (InputUtil.getVersionCode(context, packageName) < 1070) {
				AppUtils.launchApp(GameSDK.defaultSDK().getContext(), packageName);
				ToastUtil.show(Strings.VERSION_TOO_LOW);
				return;
			}
			try {
				StringBuilder uri = new StringBuilder();
				uri.append("a3733://action?")
				.append("gameId=")
				.append(gameId)
				.append("&index=")
				.append(index)
				.append(TextUtils.isEmpty(action) ? "" : "&action=" + action)
				.append("&millis=")
				.append(System.currentTimeMillis());
				Intent intent = Intent.getIntent(uri.toString());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage(packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.logException(e);
				ToastUtil.show(Strings.LAUNCH_FAILED);
			}
		} else {
			AppUtils.startDownload(GameSDK.defaultSDK().getContext(), BoxUrls.getDownloadUrl(), null);
		}
	}

	/**
	 * When ToastUtil.isEmpty reports the url empty, a toast is shown and nothing opens; otherwise
	 * title, url and data are handed as given to a new WebViewDialog.
	 */
	public static void openWebView(Context context, String title, String url, byte[] data) {
		if (ToastUtil.isEmpty(url)) {
			ToastUtil.show(Strings.EMPTY_URL);
			return ;
		}
		
		WebViewDialog dlg = new WebViewDialog(context);
		dlg.setTitle(title);
		dlg.setUrl(url);
		dlg.setPostData(data);
		dlg.show();
	}

	/**
	 * Sources are tried in order until one gives a non-empty name: the session's channel, then the
	 * device's channel, then the client id.
	 */
	public static String getChannelName() {
		String client_id = CoreApi.getSdkParam().clientId;

		String channelName = null;
		channelName = UserSession.getInstance().getChannelName();
		if (TextUtils.isEmpty(channelName)) {
			channelName = DeviceInfo.getInstance().getChannel(GameSDK.defaultSDK().getContext());
		}

		// derive the channel from the last part of the client id
		if (TextUtils.isEmpty(channelName)) {
			if (ToastUtil.isEmpty(client_id) || "default".equalsIgnoreCase(client_id)) {
				channelName = "empty";
			} else {
				try {
					// split drops trailing empty strings. "abc_17" gives ["abc","17"] and the
					// channel "cps17". "abc" and "abc_" give one element and "empty". "_" gives an
					// empty array, so array[-1] throws and the catch sets "empty".
					String[] array = client_id.split("_");
					if (array != null && array.length != 1) {
						channelName = "cps" + array[array.length - 1];
					} else {
						channelName = "empty";
					}
				} catch (Exception e) {
					Logger.logException(e);
					channelName = "empty";
				}
			}
		}
		
		return channelName;
	}
	
	/**
	 * Unlike the other launch URIs, the target url is percent-encoded with Uri.encode, so its own
	 * ? and & stay inside the url parameter. Only an empty package leads to the download;
	 * installation is not checked here.
	 */
	public static void openUrl(Context context, String url) {
		if (SdkConfig.isBoxRestricted()) {
			ToastUtil.show(Strings.BOX_UNAVAILABLE);
			return;
		}
		String packageName = ToastUtil.getBoxPackage();
		if (!TextUtils.isEmpty(packageName)) {
			try {
				StringBuilder uri = new StringBuilder();
				uri.append("a3733://action?")
				.append("url=")
				.append(Uri.encode(url))
				.append("&millis=")
				.append(System.currentTimeMillis());
				Intent intent = Intent.getIntent(uri.toString());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage(packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.logException(e);
				ToastUtil.show(Strings.LAUNCH_FAILED);
			}
		} else {
			AppUtils.startDownload(GameSDK.defaultSDK().getContext(), BoxUrls.getDownloadUrl(), null);
			ToastUtil.show(Strings.BOX_UNAVAILABLE);
		}
	}
	
	/**
	 * sourceDir is the installed APK's path, so the entry is read from the APK file itself. The
	 * entry must be JSON with an "agentgame" string; a missing entry, bad JSON or a missing key is
	 * logged and gives "".
	 */
	private static String readAgentGame(Context ctx, String filePath) {
		String sourceDir = ctx.getApplicationInfo().sourceDir;
		String result = ApkEntryReader.readEntry(sourceDir, filePath);
		String agentGame = "";
		
		try {
			JSONObject json = new JSONObject(result);
			agentGame = json.getString("agentgame");
		} catch (Exception e) {
			Logger.logException(e);
		}

		return agentGame;
	}

	/**
	 * The box is launched only when its package is known and installed; otherwise the box download
	 * starts.
	 */
	public static void openDefaultApp() {
		if (SdkConfig.isBoxRestricted()) {
			ToastUtil.show(Strings.BOX_UNAVAILABLE);
			return;
		}
		String packageName = ToastUtil.getBoxPackage();
		if (ToastUtil.isEmpty(packageName) || !AppUtils.isInstalled(GameSDK.defaultSDK().getContext(), packageName)) {
			AppUtils.startDownload(GameSDK.defaultSDK().getContext(), BoxUrls.getDownloadUrl(), null);
		} else {
			AppUtils.launchApp(GameSDK.defaultSDK().getContext(), packageName);
		}
	}


	/**
	 * Analytics is told about the exit before anything else. When AppState reports active,
	 * AppExiter.exit takes over and this method returns without killing the process. Otherwise an
	 * Activity that is not already finishing is finished, and the process is killed at once, also
	 * when there is no activity context.
	 */
	public static void exitApp() {
		Context ctx = GameSDK.defaultSDK().getActivityContext();
		Analytics.getInstance().onExit();

		if (ctx != null) {
			AppState state = AppState.getInstance();
			if (state.isActive()) {
				AppExiter.exit(ctx);
				return;
			} else if (ctx instanceof Activity) {
				if (!((Activity) ctx).isFinishing()) {
					// finish the activity, then the process is killed below
					((Activity) ctx).finish();
				}
			}
		}
        
        android.os.Process.killProcess(android.os.Process.myPid());
	}


	/**
	 * Opens what an entry of the exit dialog links to: a web page (type Strings.linkTypeUrl) in
	 * the SDK's web dialog, any other address in the box app.
	 */
	public static void launch(Context context, String linkType, String linkValue) {
		// The constant is the receiver of equals, so a null linkType goes to openUrl instead of
		// throwing.
		if (Strings.linkTypeUrl.equals(linkType)) {
			openWebView(context, "", linkValue, null);
		} else {
			openUrl(context, linkValue);
		}
	}
}
