/*
 * Shows the player's coupons for one of three tabs at a time and pages through them. initViews
 * builds the title bar, the tab row, and a list stacked over a hint text; initData then opens the
 * first tab. Tab taps go through selectTab, and pull-to-reload, load-more and hint taps go to
 * loadPage directly or through onReload; selectTab ends in loadPage too. loadPage asks SdkApi for
 * one page and merges the reply into the coupons list that the current adapter draws. The fields
 * state and page are shared by all these paths: state says which tab replies belong to, and page
 * says which page comes next.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.callback.ActionCallback;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.coupon.adapter.CouponAdapter;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.CouponPage;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.widget.OnLoadMoreListener;
import com.c3733.sdk.core.widget.OnReloadListener;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * "My coupons" (api/coupon/mine): the player's coupons in three tabs, usable, used and expired,
 * paged. It is a page of the user centre, whose back goes to the centre's first page, or the
 * whole screen of MyCouponActivity, whose back runs the callback.
 */
public final class MyCouponView extends BaseFloatView implements OnLoadMoreListener, OnReloadListener {

    /** the coupon states of the tabs, in tab order; a row shows its state (0, 2 or 1) */
    private static final int[] STATES = {0, 2, 1};

    /**
     * Null when the view is built from an Activity, which is how onClick tells its two uses apart.
     */
    private UserCenterView host;
    private ActionCallback callback;

    private ImageView backButton;
    private TextView[] tabs;
    private PullListView listView;
    private TextView hintText;
    /**
     * The same list object is handed to every adapter made in selectTab and is cleared and
     * refilled in place, so a reply only needs notifyDataSetChanged.
     */
    private List coupons;
    private CouponAdapter adapter;
    /**
     * One of STATES, for the tab on show; it goes with each request and replies are checked
     * against it.
     */
    private int state;
    /** the next page to ask for */
    private int page;

    public MyCouponView(Context context, UserCenterView host) {
        super(context);
        this.host = host;
    }

    public MyCouponView(Activity activity) {
        super(activity);
    }

    public final void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF2F2F2);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new RelativeLayout.LayoutParams(-1, -1));

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(Color.WHITE);
        TextView title = ViewFactory.createTextView(context, Strings.myCoupons, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleBar.addView(title, -1, getPixelWith750(92));
        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
        titleBar.addView(backButton, getPixelWith750(77), getPixelWith750(92));
        root.addView(titleBar);

        LinearLayout tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        String[] names = {Strings.couponStateUsable, Strings.couponStateUsed, Strings.couponStateExpired};
        tabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            tabs[i] = ViewFactory.createTextView(context, names[i], 0xFF757575, Gravity.CENTER, false, getPixelWith750(26));
            // The tab's index is its tag; onClick treats any Integer tag as a tab tap, and
            // selectTab maps the index through STATES.
            tabs[i].setTag(i);
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, getPixelWith750(88), 1.0f));
        }
        root.addView(tabBar);

        RelativeLayout content = new RelativeLayout(context);
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        // The hint shares the content box with the list and only comes into view when showHint
        // hides the list.
        hintText = ViewFactory.createTextView(context, "", 0xFF888888, Gravity.CENTER, false, getPixelWith750(26));
        hintText.setVisibility(View.INVISIBLE);
        content.addView(hintText, new RelativeLayout.LayoutParams(-1, -1));
        listView = new PullListView(context);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setClipToPadding(false);
        content.addView(listView, new RelativeLayout.LayoutParams(-1, -1));
        // Created here so it exists before initData's first selectTab clears it.
        coupons = new ArrayList();
    }

    @Override
    protected final void initData(Context context) {
        // Relies on initViews having built tabs, listView and coupons first.
        selectTab(0);
    }

    @Override
    protected final void initListeners(Context context) {
        backButton.setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        hintText.setOnClickListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnReloadListener(this);
    }

    /**
     * Shows the tab's coupons from page 1; each tab's rows are drawn in its state.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? 0xFF000000 : 0xFF757575);
            tabs[i].getPaint().setFakeBoldText(i == index);
        }
        // Example: the second tab (index 1) sets state to 2, and that value goes to both the
        // request and the new adapter.
        state = STATES[index];
        coupons.clear();
        // A new adapter per tab, since each adapter is given the state its rows are drawn in.
        adapter = new CouponAdapter(getContext(), coupons, state);
        listView.setAdapter(adapter);
        page = 1;
        // Only a tab switch shows the loading indicator, but every reply dismisses it, including
        // load-more and reload replies.
        LoadingIndicator.show();
        loadPage(state, page);
    }

    private void loadPage(final int forState, final int pageNumber) {
        SdkApi.loadCoupons(forState, pageNumber, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingIndicator.dismiss();
                // Done before the tab check, so the spinner and indicator end even for a reply
                // that is dropped.
                listView.finishLoading();
                // A reply for a tab that is no longer shown is dropped.
                if (forState != state) {
                    return;
                }
                if (!response.isSuccess()) {
                    showHint(response.getMessage());
                    return;
                }
                hintText.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                CouponPage data = new CouponPage(response);
                // On a reload the old rows stay on screen until this point and are then replaced.
                if (pageNumber == 1) {
                    coupons.clear();
                }
                if (data.coupons != null && !data.coupons.isEmpty()) {
                    coupons.addAll(data.coupons);
                    // page only moves on when rows came back. Example: page 1 with rows and not at
                    // the end sets page to 2, so onLoadMore asks for 2; an empty page 2 shows
                    // no-more-data and leaves page at 2.
                    page = pageNumber + 1;
                    if (data.isEnd) {
                        listView.showNoMoreData();
                    } else {
                        listView.setNoMoreData(false);
                    }
                } else if (pageNumber == 1) {
                    // An empty first page gets the list's empty state, not the hint text.
                    listView.showEmpty();
                } else {
                    listView.showNoMoreData();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingIndicator.dismiss();
                listView.finishLoading();
                ToastUtil.show(message);
                // A failed later page only toasts and keeps the rows loaded so far; a failed first
                // page of the tab on show also swaps the list for the hint.
                if (pageNumber == 1 && forState == state) {
                    showHint(message);
                }
            }
        });
    }

    private void showHint(String message) {
        listView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(message + "\n" + Strings.emptyHint);
    }

    @Override
    public final void onLoadMore() {
        loadPage(state, page);
    }

    @Override
    public final void onReload() {
        // Reload asks for page 1 without resetting page; the success handler sets page again when
        // rows come back.
        loadPage(state, 1);
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            if (host != null) {
                host.popPage();
            } else if (callback != null) {
                callback.run();
            }
        } else if (v == hintText) {
            // The list comes back into view only when this reload succeeds; a failure puts the
            // hint back.
            hintText.setVisibility(View.INVISIBLE);
            onReload();
        } else if (v.getTag() instanceof Integer) {
            selectTab((Integer) v.getTag());
        }
    }
}
