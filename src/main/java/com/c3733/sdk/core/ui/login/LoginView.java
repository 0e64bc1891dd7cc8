/*
 * Hosts the login flow as a stack of pages inside a centered container. The container can be shown
 * in a non-cancelable AlertDialog through showDialog. The constructor pushes a retry/tab page or a
 * welcome page, then may push an email register page in debug mode or a quick-login page from
 * saved credentials. Pages receive this view and navigate by calling its show*Page methods. Six
 * page types come from an LruCache keyed by class name and are reused, while the others are built
 * fresh on each call. Keys go to the current page first, and back either pops a page or cancels
 * the login. onLoginSuccess persists the user, closes the dialog and raises follow-up dialogs.
 */
package com.c3733.sdk.core.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.c3733.sdk.GameSDK;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.session.UserSession;
import com.c3733.sdk.core.session.account.SavedAccount;
import com.c3733.sdk.core.ui.floatview.dialog.TipDialog;
import com.c3733.sdk.core.widget.dialog.InfoDialog;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.ui.account2.ForgotPasswordEmailView;
import com.c3733.sdk.core.ui.account2.BindEmailPromptView;
import com.c3733.sdk.core.ui.account2.EmailRegisterView;
import com.c3733.sdk.core.ui.account2.ForgotPasswordView;
import com.c3733.sdk.core.ui.account2.SecurityQuestionView;
import com.c3733.sdk.core.ui.login.page.AccountView;
import com.c3733.sdk.core.ui.account3.ChosenQuestionResetView;
import com.c3733.sdk.core.ui.account3.TabPagerView;
import com.c3733.sdk.core.ui.login.page.ModeView;
import com.c3733.sdk.core.ui.login.page.QuickLoginView;
import com.c3733.sdk.core.ui.login.page.RegisterView;
import com.c3733.sdk.core.ui.account3.SecurityMenuView;
import com.c3733.sdk.core.ui.login.page.WelcomeView;
import com.c3733.sdk.core.ui.login.guide.GuideDialog;
import com.c3733.sdk.core.util.InfoDialogContent;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.UserStore;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.HashMap;

/**
 * Login dialog content that stacks pages in a ViewStack. The current page gets first chance at
 * key events.
 */
public final class LoginView extends FrameLayout implements DialogInterface.OnKeyListener {

    /**
     * Pages are placed inside this container by pageStack, not inside LoginView directly.
     */
    private ViewGroup container;
    private Dialog dialog;
    private ViewStack pageStack;
    private OnLoginListener loginListener;
    /**
     * Skips forwarding the first window focus change to the Activity.
     */
    private boolean firstFocus = true;
    /**
     * Free-form values shared between pages through putCache and getCache.
     */
    private HashMap cache = new HashMap();
    /**
     * Package-private so UnregisterReceiverTask can unregister it.
     */
    BroadcastReceiver closeReceiver = new CloseReceiver(this);
    /**
     * Default LruCache sizing counts each entry as 1, so the 512 limit is far above the six keys
     * getOrCreatePage ever stores.
     */
    private LruCache lruCache;

    public LoginView(Context context) {
        super(context);

        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        lruCache = new LruCache(512);
        // 内容
        container = new FrameLayout(context);
        container.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(620), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);

        pageStack = new ViewStack(container);

        UserInfo user = loadSavedUser();
        Log.e("", "debugMode===>" + SdkApi.debugMode);
        // One of these two pages is always at the bottom of the stack, so backing out of a page
        // pushed below reaches it.
        if (SdkConfig.isBoxRestricted() || !AppUtils.isNetworkAvailable(context)) {
            showRetryPage();
        } else {
            showWelcomePage();
        }
        // Debug mode is one-shot: the flag is cleared so the next LoginView takes the normal path.
        if (SdkApi.debugMode) {
            showEmailRegisterPage();
            SdkApi.debugMode = false;
            SdkConfig.setShowSeaRegisterDialog(false);
        } else {
            boolean autoLogin = SdkConfig.isAutoLogin();
            // Quick login from stored config needs a saved account and auto-login enabled;
            // otherwise it falls back to the session's saved account.
            if (user != null && UserInfo.hasSavedAccount(context) && autoLogin) {
                Logger.error("QuickLogin", "user name：" + user.username);
                QuickLoginView quickLoginView = new QuickLoginView(this, context);
                pageStack.push(quickLoginView);
                quickLoginView.setUserInfo(user);
            } else if (!UserSession.getInstance().isEmpty()) {
                SavedAccount savedAccount = UserSession.getInstance().getSavedAccount();
                if (savedAccount != null) {
                    QuickLoginView quickLoginView = new QuickLoginView(this, context);
                    pageStack.push(quickLoginView);
                    quickLoginView.setSavedAccount(savedAccount);
                }
            }
        }
    }

    /**
     * Rebuilds the last user from SdkConfig according to the login type: 0 uses username and
     * password, 1 uses phone data, and 2 uses account and token. It returns null when any required
     * field is empty or the type is not 0, 1 or 2. A stored UserStore record is reused when found,
     * and a new UserInfo is filled in when not. For example, type 2 with an empty token returns
     * null.
     */
    public static UserInfo loadSavedUser() {
        UserInfo user = null;
        switch (SdkConfig.getLoginType()) {
            case 0:
                String username = SdkConfig.getUsername();
                String password = SdkConfig.getPassword();
                if (!ToastUtil.isEmpty(username) && !ToastUtil.isEmpty(password)) {
                    user = UserStore.findUser(username, password);
                    if (user == null) user = new UserInfo();
                    user.username = username;
                    user.password = password;
                }
                break;
            case 1:
                String loginPhone = SdkConfig.getLoginPhone();
                String phoneCode = SdkConfig.getPhoneCode();
                String loginPhoneS1 = SdkConfig.getLoginPhoneS1();
                String loginPhoneS2 = SdkConfig.getLoginPhoneS2();
                if (!ToastUtil.isEmpty(loginPhone) && !ToastUtil.isEmpty(phoneCode)
                        && !ToastUtil.isEmpty(loginPhoneS1) && !ToastUtil.isEmpty(loginPhoneS2)) {
                    // The lookup uses the phone alone; the code and both phone values are then
                    // copied onto whichever record is returned.
                    user = UserStore.findUserByName(loginPhone);
                    if (user == null) user = new UserInfo();
                    user.username = loginPhone;
                    user.phoneCode = phoneCode;
                    user.loginPhoneS1 = loginPhoneS1;
                    user.loginPhoneS2 = loginPhoneS2;
                }
                break;
            case 2:
                String account = SdkConfig.getUsername();
                String token = SdkConfig.getAuthToken();
                // The token is only required to be present; it is not copied onto the user.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(account)) {
                    user = UserStore.findUserByName(account);
                    if (user == null) user = new UserInfo();
                    user.username = account;
                }
                break;
        }
        return user;
    }

    /**
     * name must be one of the six class names below. Any other name leaves cachedPage null, and
     * LruCache.put throws on a null value.
     */
    private View getOrCreatePage(String name) {
        View cachedPage = (View) lruCache.get(name);
        if (cachedPage == null) {
            if (name.equals(TabPagerView.class.getName())) {
                cachedPage = new TabPagerView(this, getContext());
            } else if (name.equals(SecurityMenuView.class.getName())) {
                cachedPage = new SecurityMenuView(this, getContext());
            } else if (name.equals(ModeView.class.getName())) {
                cachedPage = new ModeView(this, getContext());
            } else if (name.equals(WelcomeView.class.getName())) {
                cachedPage = new WelcomeView(this, getContext());
            } else if (name.equals(EmailRegisterView.class.getName())) {
                cachedPage = new EmailRegisterView(this, getContext());
            } else if (name.equals(ForgotPasswordView.class.getName())) {
                cachedPage = new ForgotPasswordView(this, getContext());
            }
            lruCache.put(name, cachedPage);
        }
        return cachedPage;
    }

    public final LoginView setLoginListener(OnLoginListener listener) {
        loginListener = listener;
        return this;
    }

    /**
     * Builds the dialog once and reuses it until hideDialog clears the field. setContentView comes
     * after show() because AlertDialog installs its own layout on first show, which would replace
     * content set earlier.
     */
    public final void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            // Back is not handled by cancel; the dialog's key listener routes it to onKey.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);
            dialog.show();
            dialog.setContentView(this, new FrameLayout.LayoutParams(DimenUtil.dpToPx(620), ViewGroup.LayoutParams.WRAP_CONTENT));
            // 允许输入法弹出
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // 解决弹出时挤占底部布局
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // 隐藏状态栏
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 居中
            dialog.getWindow().setGravity(Gravity.CENTER);
            // 半透明
            dialog.getWindow().setDimAmount(0.4F);
        } else {
            dialog.show();
        }
    }

    /**
     * A null user is ignored. The order is persist, mark auto-login, report to CoreApi, close this
     * dialog and reset its stack, then deliver the result and open follow-up dialogs. Those
     * dialogs use the SDK's activity context because this dialog is already gone.
     */
    public final void onLoginSuccess(final UserInfo user, boolean savePassword) {
        if (user != null) {
            if (savePassword) {
                UserStore.saveUser(user);
                SdkConfig.setUsername(user.username);
                SdkConfig.savePassword(user.password);
            }
            SdkConfig.setAutoLogin(true);
            CoreApi.loginSuccess(user);

            hideDialog();
            new LoginResultTask(getContext(), loginListener).execute();
            // Short-circuit order means the login count is incremented only for users who are not
            // on their first login.
            if (!user.firstLogin && SdkConfig.incrementLoginCount()) {
                new GuideDialog(GameSDK.defaultSDK().getActivityContext()).show();
            }
            if ("2".equals(SdkConfig.getInstance().state)) {
                Context context = GameSDK.defaultSDK().getActivityContext();
                String appName = AppUtils.getAppName(context);
                // firstTime is multiplied by 1000 before formatting, and a value of 0 shows
                // NO_TIME_TEXT instead of a date.
                String firstTime = SdkConfig.getInstance().firstTime == 0 ? Strings.NO_TIME_TEXT : ToastUtil.formatTime(SdkConfig.getInstance().firstTime * 1000, "yyyy-MM-dd HH:mm:ss");
                InfoDialogContent notice = new InfoDialogContent();
                notice.type = 1;
                notice.title = "《" + appName + "》" + Strings.NOTICE_TITLE_SUFFIX;
                notice.message = appName + Strings.NOTICE_TIME_LABEL + "：" + firstTime;
                new InfoDialog(context).setInfo(notice).show();
            }
            if (!ToastUtil.isEmpty(user.tip)) {
                new TipDialog(getContext()).show(Strings.noticeTitle, user.tip, Strings.confirm, "", null);
            }

            SdkApi.fetchUserInfo(getContext(), null);
            // 提示绑定邮箱
            if ((ToastUtil.isEmpty(user.email)) && SdkConfig.getInstance().isHw && SdkConfig.getInstance().bangEmail && SdkConfig.shouldShowEmailBindDialog()) {
                new BindEmailPromptView(GameSDK.defaultSDK().getActivityContext()).show();
                SdkConfig.saveEmailBindDialogShownDate();
            }
        }
    }

    public final void showChosenQuestionPage(String username) {
        // Pages with constructor arguments are not cached; each call pushes a new instance.
        ChosenQuestionResetView resetView = new ChosenQuestionResetView(this, getContext(), username);
        pageStack.push(resetView);
    }

    public final void putCache(String key, Object value) {
        Logger.error("setCache", "key=" + key + ";value=" + value);
        cache.put(key, value);
    }

    public final void showAccountPage(String username, String password) {
        AccountView accountView = new AccountView(this, getContext(), username, password);
        pageStack.push(accountView);
    }

    public final void showSecurityQuestionPage(String... names) {
        SecurityQuestionView securityQuestionView = new SecurityQuestionView(this, getContext(), names);
        pageStack.push(securityQuestionView);
    }

    public final void hideDialog() {
        // Does nothing unless the dialog is showing; clearing the field makes the next showDialog
        // build a new dialog.
        if ((dialog != null) && (dialog.isShowing())) {
            if (pageStack != null) {
                pageStack.reset();
            }
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void showForgotPasswordEmailPage(String username) {
        ForgotPasswordEmailView emailView = new ForgotPasswordEmailView(this, getContext(), username);
        pageStack.push(emailView);
    }

    public final void showRegisterPage(String username) {
        RegisterView registerView = new RegisterView(this, getContext(), username);
        pageStack.push(registerView);
    }

    public final Object getCache(String key) {
        Logger.error("getCache", key);
        // Returns null when the key was never stored.
        return cache.get(key);
    }

    public final void showQuickLogin() {
        // TabPagerView is cached, so this method and showRetryPage push the same instance in
        // different modes.
        TabPagerView tabView = (TabPagerView) getOrCreatePage(TabPagerView.class.getName());
        tabView.showAccountTab();
        pageStack.push(tabView);
    }

    /**
     * 展示重试页
     */
    public final void showRetryPage() {
        TabPagerView tabView = (TabPagerView) getOrCreatePage(TabPagerView.class.getName());
        // Unlike showQuickLogin, this selects the default tab.
        tabView.selectDefaultTab();
        pageStack.push(tabView);
    }

    public final void showSecurityMenuPage() {
        pageStack.push(getOrCreatePage(SecurityMenuView.class.getName()));
    }

    public final void showEmailRegisterPage() {
        pageStack.push(getOrCreatePage(EmailRegisterView.class.getName()));
    }

    public final void showModePage() {
        // When isHw is set, this method pushes ForgotPasswordView instead of ModeView.
        if (SdkConfig.getInstance().isHw) {
            pageStack.push(getOrCreatePage(ForgotPasswordView.class.getName()));
        } else {
            pageStack.push(getOrCreatePage(ModeView.class.getName()));
        }
    }

    public final void showWelcomePage() {
        pageStack.push(getOrCreatePage(WelcomeView.class.getName()));
    }

    public final void scrollToTop() {
        ToastUtil.scrollToTop(container);
    }

    /**
     * 返回登陆相关处理
     */
    public final void onBackPressedLogin() {
        // Cancelling here dismisses without clearing the dialog field, so a later showDialog
        // re-shows this same dialog.
        if (pageStack != null && pageStack.canGoBack()) {
            pageStack.goBack();
        } else {
            if (loginListener != null) {
                loginListener.loginCancel();
            }
            if (pageStack != null) pageStack.reset();
            if (dialog != null) dialog.dismiss();
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // Pairs with the deferred unregister posted from onDetachedFromWindow.
        LightBroadcastManager.getInstance().registerReceiver(closeReceiver,
                new IntentFilter("action.3733sdk.close_login"));
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The receiver is removed 5 ms after detach by a Handler bound to the calling thread's
        // Looper.
        new Handler().postDelayed(new UnregisterReceiverTask(this), 5);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result;
        View currentPage = this.pageStack.current();
        // A page that handles the key consumes it. Otherwise only back on ACTION_DOWN is handled,
        // so the matching ACTION_UP does not go back a second time.
        if ((currentPage == null) || (!currentPage.onKeyDown(keyCode, event))) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                onBackPressedLogin();
                result = true;
            } else result = false;
        } else result = true;
        return result;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        // After the first change, each regained focus is reported to the host Activity as if its
        // own window had regained focus.
        if ((!this.firstFocus) && (hasWindowFocus))
            ((Activity) getContext()).onWindowFocusChanged(true);
        this.firstFocus = false;
        super.onWindowFocusChanged(hasWindowFocus);
    }

}
