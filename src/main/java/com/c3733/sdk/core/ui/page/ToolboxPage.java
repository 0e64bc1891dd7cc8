/*
 * Main toolbox page: a titled grid of items inside a ViewStack, with the records list pushed on
 * top as a popup. initViews builds the views, and initData creates the stack with root as its base
 * and starts the first load. The grid reloads each time the window becomes visible. The back key
 * and handleBack pop any popup before leaving the event to the caller. popupHost is set only in
 * initData, and every popup, key and detach path depends on it.
 */
package com.c3733.sdk.core.ui.page;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.base.BackHandler;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.floatview.view.PageController;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.widget.GridListView;
import com.c3733.sdk.core.widget.ViewStack;

@SuppressLint("ResourceAsColor")
public final class ToolboxPage extends BaseFloatView
        implements BackHandler, PageController
{
    private LinearLayout root;
    private FrameLayout container;
    private ViewStack popupHost;

    /**
     * Package-visible so that GridLoadCallback can set its columns and adapter.
     */
    GridListView grid;
    private FloatMenuView owner;
    /**
     * Only the first load shows the spinner; later refreshes on visibility are silent.
     */
    private boolean firstLoad = true;

    public ToolboxPage(Context context, FloatMenuView menuView)
    {
        super(context);
        owner = menuView;
    }

    /**
     * Runs from initData and again each time the window becomes visible, so the grid is fetched
     * on every show. Each response replaces the adapter.
     */
    final void loadData()
    {
        if (firstLoad)
        {
            LoadingIndicator.show();
            firstLoad = false;
        }

        // Each request gets a fresh GridLoadCallback, and each callback builds its own adapter.
        SdkApi.getToolBox(new GridLoadCallback(this));
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        // popupHost is created in initData. It is used here and in the key and back handlers.
        popupHost.destroy();
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent event)
    {
        if (i == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // A FloatPanel on top gets the back key first and can consume it.
            View topView = popupHost.current();
            if (topView != null && topView instanceof FloatPanel && topView.onKeyDown(i, event))
            {
                return true;
            }

            // If popupHost reports that it can go back, the top popup is popped. Otherwise false
            // leaves the key to the caller.
            if (popupHost.canGoBack())
            {
                hidePopup();
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE)
        {
            loadData();
        }
    }

    @Override
    protected final void initListeners(Context context)
    {

    }

    @Override
    public final void onClick(View view)
    {

    }

    // popup
    public final void showPopup()
    {
        // The popup receives this page so that its back button can call hidePopup.
        GiftRecordListView recordView = new GiftRecordListView(getContext(), this);
        // A new GiftRecordListView is created per show, so it reloads page 1 and its scroll position
        // does not carry over between shows.
        popupHost.push(recordView, ToastUtil.holdTransition(), ToastUtil.enterTransition(getWidth()));
    }

    public final void hidePopup()
    {
        popupHost.pop(ToastUtil.exitTransition(getWidth()), ToastUtil.returnTransition());
    }

    @Override
    public final boolean isLocked()
    {
        return false;
    }

    @Override
    public final boolean handleBack()
    {
        // Same popping rule as the back key, but the key is not first offered to a FloatPanel.
        if (popupHost.canGoBack())
        {
            hidePopup();
            return true;
        }
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected final void initViews(Context context)
    {
        container = new FrameLayout(context);
        // container is the only direct child. root is handed to popupHost in initData rather
        // than added here.
        addView(container, new RelativeLayout.LayoutParams(-1, -1));
        // root holds the header, the grid and the bottom bar, stacked vertically.
        root = new LinearLayout(context);
        setBackgroundColor(0xffffffff);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setId(headerLayout.hashCode());
        headerLayout.setBackgroundColor(0xffffffff);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-1, getPixelWith750(92));
        root.addView(headerLayout, headerParams);
        TextView titleView = ViewFactory.createTextView(context, Strings.toolboxTitle, 0xff000000, Gravity.CENTER, true, getPixelWith750(32));
        headerLayout.addView(titleView, new RelativeLayout.LayoutParams(-1, -1));
        // A 1-unit grey line along the header's bottom edge.
        View headerDropShadow = new View(context);
        headerDropShadow.setBackgroundColor(0xffebebeb);
        RelativeLayout.LayoutParams dropLayoutParams = new RelativeLayout.LayoutParams(-1, getPixelWith750(1));
        dropLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerLayout.addView(headerDropShadow, dropLayoutParams);

        // 数据列表
        grid = new GridListView(context);
        // Starts at two columns; GridLoadCallback resets this to 1 or 2 on each response.
        grid.setNumColumns(2);
        grid.setVerticalSpacing(getPixelWith750(20));
        grid.setHorizontalSpacing(getPixelWith750(20));
        grid.setSelector(DrawableHelper.createColorDrawable(Color.TRANSPARENT));
        grid.setCacheColorHint(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0);
        // Zero height with weight 1 lets the grid take all the height left between the header and
        // the bottom bar.
        layoutParams.weight = 1.0F;
        layoutParams.topMargin = getPixelWith750(30);
        layoutParams.leftMargin = getPixelWith750(15);
        layoutParams.rightMargin = getPixelWith750(15);
        root.addView(grid, layoutParams);

        // Held only in a local variable; nothing here changes it after it is added.
        FooterBarView loadingView = new FooterBarView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = getPixelWith750(30);
        root.addView(loadingView, params);

        // A retry from the grid reruns loadData.
        grid.setOnRetryListener(new RetryListener(this));
    }

    @Override
    protected final void initData(Context context)
    {
        popupHost = new ViewStack(container);
        // root goes in first as the base entry, and popups are pushed above it.
        popupHost.push(root);
        // Loading starts only after the stack is in place.
        loadData();
    }
}
