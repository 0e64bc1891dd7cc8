/*
 * Lets the JavaScript of a payment WebView hosted by PaymentActivity read session and device data,
 * open links and apps, run the platform-coin and order-query flows, and report pay results back to
 * the SDK. Bridge calls arrive on the WebView's own bridge thread. Methods that touch views,
 * dialogs or the activity post their work through a Handler made in the constructor, so it runs on
 * the thread that built this object. Plain getters answer directly on the bridge thread. The
 * shared state is the host activity, its WebView and the activity's PayParams object, which
 * queryOrder and startWechatPay change in place before using.
 */
package com.c3733.sdk.core.jsbridge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.game.sdk.core.AppVersion;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.CloudMessage;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.state.AppState;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.channel.WechatPayTask;
import com.c3733.sdk.core.ui.pay.dialog.PayResultDialog;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.InputUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.widget.dialog.FloatPanelDialog;
import com.c3733.sdk.params.PayParams;

import org.json.JSONObject;

/**
 * One instance serves one activity and one WebView. Single-argument overloads fill in a default
 * and delegate to the fuller method, so behaviour lives in one place per action.
 */
public class ClientJSInterface {
    PaymentActivity activity;
    WebView webView;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread running the
     * constructor; that thread must have a Looper, and every posted Runnable runs there in posting
     * order.
     */
    private Handler handler;

    public ClientJSInterface(PaymentActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        handler = new Handler();
    }

    @JavascriptInterface
    public void back() {
        Logger.info("back");
        // Posted because canGoBack and goBack must run on the WebView's thread. Page history wins
        // over closing, so the activity closes only when the WebView has nothing to go back to.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else if (activity != null) {
                    activity.close(false);
                }
            }
        });
    }

    @JavascriptInterface
    public void cancelPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.close(false);
                }
            }
        });
    }

    @JavascriptInterface
    public void cardPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public boolean checkInstall(String packageName) {
        // Answered synchronously on the bridge thread, so the page gets the boolean as the call's
        // return value.
        return AppUtils.isInstalled(activity.getActivity(), packageName);
    }

    @JavascriptInterface
    public void close() {
        Logger.info("close window");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.close();
                }
            }
        });
    }

    @JavascriptInterface
    public void close(boolean isFloat) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void dismissLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingIndicator.dismiss();
            }
        });
    }

    @JavascriptInterface
    public String getAuthInfo() {
        // Each put is inside one try, so if one throws, the keys added before it stay and the rest
        // are missing; the page always gets a JSON string, possibly partial.
        JSONObject object = new JSONObject();
        try {
            object.put("channel", SdkLauncher.getChannelName());
            // Mirrors whether logging is switched on, not a separate test flag.
            object.put("isTest", Logger.enabled);
            // Goes through getToken, so with no logged-in user the token field is an empty string.
            object.put("token", getToken());
            object.put("uuid", SdkConfig.getUuid());
            object.put("versionCode", AppVersion.getInstance().versionCode);
        } catch (Exception e) {
            Logger.logException(e);
        }
        String data = object.toString();
        Logger.info("getAuthInfo", data);
        return data;
    }

    @JavascriptInterface
    public String getFrom() {
        Logger.info("getFrom");
        // Fixed value, independent of any state.
        return "3";
    }

    @JavascriptInterface
    public String getGameId() {
        return SdkConfig.getInstance().gameId;
    }

    @JavascriptInterface
    public String getModel() {
        Logger.info("getModel");
        return Build.MODEL;
    }

    @JavascriptInterface
    public long getSubUserId() {
        // Prefers the numeric xiaohaoId field and falls back to the nested xiaohao object's id
        // only when that field is 0. For example, xiaohaoId 0 with xiaohao null returns 0, as does
        // having no user at all.
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.xiaohaoId != 0) {
                return userInfo.xiaohaoId;
            } else if (userInfo.xiaohao != null) {
                return userInfo.xiaohao.id;
            }
        }
        return 0;
    }

    @JavascriptInterface
    public String getToken() {
        UserInfo userInfo = CoreApi.getUserInfo();
        Logger.info("getToken");
        // No user gives "", otherwise whatever token the user holds, which this code does not
        // check for null.
        return userInfo == null ? "" : userInfo.token;
    }

    @JavascriptInterface
    public void goToBoxRoleDetail(String json) {
        // Not posted, so the launch starts from the bridge thread with the SDK's activity context
        // and the page's raw JSON.
        SdkLauncher.startTrade(GameSDK.defaultSDK().getActivityContext(), json);
    }

    @JavascriptInterface
    public void goToGame(String json) {
        Context ctx = GameSDK.defaultSDK().getContext();
        if (ctx != null) {
            Logger.info("goToGame", json);
            // Skipped silently when the SDK has no context; the page gets no error either way.
            SdkLauncher.openGameAction(ctx, json, 0);
        }
    }

    @JavascriptInterface
    public void goToPlatformCoin() {
        // With no activity nothing is posted at all, so neither branch below runs.
        if (activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Outside cloud mode, the pay centre view is hidden and the coin page opens in
                    // a floating panel whose dismissal closes the activity. An empty URL shows a
                    // toast instead of the panel.
                    if (!AppState.getInstance().isInCloud()) {
                        activity.hidePayCenterView();
                        String url = PageUrls.getCoinPageUrl();
                        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                activity.close(false);
                            }
                        };
                        if (ToastUtil.isEmpty(url)) {
                            ToastUtil.show(Strings.NO_PANEL_CONTENT);
                        } else {
                            new FloatPanelDialog(activity.getActivity()).show(url, "", listener);
                        }
                    } else {
                        // In cloud mode the activity closes first, then the request travels as a
                        // broadcast carrying this app's package name and the message content.
                        Context ctx = GameSDK.defaultSDK().getContext();
                        if (ctx != null) {
                            activity.close(false);
                            CloudMessage message = new CloudMessage(5005);
                            // Hand the request over to the cloud host by broadcast
                            if (ctx != null) {
                                Intent intent = new Intent();
                                intent.setAction("com.xm.sqss.cloudmsg.action.CLOUD_MSG");
                                intent.putExtra("msg_package_name", ctx.getPackageName());
                                intent.putExtra("msg_type", 100);
                                intent.putExtra("msg_content", message.getContent());
                                ctx.sendBroadcast(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public String init() {
        JSONObject object = new JSONObject();
        try {
            // Returns a constant JSON object; nothing is read or checked here.
            object.put("verify", 1);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return object.toString();
    }

    @JavascriptInterface
    public boolean isInCloud() {
        return AppState.getInstance().isInCloud();
    }

    @JavascriptInterface
    public void logout() {
        // Called directly from the bridge thread, not posted through the handler.
        GameSDK.defaultSDK().logout();
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        try {
            Logger.info("open app", packageName);
            // The lookup and the launch share one try, so any exception, including one from a
            // package with no launch intent, ends in the failure toast and a log entry.
            Intent intent = activity.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package is pinned on the intent only when the given name is non-empty.
            if (!ToastUtil.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            activity.getActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(Strings.OPEN_APP_FAILED);
            Logger.logException(e);
        }
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        Logger.info("openInBrowser", url);
        // Both one-argument link entry points end in openUrl(url, title), which passes the link to
        // AppUtils.openLink; the title is not passed on.
        openUrl(url);
    }

    @JavascriptInterface
    public void openInNewWindow(String url) {
    }

    @JavascriptInterface
    public void openUrl(String url) {
        openUrl(url, null);
    }

    @JavascriptInterface
    public void openUrl(String url, String title) {
        AppUtils.openLink(activity.getActivity(), url, null);
    }

    @JavascriptInterface
    public void openWindow(String url) {
        this.openWindow(url, null);
    }

    @JavascriptInterface
    public void openWindow(final String url, final String title) {
        Logger.info("open window", title + ":" + url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty URL stops here with a toast, so no activity or intent is created.
                if (ToastUtil.isEmpty(url)) {
                    ToastUtil.show(Strings.UNKNOWN_URL);
                    return;
                }
                // http and https links open in a new PaymentActivity. Any other scheme goes to the
                // system as an ACTION_VIEW intent, and if nothing can handle it the caught
                // exception becomes the failure toast.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    PaymentActivity.startActivity(activity.getActivity(), url, null);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        activity.getActivity().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show(Strings.OPEN_URL_FAILED);
                        Logger.logException(e);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void payError() {
        // Supplies the default failure text when the page passes no message.
        this.payError(Strings.PAY_FAILED);
    }

    @JavascriptInterface
    public void payError(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Run through the handler so the SDK's failure callback fires on the handler's
                // thread, not the bridge thread.
                CoreApi.payError(msg);
            }
        });
    }

    @JavascriptInterface
    public void paySuccess() {
        // Supplies the default success text when the page passes no message.
        this.paySuccess(Strings.PAY_SUCCESS);
    }

    @JavascriptInterface
    public void paySuccess(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CoreApi.paySuccess(msg);
            }
        });
    }

    @JavascriptInterface
    public void ptbPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
        // The loading indicator is dismissed in both callbacks, so it cannot stay up after the
        // request ends.
        LoadingIndicator.show(activity.getActivity(), Strings.PTB_PAY_LOADING);
        SdkApi.submitPtbPay(activity.payParams, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingIndicator.dismiss();
                // A success reply shows the result dialog with the server's own message; a failure
                // reply only toasts that message and keeps the activity open.
                if (response.isSuccess()) {
                    PayResultDialog dialog = new PayResultDialog(activity);
                    dialog.setMessage(response.getMessage());
                    dialog.show();
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(int state, String msg) {
                LoadingIndicator.dismiss();
                // A transport failure shows a fixed failure text instead of any server message.
                ToastUtil.show(Strings.PTB_PAY_FAILED);
            }
        });
            }
        });
    }

    @JavascriptInterface
    public void queryOrder() {
        this.queryOrder(null);
    }

    @JavascriptInterface
    public void queryOrder(String orderId) {
        // This is the activity's own PayParams object, so an order id set here stays on it for
        // later calls. A null or empty id keeps the existing order_id.
        PayParams payParams = activity.payParams;
        if (!ToastUtil.isEmpty(orderId)) {
            payParams.order_id = orderId;
        }
        Logger.info("queryOrder", payParams.order_id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingIndicator.show(activity.getActivity(), Strings.QUERY_ORDER_LOADING);
                // Reads activity.payParams again inside the Runnable, which is the same object
                // updated above.
                SdkApi.queryOrder(activity.payParams, new ApiCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        LoadingIndicator.dismiss();
                        if (response.isSuccess()) {
                            try {
                                // The order state comes from object "a". Only a status string
                                // equal to "2" counts as paid; any other value, a missing key or a
                                // parse error reports failure.
                                JSONObject data = response.getJsonObject("a");
                                String status = data.getString("status");
                                if ("2".equals(status)) {
                                    CoreApi.paySuccess(Strings.PAY_SUCCESS);
                                } else {
                                    CoreApi.payError(Strings.PAY_FAILED);
                                }
                                // Every outcome, including the catch block, the failure reply and
                                // the transport failure, closes the activity after reporting, so
                                // the page always ends after a query.
                                activity.close(false);
                            } catch (Exception e) {
                                Logger.logException(e);
                                CoreApi.payError(Strings.PAY_FAILED);
                                activity.close(false);
                            }
                        } else {
                            CoreApi.payError(response.getMessage());
                            activity.close(false);
                        }
                    }

                    @Override
                    public void onFailure(int state, String msg) {
                        LoadingIndicator.dismiss();
                        CoreApi.payError(Strings.PAY_FAILED);
                        activity.close(false);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public int sdkVersionCode() {
        return AppVersion.getInstance().versionCode;
    }

    @JavascriptInterface
    public String sdkVersionName() {
        return AppVersion.getInstance().versionName;
    }

    @JavascriptInterface
    public void sendEmail(String email) {
        // Subject and body are passed as empty strings; only the address comes from the page.
        InputUtil.sendEmail(activity.getActivity(), email, "", "");
    }

    @JavascriptInterface
    public void sendOpen(boolean open) {
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        // Supplies the default loading text when the page passes none.
        showLoadingDialog(Strings.loading);
    }

    @JavascriptInterface
    public void showLoadingDialog(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
        // Posted because showing the indicator needs the activity and the handler's thread.
        LoadingIndicator.show(activity.getActivity(), message);
            }
        });
    }

    @JavascriptInterface
    public void showSuccessDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
        // Always shows the fixed success text, whereas ptbPay shows the server's message.
        PayResultDialog dialog = new PayResultDialog(activity);
        dialog.setMessage(Strings.PAY_SUCCESS);
        dialog.show();
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(message);
            }
        });
    }

    @JavascriptInterface
    public void startWechatPay(String payParams) {
        PayParams params = activity.payParams;
        // Writes the page's pay string into the shared PayParams before the task is built, so the
        // task and later calls see the new value.
        params.pay_params = payParams;
        Logger.error("pay channel", "wechat_pay");
        // Runs on the bridge thread: the pay task starts first, then the activity is told a pay is
        // in progress.
        new WechatPayTask(activity, params).pay();
        activity.noticeWechatPay();
    }

    @JavascriptInterface
    public void updateSession() {
    }

    /** The page's "pay records" link. */
    @JavascriptInterface
    public void showPayHistory() {
        // Posted so the activity changes its views on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.showPayHistory();
            }
        });
    }

    /** The page's "about paying" link. */
    @JavascriptInterface
    public void showPayExplain() {
        // Posted for the same reason as showPayHistory: the activity's views change on the
        // handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.showPayExplain();
            }
        });
    }
}
