package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.MenuAdapter;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.account.BindInfoView;
import com.c3733.sdk.core.ui.coupon.view.CouponListView2;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.list.TitleBarView;
import com.c3733.sdk.core.ui.message.MessageCenterView;
import com.c3733.sdk.core.ui.message.RebateTabsView;
import com.c3733.sdk.core.ui.record.view.RecordPreviewView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.widget.ViewStack;

/**
 * Floating user-center panel. rootLayout holds the title bar and menu list and is the root of a
 * page stack; every other page is pushed on top of it through panelManager.
 */
@SuppressLint({"ResourceAsColor"})
public final class UserCenterView extends BaseFloatView implements PageController {
    private LinearLayout rootLayout;
    private UserHeaderView headerView;
    private ListView listView;
    private FrameLayout container;
    ViewStack panelManager;
    private SubAccountView pendingView;
    private ListPageView infoView;
    private CouponListView2 couponView;
    private TitleBarView dialogView;
    private FloatPanel recordView;
    private FloatMenuView host;
    private MenuAdapter menuAdapter;
    private TextView kefuButton;
    // set when a titled page was opened; the host panel is refreshed once the stack is back at the root
    private boolean isRefreshPending;
    // Unread messages plus notices, set by MessageCountCallback. At 0 the plain message-center
    // label is shown.
    int msgCount;

    public UserCenterView(Context context, FloatMenuView parent) {
        super(context);
        this.host = parent;
    }

    // Asynchronous. The callback writes msgCount and then rebuilds the whole menu.
    final void loadUnreadCount() {
        SdkApi.fetchUnreadCommentCount(new MessageCountCallback(this));
    }

    // Rebuilds the menu from scratch each call. Item ids must match the cases in
    // MenuClickListener.onItemClick. On Hw builds the email row replaces the bind-phone and
    // real-name rows.
    final void refreshMenu() {
        menuAdapter.clearItems();
        // The service and feedback rows appear only when their URL is non-empty.
        if (!TextUtils.isEmpty(PageUrls.getServiceUrl()))
            menuAdapter.addItem(new ToastUtil(10, Strings.customerService, "", "ic_item_kefu"));
        if (!TextUtils.isEmpty(PageUrls.getFeedbackUrl()))
            menuAdapter.addItem(new ToastUtil(11, Strings.feedback, "", "ic_feedback"));
        menuAdapter.addDivider();
        menuAdapter.addItem(new ToastUtil(1, Strings.mySubAccounts, "", "ic_my_xiaohao"));
        menuAdapter.addDivider();
        menuAdapter.addItem(new ToastUtil(2, Strings.payRecord, "", "ic_pay_record"));
        menuAdapter.addItem(new ToastUtil(3, Strings.giftRecord, "", "ic_gift_record"));
        menuAdapter.addItem(new ToastUtil(4, "我的返利", "", "ic_fuli_record"));
        // The count is shown in red between black brackets. With msgCount 3 the label reads
        // 消息中心(3).
        String message = msgCount == 0 ? Strings.messageCenter : "<font color='#000000'>消息中心(</font><font color='#FE4A55'>" + msgCount + "</font><font color='#000000'>)</font>";
        menuAdapter.addItem(new ToastUtil(12, message, "", "ic_message_center"));
        menuAdapter.addItem(new ToastUtil(5, Strings.myCoupons, "", "ic_my_coupon"));
        menuAdapter.addDivider();
        menuAdapter.addItem(new ToastUtil(6, Strings.modifyPassword, "", "ic_modify_pwd"));
        // This may be null. On Hw builds the email row is then left out.
        UserInfo u = CoreApi.getUserInfo();
        if (u != null && u.securityFlag != 1)
            menuAdapter.addItem(new ToastUtil(13, Strings.IDENTITY_VERIFY_TITLE, "", "ic_security_question"));
        if (!SdkConfig.getInstance().isHw) {
            menuAdapter.addItem(new ToastUtil(7, Strings.bindPhone, "", "ic_bind_phone"));
        }
        if ((SdkConfig.getInstance().isHw) && (u != null)) {
            String str = u.email;
            // With no bound email, the row's right-hand text asks the user to set one.
            if (ToastUtil.isEmpty(str))
                str = "设置绑定";
            menuAdapter.addItem(new ToastUtil(14, Strings.bindEmail, str, "ic_bind_email"));
        }
        // Any auth status other than 1 (verified) or 2 (verifying) shows as unverified.
        String status = Strings.unverifiedText;
        switch (UserSession.getInstance().authStatus) {
            case 1:
                status = Strings.verifiedText;
                break;
            case 2:
                status = Strings.verifyingText;
                break;
            default:
        }
        if (!SdkConfig.getInstance().isHw) {
            menuAdapter.addItem(new ToastUtil(8, Strings.realNameAuth, status, "ic_shiming"));
        }
        menuAdapter.addDivider();
        menuAdapter.addItem(new ToastUtil(9, Strings.logout, "", "ic_logout"));
        menuAdapter.notifyDataSetChanged();
        // Keeps the title-bar service button in step with the service row: both are hidden when
        // there is no service URL.
        if (TextUtils.isEmpty(PageUrls.getServiceUrl()))
            kefuButton.setVisibility(View.GONE);
        else
            kefuButton.setVisibility(View.VISIBLE);
    }

    final void showAccountDialog() {
        BindInfoView bindDialogView = new BindInfoView(getContext(), this);
        pushView(bindDialogView);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleBar = new RelativeLayout(getContext());
        TextView titleView = ViewFactory.createTextView(context, Strings.userCenterTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleBar.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(92)));
        kefuButton = ViewFactory.createTextView(getContext(), Strings.customerServiceButton, Color.BLACK, getPixelWith750(26));
        kefuButton.setCompoundDrawablePadding(getPixelWith750(5));
        Drawable drawable = ResourceCache.getDrawable("ic_kefu");
        drawable.setBounds(0, 0, getPixelWith750(28), getPixelWith750(28));
        kefuButton.setCompoundDrawables(drawable, null, null, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = getPixelWith750(30);
        kefuButton.setPadding(getPixelWith750(12), getPixelWith750(12), getPixelWith750(12), getPixelWith750(12));
        titleBar.addView(kefuButton, params);
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        // The view id is derived from hashCode.
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(0xffe5e5e5);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        rootLayout.addView(divider, dividerParams);
        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(DrawableHelper.createColorDrawable(0xfff5f5f5));
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundColor(Color.WHITE);
        headerView = new UserHeaderView(context, this);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        menuAdapter = new MenuAdapter(context);
        listView.setAdapter(menuAdapter);
        rootLayout.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Slides the new page in from the right, using the current width, while the page below holds
    // still.
    public final void pushView(View view) {
        panelManager.push(view, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showRecordPreview(RecordItem item) {
        RecordPreviewView previewView = new RecordPreviewView(getContext(), this);
        previewView.setRecord(item);
        previewView.bindData();
        panelManager.push(previewView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    // Only one FloatPanel exists at a time, and any previous one is destroyed first. An empty
    // title opens it untitled. A titled page also sets isRefreshPending so the host refreshes on
    // return to the root.
    public final void openPage(String url, String title) {
        if (recordView != null) {
            recordView.destroy();
            recordView = null;
        }
        recordView = new FloatPanel(getContext(), host);
        if (TextUtils.isEmpty(title))
            recordView.loadUrl(url, new PopupDismissCallback(this));
        else {
            isRefreshPending = true;
            recordView.openWithTitle(url, title, false, new DialogDismissCallback(this));
        }
        pushView(recordView);
    }

    @Override
    public final boolean handleBack() {
        boolean flag = false;
        View view = panelManager.current();
        if (panelManager.canGoBack()) {
            flag = true;
            if (view == infoView)
                updateHeader();
            popToTop();
        }
        return flag;
    }

    @Override
    protected final void initData(Context context) {
        this.panelManager = new ViewStack(container);
        this.panelManager.push(rootLayout);
        refreshMenu();
        loadUnreadCount();
    }

    @Override
    public final boolean isLocked() {
        View view = panelManager.current();
        return (view instanceof BackTitleView) || (view instanceof CouponListView2)
                || (view instanceof FloatPanel) || (view instanceof RebateTabsView)
                || (view instanceof MessageCenterView);
    }

    public final void onPageHidden() {
    }

    @Override
    protected final void initListeners(Context context) {
        kefuButton.setOnClickListener(this);
        menuAdapter.setOnItemClickListener(new MenuClickListener(this));
    }

    // The sub-account page is built once and reused on later pushes.
    protected final void showPendingView() {
        if (pendingView == null)
            pendingView = new SubAccountView(getContext(), this);
        panelManager.push(pendingView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showInfoView() {
        // Like pendingView, infoView is cached until releaseViews drops it.
        if (infoView == null)
            infoView = new ListPageView(getContext(), this);
        panelManager.push(infoView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    // A new pay-record page is built on each push, so its data loads again each time.
    public final void showProfileView() {
        BackTitleView backView = new BackTitleView(getContext(), this);
        panelManager.push(backView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showDetailView() {
        RebateTabsView rebateTabs = new RebateTabsView(getContext(), this);
        panelManager.push(rebateTabs, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showRewardView() {
        MessageCenterView msgCenter = new MessageCenterView(getContext(), this, new MessageRefreshListener(this));
        panelManager.push(msgCenter, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showCouponView() {
        couponView = new CouponListView2(getContext(), this);
        panelManager.push(couponView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showDialogView() {
        dialogView = new TitleBarView(getContext(), this);
        panelManager.push(dialogView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void updateHeader() {
        headerView.refresh();
        refreshMenu();
    }

    // Pops only the top page. The host refresh runs at most once, and only after the stack is back
    // at rootLayout.
    public final void popToTop() {
        this.panelManager.pop(ToastUtil.exitTransition(getWidth()), ToastUtil.returnTransition());
        if ((isRefreshPending) && (rootLayout == this.panelManager.current())) {
            host.refreshRecordPanel();
            isRefreshPending = false;
        }
    }

    public final void resetStack() {
        panelManager.reset();
    }

    // After this, the next showInfoView builds a new info page.
    public final void releaseViews() {
        if (infoView != null) {
            infoView.release();
        }
        infoView = null;
        if (recordView != null) {
            recordView.destroy();
            recordView = null;
        }
    }

    // Collapses the host and turns off auto-login first. The SDK logout runs 500 ms later on the
    // main thread.
    public final void logout() {
        if (host != null) {
            host.collapseOnDismiss();
        }
        SdkConfig.setAutoLogin(false);
        new Handler(Looper.getMainLooper()).postDelayed(new LogoutTask(this), 500L);
    }

    @Override
    protected final void onAttachedToWindow() {
        // Header and menu are refreshed on every attach, so account changes made elsewhere show
        // when the panel reopens.
        updateHeader();
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View view) {
        if (view == kefuButton) {
            openPage(PageUrls.getServiceUrl(), "");
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // recordView is set to null so the next openPage builds a new panel.
        panelManager.reset();
        if (recordView != null) {
            recordView.destroy();
            recordView = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the key-down action of back. The info page, then a FloatPanel, get the
        // first chance to consume it, and only then is a page popped.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == 0)) {
            View view = panelManager.current();
            if ((infoView != null) && (view == infoView)
                    && (infoView.onKeyDown(keyCode, event))) {
                return true;
            }
            if ((view != null) && ((view instanceof FloatPanel)) && (view.onKeyDown(keyCode, event))) {
                return true;
            }

            if (panelManager.canGoBack()) {
                if (view == infoView)
                    updateHeader();
                popToTop();
                return true;
            }
        }
        return false;
    }

}
