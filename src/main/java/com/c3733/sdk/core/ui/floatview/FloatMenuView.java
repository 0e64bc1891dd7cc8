/*
 * Builds and drives the in-game floating menu. A container slides in from the left inside an
 * OverlayDialog, holding a page host run by a ViewStack, a tab strip, and a column of record, hide
 * and back buttons. show() creates the dialog the first time, checks the login state through
 * SdkApi and animates the container in. The close paths (back button, taps outside the panel, back
 * key, swipe, failed status callbacks) go through animateHide(), whose animation listener
 * dismisses the dialog when the slide-out ends. Helper classes in the package read and write
 * package-private fields such as dialog, container, panelManager and panelWidth.
 */
package com.c3733.sdk.core.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.PanelHost;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.ScreenRecorder;
import com.c3733.sdk.core.state.AppState;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.dialog.ConfirmDialog;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.gift.VipPanel;
import com.c3733.sdk.core.ui.page.ToolboxPage;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.MenuTab;
import com.c3733.sdk.core.widget.SideMenuView;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.core.widget.dialog.OverlayDialog;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating menu shown inside an OverlayDialog: a left-aligned container holding the swipe panel
 * host, a side tab menu and a right-hand column of record, hide and back buttons.
 */
@SuppressLint("ResourceAsColor")
public final class FloatMenuView extends BaseFloatView implements android.content.DialogInterface.OnKeyListener
{
    /**
     * Action sent by sendShowBroadcast() and the only action hideReceiver is registered for, from
     * attach to detach.
     */
    private static final String FLOAT_BROADCAST_ACTION = "c_f_c";
    /**
     * True from start to end of the slide-out, as set by SlideAnimationListener; animateHide()
     * returns early while it is set, so a second close request cannot start another animation.
     */
    boolean animating = false;
    RelativeLayout container;
    /**
     * Stack of pages shown inside swipeLayout; its current() page gets back keys and swipe-back
     * gestures first.
     */
    ViewStack panelManager;
    /**
     * Created on the first show(), kept across hides, and set to null only by dismiss().
     */
    OverlayDialog dialog;
    SideMenuView sideMenu;
    UserCenterView userCenter;
    private TabPagerView giftTab;
    VipPanel vipPanel;
    FloatPanel morePanel;
    ToolboxPage toolboxPanel;
    FloatPanel floatPanel;
    private LinearLayout buttonColumn;
    private TextView hideButton;
    private TextView recordButton;
    private TextView backButton;
    private PanelHost swipeLayout;
    /**
     * Container width in pixels for the current orientation; SwipeTouchLayout uses it for its drag
     * thresholds.
     */
    int panelWidth;
    private List menuItems;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Id of the last tab that opened a page, starting at the first tab's id; the open-game tab
     * reselects it because it opens no page of its own.
     */
    int lastMenuId = 4104;
    /**
     * Lets onWindowFocusChanged skip the first focus event.
     */
    private boolean firstFocus = true;
    /**
     * Swapped in as the dialog's dismiss listener when the user hides the float; show() puts
     * dismissListener back.
     */
    DialogInterface.OnDismissListener hideDismissListener = new HideDismissListener(this);
    private BroadcastReceiver hideReceiver = new FloatCloseReceiver(this);

    /**
     * Goes through the in-process broadcast manager, so it reaches hideReceiver only while a menu
     * view is attached to a window.
     */
    public static void sendShowBroadcast()
    {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent(FLOAT_BROADCAST_ACTION));
    }

    public FloatMenuView(Context context)
    {
        super(context);
    }

    /**
     * Slides the container out by its own width while fading it; the dialog is dismissed later, in
     * SlideAnimationListener.onAnimationEnd. Does nothing before the first show(), when there is
     * no dialog, or while a hide is already running.
     */
    final void animateHide()
    {
        if (animating || dialog == null)
        {
            return;
        }
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(ToastUtil.slideOut(container.getLayoutParams().width));
        as.addAnimation(ToastUtil.fadeOutAnimation());
        as.setAnimationListener(new SlideAnimationListener(this));
        container.startAnimation(as);
    }

    /**
     * Sizes are in 750-based design units passed through getPixelWith750: landscape is 97 (tab
     * strip) + 620 (pages) + 90 (buttons) = 807 wide with the strip on the left; portrait is 620 +
     * 90 = 710 with the strip along the bottom. The pages give up 97 units on whichever side the
     * strip occupies.
     */
    private void updateLayoutForOrientation()
    {
        panelWidth = getPixelWith750(landscape ? 807 : 710);
        container.getLayoutParams().width = panelWidth;
        RelativeLayout.LayoutParams swipeLp = (RelativeLayout.LayoutParams) swipeLayout
            .getLayoutParams();
        if (landscape)
        {
            swipeLp.leftMargin = getPixelWith750(97);
            swipeLp.bottomMargin = 0;
        }
        else
        {
            swipeLp.bottomMargin = getPixelWith750(97);
            swipeLp.leftMargin = 0;
        }
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) sideMenu.getLayoutParams();
        rlp.width = landscape ? getPixelWith750(97) : getPixelWith750(620);
        rlp.height = landscape ? -1 : getPixelWith750(97);
        if (landscape)
        {
            // Passing 0 removes the bottom rule an earlier portrait layout added, so the vertical
            // strip can fill the full height.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        else
        {
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (landscape)
        {
            sideMenu.setVertical();
        }
        else
        {
            sideMenu.setHorizontal();
        }
        RelativeLayout.LayoutParams blp = (RelativeLayout.LayoutParams) buttonColumn.getLayoutParams();
        blp.bottomMargin = getPixelWith750(landscape ? 100 : 199);
        requestLayout();
        // Runs last so lite mode overrides the margins and width just set.
        applyLoginLayout();
    }

    /**
     * In lite mode hides the tab strip and gives its space back to the pages; in landscape the
     * container narrows by the strip's 97 units, e.g. from 807 to about 710. It subtracts from the
     * current width, so each call must follow one that set the full width, as initViews and
     * updateLayoutForOrientation do; panelWidth keeps the full value.
     */
    private void applyLoginLayout()
    {

        if (AppState.getInstance().isLiteMode())
        {
            sideMenu.setVisibility(GONE);
            RelativeLayout.LayoutParams swipeLp = (RelativeLayout.LayoutParams) swipeLayout
                .getLayoutParams();
            swipeLp.leftMargin = 0;
            swipeLp.bottomMargin = 0;
            if (landscape)
            {
                RelativeLayout.LayoutParams cwp = (RelativeLayout.LayoutParams) container
                    .getLayoutParams();
                cwp.width -= getPixelWith750(97);
            }
            requestLayout();
        }

    }

    /**
     * Builds the view tree: the container pinned left at panelWidth and full height, the button
     * column at its bottom right, swipeLayout for the pages at 620 units wide, and sideMenu sized
     * and placed as updateLayoutForOrientation would place it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void initViews(Context context)
    {
        container = new RelativeLayout(context);
        container.setId(container.hashCode());
        container.setBackgroundColor(0);
        panelWidth = getPixelWith750(landscape ? 807 : 710);
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(panelWidth, -1);
        containerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(container, containerLp);
        buttonColumn = new LinearLayout(context);
        buttonColumn.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
            getPixelWith750(90),
            -2);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Must stay equal to the offset set in updateLayoutForOrientation: 100 units in landscape,
        // 199 in portrait.
        buttonParams.bottomMargin = getPixelWith750(landscape ? 100 : 199);
        this.container.addView(buttonColumn, buttonParams);
        GradientDrawable shapeColor = DrawableHelper.createGradientDrawable(0xccffffff, 0xccffffff);
        float[] radii = new float[]{0, 0, getPixelWith750(10), getPixelWith750(10), getPixelWith750(10), getPixelWith750(10), 0, 0};
        shapeColor.setCornerRadii(radii);
        recordButton = ViewFactory.createTextView(context, Strings.BTN_RECORD, 0xff28190b, Gravity.CENTER, false,
            getPixelWith750(24));
        recordButton.setPadding(0, getPixelWith750(10), 0, 0);
        recordButton.setBackgroundDrawable(ResourceCache.getDrawable("bg_right_btn1"));
        Drawable recordIcon = ResourceCache.getDrawable("ic_record");
        recordIcon.setBounds(0, 0, getPixelWith750(24), getPixelWith750(24));
        recordButton.setCompoundDrawables(null, recordIcon, null, null);
        LinearLayout.LayoutParams hideParams = new LinearLayout.LayoutParams(-1, getPixelWith750(110));
        buttonColumn.addView(recordButton, hideParams);
        hideButton = ViewFactory.createTextView(context, Strings.BTN_HIDE, 0xff28190b, Gravity.CENTER, false,
            getPixelWith750(24));
        hideButton.setPadding(0, getPixelWith750(10), 0, 0);
        hideButton.setBackgroundDrawable(ResourceCache.getDrawable("bg_right_btn2"));
        Drawable hideIcon = ResourceCache.getDrawable("ic_hide");
        hideIcon.setBounds(0, 0, getPixelWith750(24), getPixelWith750(24));
        hideButton.setCompoundDrawables(null, hideIcon, null, null);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(-1, getPixelWith750(110));
        backParams.topMargin = getPixelWith750(8);
        buttonColumn.addView(hideButton, backParams);
        backButton = ViewFactory.createTextView(context, Strings.BTN_BACK, 0xff28190b, Gravity.CENTER, false,
            getPixelWith750(24));
        backButton.setPadding(0, getPixelWith750(20), 0, getPixelWith750(10));
        backButton.setBackgroundDrawable(ResourceCache.getDrawable("bg_right_btn3"));
        Drawable backIcon = ResourceCache.getDrawable("ic_go_back");
        backIcon.setBounds(0, 0, getPixelWith750(24), getPixelWith750(24));
        backButton.setCompoundDrawables(null, backIcon, null, null);
        LinearLayout.LayoutParams recordParams = new LinearLayout.LayoutParams(-1,
            getPixelWith750(110));
        recordParams.topMargin = getPixelWith750(8);
        buttonColumn.addView(backButton, recordParams);
        swipeLayout = new SwipeTouchLayout(this,context);
        swipeLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
            getPixelWith750(620),
            -1);
        if (landscape)
        {
            panelParams.leftMargin = getPixelWith750(97);
        }
        else
        {
            panelParams.bottomMargin = getPixelWith750(97);
        }
        container.addView(swipeLayout, panelParams);
        sideMenu = new SideMenuView(context);
        if (landscape)
        {
            sideMenu.setVertical();
        }
        sideMenu.setBackgroundColor(0xFFF5F5F6);
        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(landscape ? getPixelWith750(97) : getPixelWith750(
            620),
            landscape ? -1 : getPixelWith750(97));
        if (!landscape)
        {
            mlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        container.addView(sideMenu, mlp);
        // Called only after every child exists, because it changes sideMenu, swipeLayout and the
        // container.
        applyLoginLayout();
    }


    /**
     * Stores the listener so each show() can restore it after a hide has swapped in
     * hideDismissListener. It is also set on the dialog at once, so call this only after show()
     * has created the dialog.
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        dismissListener = listener;
        dialog.setOnDismissListener(listener);
    }

    /**
     * Creates the user centre once and reuses it until dismiss() clears it; each call pushes it
     * onto the page stack.
     */
    public final void showUserCenter()
    {
        if (userCenter == null)
        {
            userCenter = new UserCenterView(getContext(), this);
        }
        panelManager.push(userCenter);
    }

    /**
     * Needs initViews to have run, since the ViewStack wraps swipeLayout and the tabs go to
     * sideMenu. Each MenuTab pairs an id handled by MenuItemClickListener with a label and normal
     * and selected icon names, 52 units square; the open-game tab uses one icon for both states.
     */
    @Override
    protected final void initData(Context context)
    {

        panelManager = new ViewStack(swipeLayout);
        menuItems = new ArrayList();
        menuItems.add(new MenuTab(4104,
            AppState.getInstance().isLiteMode() ? Strings.TAB_MINE_LITE : Strings.TAB_MINE, "ic_mine_normal",
            "ic_mine_selected",
            getPixelWith750(52),
            getPixelWith750(52)));
        menuItems.add(new MenuTab(4099, Strings.TAB_GIFT, "ic_gift_normal",
            "ic_gift_selected",
            getPixelWith750(52),
            getPixelWith750(52)));
        menuItems.add(new MenuTab(4107, Strings.TAB_VIP, "ic_vip_nor", "ic_vip_sel",
            getPixelWith750(52),
            getPixelWith750(52)));
        menuItems.add(new MenuTab(4102, Strings.toolboxTitle, "ic_toolbox_nor", "ic_toolbox_sel",
            getPixelWith750(52),
            getPixelWith750(52)));
        menuItems.add(new MenuTab(4106, Strings.TAB_MORE, "ic_more_nor", "ic_more_sel",
            getPixelWith750(52),
            getPixelWith750(52)));
        menuItems.add(new MenuTab(4101, Strings.TAB_OPEN_GAME,
            "ic_open_game_nor",
            "ic_open_game_nor", getPixelWith750(52), getPixelWith750(52)));
        sideMenu.setItems(menuItems);
        // Selects the first tab, which matches the user centre opened on the first show().
        sideMenu.selectPosition(0);
    }

    public final void showGiftTab()
    {
        if (giftTab == null)
        {
            giftTab = new TabPagerView(getContext(), this);
        }
        panelManager.push(giftTab);
    }

    /**
     * The view listens for its own clicks, so taps that no child consumes reach onClick with v ==
     * this and close the menu.
     */
    @Override
    protected final void initListeners(Context context)
    {
        setOnClickListener(this);
        recordButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sideMenu.setSelectionEnabled(true);
        sideMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, context));
    }


    /**
     * Same as collapseOnDismiss: both only start the slide-out.
     */
    public final void collapse()
    {

        animateHide();
    }

    /**
     * The dialog survives a hide and is only released by dismiss(). So only the first show after
     * creation or dismiss() opens the user centre. Later shows reapply layout, because the
     * orientation may have changed while hidden.
     */
    public final void show()
    {
        // Undoes any fade that a swipe gesture left on the container.
        container.setAlpha(1f);
        boolean firstShow = dialog == null;
        if (dialog == null)
        {
            dialog = new OverlayDialog(getContext(), false, this);
            dialog.setGravity(Gravity.NO_GRAVITY);
            // the whole screen: the part right of the panel is the backdrop whose tap closes the menu
            dialog.setMode(0);
        }
        dialog.showView(this);
        if (firstShow)
        {
            showUserCenter();
        }
        else
        {
            updateLayoutForOrientation();
        }

        // Slides in by the container's current width, which updateLayoutForOrientation may just
        // have changed.
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(ToastUtil.slideIn(container.getLayoutParams().width));
        as.addAnimation(ToastUtil.fadeInAnimation());
        container.startAnimation(as);
        // Not logged in: a loading indicator covers the status request, and StatusCallback opens
        // or closes the menu on the answer. Logged in: the header is refreshed in the background.
        if (!UserSession.getInstance().loggedIn)
        {
            LoadingIndicator.show();
            SdkApi.fetchUserInfo(getContext(), new StatusCallback(this));
        }
        else
        {
            refreshUserCenter();
        }
        // Restores the caller's listener in case a previous hide replaced it with
        // hideDismissListener.
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * RefreshCallback updates the user centre header on a successful answer and closes the menu
     * otherwise.
     */
    public final void refreshUserCenter()
    {
        SdkApi.fetchUserInfo(getContext(), new RefreshCallback(this));
    }

    public final void collapseOnDismiss()
    {
        animateHide();
    }

    /**
     * Full teardown: releases the user centre and float panel and drops the gift tab and the
     * dialog, so the next show() starts over. Other cached panels are kept.
     */
    public final void dismiss()
    {
        if(userCenter != null){
            userCenter.releaseViews();
        }
        userCenter = null;
        giftTab = null;
        if(floatPanel != null){
            floatPanel.destroy();
        }
        floatPanel = null;
        if (dialog != null)
        {
            // Dismissing runs whatever listener is set; dropping the reference makes the next
            // show() build a new dialog and reopen the user centre.
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected final void onAttachedToWindow()
    {
        // Paired with the unregister in onDetachedFromWindow, so the receiver is live only while
        // the view is attached.
        LightBroadcastManager.getInstance().registerReceiver(hideReceiver,
            new IntentFilter(FLOAT_BROADCAST_ACTION));
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v)
    {
        // Clicks judged a double click by isDoubleClick() are dropped. Every other branch ends in
        // animateHide(), either directly or through the confirm dialog.
        if (isDoubleClick())
        {
            return;
        }
        if (v == recordButton)
        {
            // Recording needs API level 24 or higher; below that a toast says it is not supported,
            // and the menu still closes.
            if (Build.VERSION.SDK_INT >= 24)
            {
                ScreenRecorder.getInstance().startRecord();
            }
            else
            {
                ToastUtil.show(Strings.RECORD_NOT_SUPPORTED);
            }
            animateHide();
        }
        else if (v == this || v == backButton)
        {
            animateHide();
        }
        else if (v == hideButton)
        {
            // When the tip is on, a ConfirmDialog asks first and HideOnConfirmListener does the
            // hide. The local named dialog shadows the field only in this branch.
            if (SdkConfig.isShowHideFloatTip())
            {
                ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.setHideListener(new HideOnConfirmListener(this));
                dialog.show();
            }
            else
            {
                // Here dialog is the field: swapping its dismiss listener sends the dismissal at
                // the end of the slide-out to hideDismissListener instead of the caller's
                // listener.
                dialog.setOnDismissListener(hideDismissListener);
                animateHide();
                LightBroadcastManager.getInstance().sendBroadcast(new Intent(
                    "action.3733sdk.hide_float"));
            }

        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Rebuilds sizes and the strip direction from landscape once the superclass has handled
        // the change.
        updateLayoutForOrientation();
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        LightBroadcastManager.getInstance().unregisterReceiver(hideReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // A back press goes first to the page on top of the stack, and the menu closes only if
        // there is no page or the page does not consume it. Returning true keeps the dialog from
        // acting on the press; other keys and actions return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            View page = panelManager.current();
            if (page == null || !page.onKeyDown(keyCode, event))
            {
                animateHide();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus)
    {
        // The first focus event only reaches super. Each later gain of focus is also forwarded to
        // the host Activity, so getContext() must be an Activity.
        if (!firstFocus && hasWindowFocus)
        {
            ((Activity) getContext()).onWindowFocusChanged(true);
        }
        firstFocus = false;
        super.onWindowFocusChanged(hasWindowFocus);
    }

}
