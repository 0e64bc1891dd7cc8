package com.game.sdk.core;

import android.app.Activity;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.manager.FloatManager;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.SubAccountInfo;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.listener.OnLoginListener;

/**
 * The SDK's state behind GameSDK: the game's parameters and the logged-in user.
 */
public final class CoreApi {

    private static final CoreApi instance = new CoreApi();
    private final SdkParam sdkParam = new SdkParam();
    private UserInfo userInfo;
    /** The sub-account playing now. */
    public final Session session = new Session();
    private Activity activity;
    private OnLoginListener loginListener;

    public static final class Session {
        public int subAccountId;
        public SubAccountInfo subAccount;
    }

    public static CoreApi getCoreApi() {
        return instance;
    }

    public static SdkParam getSdkParam() {
        return instance.sdkParam;
    }

    /**
     * The logged-in user, or null.
     */
    public static UserInfo getUserInfo() {
        return instance.userInfo;
    }

    /**
     * The user is in: later requests carry the token that the login reply gave.
     */
    public static void loginSuccess(UserInfo user) {
        if (user.token == null) {
            user.token = instance.sdkParam.userToken;
        }
        instance.userInfo = user;
    }

    public static boolean isLogin() {
        return instance.userInfo != null;
    }

    /**
     * Opens the login dialog over the game; the result goes to the listener.
     */
    public void login(Activity activity, OnLoginListener listener) {
        this.activity = activity;
        this.loginListener = listener;
        new LoginView(activity).setLoginListener(listener).showDialog();
    }

    /**
     * Enters the game as one of the account's sub-accounts once the server says it may play; the
     * game then hears of it as its login (LoginResponseHandler).
     */
    public void switchTo(SubAccountInfo subAccount) {
        LoadingIndicator.show(activity);
        SdkApi.checkXiaohaoStatus(subAccount.xhId, new LoginResponseHandler(this, subAccount, loginListener, activity));
    }

    /**
     * Shows the float ball over the game while a user is logged in, and takes it away otherwise.
     * A null activity means the game's current one.
     */
    public void updateFloatButton(Activity activity) {
        if (!isLogin()) {
            FloatManager.getInstance().hide();
            return;
        }
        FloatManager.getInstance().show(activity != null ? activity : (Activity) GameSDK.defaultSDK().getActivityContext());
    }

    public void updateAccountMenu(UserInfo user) {
        FloatManager.getInstance().refreshMenu();
    }

    /**
     * Orders the payment from the server, then opens the cashier; the result reaches the listener.
     */
    public void pay(Activity activity, com.c3733.sdk.params.PayParams params, com.c3733.sdk.listener.OnPayListener listener) {
        payInfo = params;
        payListener = listener;
        LoadingIndicator.show(activity);
        SdkApi.submitPay(params, new CreateOrderHandler(this, activity));
    }

    public void logout() {
        new LogoutRunnable(this).run();
    }

    void resetLogin() {
        userInfo = null;
        sdkParam.userToken = null;
        com.c3733.sdk.core.session.UserSession.getInstance().setUnderageToken(null);
        // the next login starts from the form
        SdkConfig.setAutoLogin(false);
    }

    /** The payment in progress: the game's parameters, then the order fields the server gave. */
    public com.c3733.sdk.params.PayParams payInfo;
    private com.c3733.sdk.listener.OnPayListener payListener;

    public com.c3733.sdk.params.PayParams getParams() {
        return payInfo;
    }

    /**
     * The payment succeeded: the game's pay listener is told, with the text to show.
     */
    public static void paySuccess(String message) {
        com.c3733.sdk.core.util.Logger.info("pay success", message);
        if (instance.payListener != null) {
            instance.payListener.paySuccess(message);
        }
    }

    /**
     * The payment failed or was refused: the game's pay listener is told why.
     */
    public static void payError(String message) {
        com.c3733.sdk.core.util.Logger.info("pay error", message);
        if (instance.payListener != null) {
            instance.payListener.payError(message);
        }
    }

    /** the anti-addiction heartbeat while a player is in the game; null when none runs */
    private Runnable heartbeat;

    /**
     * The player is in the game: the anti-addiction check runs now, then every
     * SdkConfig.getHeartbeat() seconds, reporting the time played, until logout. A notice the
     * server sends back shows over the game (NoticeHandler).
     */
    public static void onEnterGame() {
        // requests from now on name the sub-account
        if (instance.userInfo != null) {
            instance.userInfo.xiaohao = instance.session.subAccount;
            instance.userInfo.xiaohaoId = instance.session.subAccountId;
        }
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        final long seconds = SdkConfig.getHeartbeat();
        if (instance.heartbeat != null) {
            handler.removeCallbacks(instance.heartbeat);
        }
        com.c3733.sdk.core.net.SdkApi.reportUnderagePlay(false, 0, new NoticeHandler());
        // the platform's popup for the player, if it has one
        SdkApi.fetchPopup(new PopupHandler());
        instance.heartbeat = new Runnable() {
            @Override
            public void run() {
                // Logout, or a newer session, ends this one.
                if (!isLogin() || instance.heartbeat != this) {
                    return;
                }
                com.c3733.sdk.core.net.SdkApi.reportUnderagePlay(true, seconds, new NoticeHandler());
                handler.postDelayed(this, seconds * 1000);
            }
        };
        handler.postDelayed(instance.heartbeat, seconds * 1000);
    }

    /**
     * The anti-addiction notice that stops play, over the game's Activity: the message with an
     * "exit game" button (which ends the game when exitOnConfirm), and for a player without
     * real-name verification a second button that opens it.
     */
    public static void showForceDialog(String title, String message, final boolean exitOnConfirm, boolean authenticated) {
        final android.app.Activity activity = (android.app.Activity) com.c3733.sdk.GameSDK.defaultSDK().getActivityContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        com.c3733.sdk.core.ui.floatview.dialog.TipDialog dialog = new com.c3733.sdk.core.ui.floatview.dialog.TipDialog(activity);
        dialog.setStyle(authenticated ? 1 : 3);
        dialog.show(title, message, com.c3733.sdk.core.res.Strings.exitGame,
                authenticated ? "" : com.c3733.sdk.core.res.Strings.realNameVerify,
                new com.c3733.sdk.core.ui.floatview.dialog.TipDialogListener() {
                    @Override
                    public void onLeftClick() {
                        if (exitOnConfirm) {
                            com.c3733.sdk.core.util.SdkLauncher.exitApp();
                        }
                    }

                    @Override
                    public void onRightClick() {
                        new com.c3733.sdk.core.ui.floatview.dialog.RealNameDialog(activity).show();
                    }
                });
    }

    /**
     * After the day's news came (ToutiaoCallback): the news, then the game's activity when the
     * reply had one, each over the game at most once a day; "remind tomorrow" keeps it away until
     * the next day.
     */
    public static void showStartupDialogs(boolean withActivity) {
        android.app.Activity activity = (android.app.Activity) GameSDK.defaultSDK().getActivityContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        com.c3733.sdk.core.model.ActivityRepository repository = com.c3733.sdk.core.model.ActivityRepository.getInstance();
        java.util.List news = repository.getValidNews();
        if (news != null && !news.isEmpty() && SdkConfig.shouldShowTouTiao()) {
            StringBuilder titles = new StringBuilder();
            for (Object item : news) {
                titles.append(titles.length() == 0 ? "" : "\n").append(((com.c3733.sdk.core.model.NewsArticle) item).title);
            }
            showDailyTip(activity, com.c3733.sdk.core.res.Strings.newsDialogTitle, titles.toString(), new NewsTipDismissListener());
        }
        com.c3733.sdk.core.model.ActivityDetail detail = repository.getDetail();
        if (withActivity && detail != null && !android.text.TextUtils.isEmpty(detail.getTitle()) && SdkConfig.shouldShowActivity()) {
            showDailyTip(activity, detail.getTitle(), detail.getSmallText(), new ActivityTipDismissListener());
        }
    }

    /** A start-up tip with "close" and "remind tomorrow"; the callback hears which one closed it. */
    private static void showDailyTip(android.app.Activity activity, String title, String text,
            final com.c3733.sdk.core.widget.dialog.ActivityDialogCallback callback) {
        new com.c3733.sdk.core.ui.floatview.dialog.TipDialog(activity).show(title, text, com.c3733.sdk.core.res.Strings.close,
                com.c3733.sdk.core.res.Strings.remindTomorrow, new com.c3733.sdk.core.ui.floatview.dialog.TipDialogListener() {
                    @Override
                    public void onLeftClick() {
                        callback.onDismiss(false);
                    }

                    @Override
                    public void onRightClick() {
                        callback.onDismiss(true);
                    }
                });
    }
}
