/*
 * Runs the user center inside the float menu. A root page with a title bar, a user header and a
 * menu list sits at the bottom of a ViewStack over container. Sub-pages are pushed on top and
 * popped by the back key, handleBack, finish callbacks or the pages themselves. refreshMenu
 * rebuilds the menu from session, user info, config and msgCount whenever any of them changes, and
 * taps go through MenuClickListener. initViews must build container, rootLayout, menuAdapter and
 * serviceButton before initData creates the stack and fills the menu. isRefreshPending links
 * openPage to popPage so the host is refreshed after a titled page closes.
 */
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
import com.c3733.sdk.core.toast.UserMenuItem;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.account.PhoneBindStatusView;
import com.c3733.sdk.core.ui.coupon.view.MyCouponView;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.list.GiftRecordView;
import com.c3733.sdk.core.ui.message.MessageCenterView;
import com.c3733.sdk.core.ui.message.RebateTabsView;
import com.c3733.sdk.core.ui.record.view.RecordPreviewView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.widget.ViewStack;

@SuppressLint({"ResourceAsColor"})
public final class UserCenterView extends BaseFloatView implements PageController {
    private LinearLayout rootLayout;
    private UserHeaderView headerView;
    private ListView listView;
    private FrameLayout container;
    // Package-visible so the finish callbacks can check canGoBack and pop.
    ViewStack panelManager;
    // Built on the first showSubAccounts and reused afterwards; releaseViews does not clear it.
    private SubAccountView subAccountView;
    private AccountInfoView accountView;
    private MyCouponView couponView;
    private GiftRecordView giftRecordView;
    // At most one panel is kept: openPage, releaseViews and detaching each destroy the old one
    // before dropping it.
    private FloatPanel webPanel;
    private FloatMenuView host;
    private MenuAdapter menuAdapter;
    private TextView serviceButton;
    // set when a titled page was opened; the host panel is refreshed once the stack is back at the root
    private boolean isRefreshPending;
    // Unread messages plus notices, written by MessageCountCallback. A value of 0 shows the plain
    // message-center label.
    int msgCount;

    public UserCenterView(Context context, FloatMenuView parent) {
        super(context);
        this.host = parent;
    }

    final void loadUnreadCount() {
        // The result arrives later through MessageCountCallback, which stores msgCount and calls
        // refreshMenu.
        SdkApi.fetchUnreadCommentCount(new MessageCountCallback(this));
    }

    final void refreshMenu() {
        // The list is rebuilt from scratch on each call, so every call reflects the current user
        // info, session and config. Dividers separate the groups: service and feedback,
        // sub-accounts, records and messages, account security, then logout.
        menuAdapter.clearItems();
        if (!TextUtils.isEmpty(PageUrls.getServiceUrl()))
            menuAdapter.addItem(new UserMenuItem(10, Strings.customerService, "", "ic_item_kefu"));
        if (!TextUtils.isEmpty(PageUrls.getFeedbackUrl()))
            menuAdapter.addItem(new UserMenuItem(11, Strings.feedback, "", "ic_feedback"));
        menuAdapter.addDivider();
        menuAdapter.addItem(new UserMenuItem(1, Strings.mySubAccounts, "", "ic_my_xiaohao"));
        menuAdapter.addDivider();
        menuAdapter.addItem(new UserMenuItem(2, Strings.payRecord, "", "ic_pay_record"));
        menuAdapter.addItem(new UserMenuItem(3, Strings.giftRecord, "", "ic_gift_record"));
        menuAdapter.addItem(new UserMenuItem(4, "我的返利", "", "ic_fuli_record"));
        // Example: a msgCount of 3 gives font-tagged text with the 3 inside the parentheses,
        // colored apart from the rest of the label.
        String message = msgCount == 0 ? Strings.messageCenter : "<font color='#000000'>消息中心(</font><font color='#FE4A55'>" + msgCount + "</font><font color='#000000'>)</font>";
        menuAdapter.addItem(new UserMenuItem(12, message, "", "ic_message_center"));
        menuAdapter.addItem(new UserMenuItem(5, Strings.myCoupons, "", "ic_my_coupon"));
        menuAdapter.addDivider();
        menuAdapter.addItem(new UserMenuItem(6, Strings.modifyPassword, "", "ic_modify_pwd"));
        UserInfo u = CoreApi.getUserInfo();
        // Row 13 appears only when user info exists and its securityFlag is not 1.
        if (u != null && u.securityFlag != 1)
            menuAdapter.addItem(new UserMenuItem(13, Strings.SECURITY_QUESTION_SETUP_TITLE, "", "ic_security_question"));
        // Builds that are not isHw get the phone bind row 7 and the real-name row 8. isHw builds
        // with user info get the email row 14 instead, whose value column shows the bound email or
        // a fixed placeholder.
        if (!SdkConfig.getInstance().isHw) {
            menuAdapter.addItem(new UserMenuItem(7, Strings.bindPhone, "", "ic_bind_phone"));
        }
        if ((SdkConfig.getInstance().isHw) && (u != null)) {
            String email = u.email;
            if (ToastUtil.isEmpty(email))
                email = "设置绑定";
            menuAdapter.addItem(new UserMenuItem(14, Strings.bindEmail, email, "ic_bind_email"));
        }
        // authStatus 1 shows verified, 2 shows verifying, and any other value shows unverified.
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
            menuAdapter.addItem(new UserMenuItem(8, Strings.realNameAuth, status, "ic_shiming"));
        }
        menuAdapter.addDivider();
        menuAdapter.addItem(new UserMenuItem(9, Strings.logout, "", "ic_logout"));
        // Called after all rows are added, so the list redraws once.
        menuAdapter.notifyDataSetChanged();
        // The title-bar button follows the same rule as row 10: it is hidden when the service URL
        // is empty.
        if (TextUtils.isEmpty(PageUrls.getServiceUrl()))
            serviceButton.setVisibility(View.GONE);
        else
            serviceButton.setVisibility(View.VISIBLE);
    }

    final void showBindInfo() {
        PhoneBindStatusView bindInfoView = new PhoneBindStatusView(getContext(), this);
        pushView(bindInfoView);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleBar = new RelativeLayout(getContext());
        // The title spans the full width and a 92-unit height, so it stays centered across the bar
        // while the service button sits over the right edge.
        TextView titleView = ViewFactory.createTextView(context, Strings.userCenterTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleBar.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(92)));
        serviceButton = ViewFactory.createTextView(getContext(), Strings.customerServiceButton, Color.BLACK, getPixelWith750(26));
        serviceButton.setCompoundDrawablePadding(getPixelWith750(5));
        Drawable drawable = ResourceCache.getDrawable("ic_kefu");
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to 28
        // by 28 units first.
        drawable.setBounds(0, 0, getPixelWith750(28), getPixelWith750(28));
        serviceButton.setCompoundDrawables(drawable, null, null, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = getPixelWith750(30);
        serviceButton.setPadding(getPixelWith750(12), getPixelWith750(12), getPixelWith750(12), getPixelWith750(12));
        titleBar.addView(serviceButton, params);
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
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

    public final void pushView(View view) {
        // ToastUtil supplies both animations, one that holds the current page and one that brings
        // in the new page, built from the current width.
        panelManager.push(view, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showRecordPreview(RecordItem item) {
        // The record is set and bound before the push, so the page is already filled when it
        // appears.
        RecordPreviewView previewView = new RecordPreviewView(getContext(), this);
        previewView.setRecord(item);
        previewView.bindData();
        panelManager.push(previewView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void openPage(String url, String title) {
        // Any previous panel is destroyed first, so this view holds at most one web panel.
        if (webPanel != null) {
            webPanel.destroy();
            webPanel = null;
        }
        webPanel = new FloatPanel(getContext(), host);
        // Example: the service button passes an empty title, so loadUrl runs and no refresh is
        // flagged. A non-empty title flags a host refresh for when the stack returns to root.
        if (TextUtils.isEmpty(title))
            webPanel.loadUrl(url, new PageFinishCallback(this));
        else {
            isRefreshPending = true;
            webPanel.openWithTitle(url, title, false, new TitledPageFinishCallback(this));
        }
        pushView(webPanel);
    }

    @Override
    public final boolean handleBack() {
        // Returns false when the stack cannot go back, leaving the back press to the caller.
        boolean handled = false;
        View view = panelManager.current();
        if (panelManager.canGoBack()) {
            handled = true;
            // Leaving the account info page refreshes the header and menu before the pop, so the
            // root shows current user info.
            if (view == accountView)
                updateHeader();
            popPage();
        }
        return handled;
    }

    @Override
    protected final void initData(Context context) {
        // The stack lives in container, and rootLayout is pushed first so it stays at the bottom
        // under every later page.
        this.panelManager = new ViewStack(container);
        this.panelManager.push(rootLayout);
        // The menu first shows the current msgCount; loadUnreadCount rebuilds it once the count
        // arrives.
        refreshMenu();
        loadUnreadCount();
    }

    @Override
    public final boolean isLocked() {
        View view = panelManager.current();
        // True while the top page is one of these five types. The root, sub-accounts, account
        // info, gift records and other pages give false.
        return (view instanceof PayRecordView) || (view instanceof MyCouponView)
                || (view instanceof FloatPanel) || (view instanceof RebateTabsView)
                || (view instanceof MessageCenterView);
    }

    public final void onPageHidden() {
    }

    @Override
    protected final void initListeners(Context context) {
        serviceButton.setOnClickListener(this);
        // The adapter reports row taps to a new MenuClickListener, which calls back into this
        // view.
        menuAdapter.setOnItemClickListener(new MenuClickListener(this));
    }

    protected final void showSubAccounts() {
        if (subAccountView == null)
            subAccountView = new SubAccountView(getContext(), this);
        panelManager.push(subAccountView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showAccountInfo() {
        // Like subAccountView, accountView is cached until releaseViews drops it.
        if (accountView == null)
            accountView = new AccountInfoView(getContext(), this);
        panelManager.push(accountView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showPayRecords() {
        PayRecordView payRecordView = new PayRecordView(getContext(), this);
        panelManager.push(payRecordView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showRebates() {
        RebateTabsView rebateTabs = new RebateTabsView(getContext(), this);
        panelManager.push(rebateTabs, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showMessageCenter() {
        // Closing the message center reloads the unread count through MessageRefreshListener.
        MessageCenterView msgCenter = new MessageCenterView(getContext(), this, new MessageRefreshListener(this));
        panelManager.push(msgCenter, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showCouponView() {
        couponView = new MyCouponView(getContext(), this);
        panelManager.push(couponView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void showGiftRecords() {
        giftRecordView = new GiftRecordView(getContext(), this);
        panelManager.push(giftRecordView, ToastUtil.holdTransition(),
                ToastUtil.enterTransition(getWidth()));
    }

    public final void updateHeader() {
        // The header is refreshed first, then the menu, so both reflect the latest user info.
        headerView.refresh();
        refreshMenu();
    }

    public final void popPage() {
        // Example: after a titled page opens, the flag is set. Popping back to root calls
        // host.refreshUserCenter once and clears the flag. A pop that leaves another page on top
        // keeps the flag until root is reached.
        this.panelManager.pop(ToastUtil.exitTransition(getWidth()), ToastUtil.returnTransition());
        if ((isRefreshPending) && (rootLayout == this.panelManager.current())) {
            host.refreshUserCenter();
            isRefreshPending = false;
        }
    }

    public final void resetStack() {
        panelManager.reset();
    }

    // After this, the next showAccountInfo builds a new info page.
    public final void releaseViews() {
        if (accountView != null) {
            accountView.release();
        }
        accountView = null;
        if (webPanel != null) {
            webPanel.destroy();
            webPanel = null;
        }
    }

    public final void logout() {
        if (host != null) {
            // The host is collapsed first, auto login is turned off, and CoreApi logout runs 500
            // ms later on the main thread through LogoutTask.
            host.collapseOnDismiss();
        }
        SdkConfig.setAutoLogin(false);
        new Handler(Looper.getMainLooper()).postDelayed(new LogoutTask(this), 500L);
    }

    @Override
    protected final void onAttachedToWindow() {
        // Each attach refreshes the header and menu, so they match user info that changed while
        // the view was detached.
        updateHeader();
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View view) {
        if (view == serviceButton) {
            openPage(PageUrls.getServiceUrl(), "");
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // webPanel is set to null so the next openPage builds a new panel.
        panelManager.reset();
        if (webPanel != null) {
            webPanel.destroy();
            webPanel = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the BACK key on ACTION_DOWN is handled; every other key returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            View view = panelManager.current();
            // AccountInfoView and any FloatPanel on top get the key first. The top page is popped
            // only when their onKeyDown returns false.
            if ((accountView != null) && (view == accountView)
                    && (accountView.onKeyDown(keyCode, event))) {
                return true;
            }
            if ((view != null) && ((view instanceof FloatPanel)) && (view.onKeyDown(keyCode, event))) {
                return true;
            }

            // Same pop rule as handleBack, including the header refresh when leaving account info.
            if (panelManager.canGoBack()) {
                if (view == accountView)
                    updateHeader();
                popPage();
                return true;
            }
        }
        return false;
    }

}
