/*
 * Shows one page of coupons in a pull-to-refresh list, with a tappable empty text and a bottom bar
 * for when there is nothing to list. Its package-private fields are shared state that
 * CouponLoadCallback, CouponReceiver, CouponReceiverUnregister and the forwarders read and write.
 * Every reload goes through loadPage, whose loading flag lets one request run at a time until the
 * callback clears it. Reloads start from construction, a tap on the empty text, a pull refresh,
 * the exit-action broadcast and the window becoming visible.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.coupon.adapter.CouponAdapter;
import com.c3733.sdk.core.ui.floatview.view.PageController;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.util.AppExiter;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName：    CouponListView
 * Description：  卡项列表
 */

public final class CouponListView extends BaseFloatView implements PageController {
    TabPagerView giftTab;
    PullListView listView;
    TextView emptyText;
    CouponReceiver receiver;
    /**
     * The same list object is handed to the adapter. CouponLoadCallback clears and refills it in
     * place and then notifies the adapter.
     */
    List coupons;
    CouponAdapter adapter;
    CouponHeaderView headerTip;
    FooterBarView bottomBar, footerView;
    /**
     * Set by loadPage and cleared by CouponLoadCallback on both failure and success. While it is
     * true, further loadPage calls are dropped rather than queued.
     */
    boolean loading = false;
    /**
     * Holds the type given to the constructor. Every reload in these classes requests this same
     * page.
     */
    int page;

    public CouponListView(Context context, TabPagerView giftTab, int type) {
        super(context);

        this.giftTab = giftTab;
        setBackgroundColor(0xFFF2F2F2);

        emptyText = ViewFactory.createTextView(context, Strings.emptyHint, 0xFF888888, getPixelWith750(26));
        emptyText.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(emptyText, layoutParams);
        emptyText.setOnClickListener(this);

        bottomBar = new FooterBarView(context);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = getPixelWith750(30);
        addView(bottomBar, layoutParams);

        listView = new PullListView(context);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setClipToPadding(false);
        headerTip = new CouponHeaderView(context, giftTab);

        coupons = new ArrayList();
        adapter = new CouponAdapter(getContext(), coupons);
        // An item action goes through CouponClickForwarder to giftTab.showCoupon, and is dropped
        // when giftTab is null.
        adapter.setItemActionListener(new CouponClickForwarder(this));
        listView.setAdapter(adapter);
        listView.enableRefresh();
        listView.setOnReloadListener(new CouponRefreshForwarder(this));

        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        addView(listView, layoutParams);
        page = type;

        // Starts the first fetch at once. The visibility change that follows is ignored if this
        // request is still running.
        loadPage(page);
    }

    /**
     * The parameter shadows the field. The page passed here is the one requested and the one
     * handed to the callback.
     */
    void loadPage(int page) {
        if (!loading) {
            loading = true;
            SdkApi.fetchCouponSdk(page, new CouponLoadCallback(this, page));
        }
    }

    @Override
    protected void initViews(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initListeners(Context context) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver listens for the action name AppExiter gives for this context. A new
        // receiver is made and registered on each attach.
        String action = AppExiter.getActionName(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        receiver = new CouponReceiver(this);
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == emptyText) {
            emptyText.setVisibility(INVISIBLE);
            loadPage(page);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering is posted to a Handler on the current thread to run 5 ms later. By then it
        // reads whatever receiver the field holds.
        new Handler().postDelayed(new CouponReceiverUnregister(this), 5);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each time the window becomes visible the page is fetched again. The loading guard skips
        // this if a fetch is still running.
        if (visibility == View.VISIBLE) {
            loadPage(page);
        }
    }
}
