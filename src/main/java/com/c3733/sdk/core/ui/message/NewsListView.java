/*
 * Shows paged news records in a pull list under a row of filter chips: an all chip and three type
 * chips, each bound to its own NewsAdapter over its own list. The constructor builds the lists and
 * adapters, shows the all list, wires the reload and load-more listeners and requests page 1.
 * NewsLoadCallback fills the lists, raises currentPage and toggles the chips, header and footers
 * by reaching this view's package-private fields directly. Tab clicks only swap which adapter the
 * list shows, so switching never makes a request. The scroll position is saved on detach and
 * restored on attach.
 */
package com.c3733.sdk.core.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.ui.message.adapter.NewsAdapter;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ResourceAsColor"})
public final class NewsListView extends BaseFloatView {
    // Horizontal scroller holding the chips; it starts GONE, and NewsLoadCallback shows it only
    // when some type list has rows.
    View headerView;
    // The next page to request. It starts at 1 and NewsLoadCallback raises it only when a page
    // brings rows.
    int currentPage = 1;
    PullListView recordList;
    // Index of the first visible row and that row's top offset in pixels, saved on detach and
    // restored on attach.
    private int scrollPosition;
    private int scrollOffset;
    private TextView allTabView;
    TextView longTermTab;
    TextView dailyTab;
    TextView limitedTab;
    // Footer pinned to the bottom of this layout, outside the list; the callback shows it when a
    // load fails or page 1 is empty, and hides it when page 1 has rows.
    FooterBarView bottomBar;
    // Footer added inside the list by the callback; it stays null until page 1 first returns rows.
    FooterBarView footerView;
    private int pageSize = 20;
    private Context context;
    private TabPagerView giftTab;
    // allRecords holds every row; limited/daily/longTermRecords hold the subsets whose timeType is 1, 2 or 3.
    List allRecords;
    List longTermRecords;
    List dailyRecords;
    List limitedRecords;
    NewsAdapter allAdapter;
    NewsAdapter longTermAdapter;
    NewsAdapter dailyAdapter;
    NewsAdapter limitedAdapter;

    @Override
    protected final void initListeners(Context context) {
        this.allTabView.setOnClickListener(this);
        this.limitedTab.setOnClickListener(this);
        this.longTermTab.setOnClickListener(this);
        this.dailyTab.setOnClickListener(this);
    }

    // Builds one chip and appends it to parent with a right margin. The state drawable and color
    // list switch background and text on the selected state, so selectTab only has to toggle
    // setSelected.
    private TextView createTab(String text, LinearLayout parent) {
        TextView tab = ViewFactory.createTextView(getContext(), text, -15748983, getPixelWith750(26));
        tab.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[0]}, new int[]{-1, -14145236}));
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_selected}, DrawableHelper.createStrokedDrawable(-13453207, (float) getPixelWith750(28), DimenUtil.dpToPx(1.0f), -13453207));
        // The empty state set matches every state and the first matching entry wins, so it must be
        // added after the selected entry.
        sd.addState(new int[0], DrawableHelper.createRoundedDrawable(-855052, (float) getPixelWith750(28)));
        tab.setBackgroundDrawable(sd);
        tab.setPadding(getPixelWith750(20), getPixelWith750(10), getPixelWith750(20), getPixelWith750(10));
        tab.setSelected(false);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, 0, getPixelWith750(20), 0);
        parent.addView(tab, params);
        return tab;
    }

    // currentPage is set back to 1 just before the first request, so the view always opens on page
    // 1 with the all chip selected.
    public NewsListView(Context context, TabPagerView giftTab) {
        super(context);
        this.context = context;
        this.giftTab = giftTab;
        this.allRecords = new ArrayList();
        this.longTermRecords = new ArrayList();
        this.dailyRecords = new ArrayList();
        this.limitedRecords = new ArrayList();
        this.allAdapter = new NewsAdapter(context, this.giftTab, this.allRecords);
        this.longTermAdapter = new NewsAdapter(context, this.giftTab, this.longTermRecords);
        this.dailyAdapter = new NewsAdapter(context, this.giftTab, this.dailyRecords);
        this.limitedAdapter = new NewsAdapter(context, this.giftTab, this.limitedRecords);
        selectTab(this.allTabView, this.allAdapter);
        this.recordList.setOnReloadListener(new ReloadListener(this));
        this.recordList.setOnLoadMoreListener(new LoadMoreListener(this));
        this.currentPage = 1;
        loadPage(this.currentPage);
    }

    // Stacks the header, the pinned footer and the list in this RelativeLayout; the list is placed
    // BELOW the header by id.
    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(-1);
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout tabLayout = new LinearLayout(getContext());
        tabLayout.setPadding(getPixelWith750(30), getPixelWith750(30), getPixelWith750(30), getPixelWith750(30));
        this.allTabView = createTab(Strings.recordTabAll, tabLayout);
        this.longTermTab = createTab(Strings.recordTabLongTerm, tabLayout);
        this.dailyTab = createTab(Strings.recordTabDaily, tabLayout);
        this.limitedTab = createTab(Strings.recordTabLimited, tabLayout);
        scrollView.addView(tabLayout);
        this.headerView = scrollView;
        // The header gets an id from its hashCode so that the list's BELOW rule has an id to refer
        // to.
        this.headerView.setId(this.headerView.hashCode());
        this.headerView.setVisibility(View.GONE);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, natural height.
        addView(this.headerView, new RelativeLayout.LayoutParams(-1, -2));
        this.bottomBar = new FooterBarView(context);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, -2);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerParams.bottomMargin = getPixelWith750(30);
        addView(this.bottomBar, footerParams);
        this.recordList = new PullListView(context);
        this.recordList.setId(this.recordList.hashCode());
        this.recordList.setDividerHeight(0);
        // A transparent selector drawable removes the pressed highlight on rows.
        this.recordList.setSelector(new ColorDrawable(0));
        this.recordList.setClipToPadding(false);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
        listParams.addRule(RelativeLayout.BELOW, this.headerView.getId());
        listParams.addRule(RelativeLayout.ABOVE, this.bottomBar.getId());
        addView(this.recordList, listParams);
    }

    // Requests pageNumber with pageSize rows (20). The callback keeps pageNumber so it can tell a
    // first page, which clears the lists, from a later one, which appends.
    final void loadPage(int pageNumber) {
        SdkApi.loadGameNews(pageNumber, this.pageSize, 1, new NewsLoadCallback(this, pageNumber));
    }

    // Clears the selection on all four chips, selects the given one and points the list at its
    // adapter. notifyDataSetChanged then makes the list redraw from that adapter's current list.
    private void selectTab(TextView tab, NewsAdapter adapter) {
        this.allTabView.setSelected(false);
        this.longTermTab.setSelected(false);
        this.dailyTab.setSelected(false);
        this.limitedTab.setSelected(false);
        tab.setSelected(true);
        this.recordList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Example: if the list was detached with row 5 first and its top at -40,
    // setSelectionFromTop(5, -40) puts row 5 back 40 px above the list top.
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.recordList != null) {
            this.recordList.setSelectionFromTop(this.scrollPosition, this.scrollOffset);
        }
    }

    // Only swaps adapters, so rows already loaded into each type list are shown without a new
    // request.
    @Override
    public final void onClick(View view) {
        if (view == this.allTabView) {
            selectTab(this.allTabView, this.allAdapter);
        } else if (view == this.longTermTab) {
            selectTab(this.longTermTab, this.longTermAdapter);
        } else if (view == this.dailyTab) {
            selectTab(this.dailyTab, this.dailyAdapter);
        } else if (view == this.limitedTab) {
            selectTab(this.limitedTab, this.limitedAdapter);
        }
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The offset stays 0 when the list has no child view, for example when it is empty.
        int i = 0;
        super.onDetachedFromWindow();
        if (this.recordList != null) {
            this.scrollPosition = this.recordList.getFirstVisiblePosition();
            View firstView = this.recordList.getChildAt(0);
            if (firstView != null) {
                i = firstView.getTop();
            }
            this.scrollOffset = i;
        }
    }

}
