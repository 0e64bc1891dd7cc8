/*
 * Shows the user's records as a paged, pull-to-reload list inside ToolboxPage's popup stack. The
 * records list is created here and handed to RecordAdapter. RecordPageCallback then fills it in
 * place, advances page and toggles the footers. initData requests page 1 with the spinner, and the
 * list's load-more and reload hooks request further pages or page 1 again. The scroll position is
 * saved when the view leaves the window and restored when it returns.
 */
package com.c3733.sdk.core.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.ui.adapter.RecordAdapter;
import com.c3733.sdk.core.ui.list.FooterBarView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of records shown as a popup over ToolboxPage. page holds the next page number to
 * request.
 */
public final class GiftRecordListView extends BaseFloatView
{
    private ToolboxPage toolbox;
    /**
     * Starts at 1. RecordPageCallback increments it after each non-empty page, and ReloadListener
     * resets it.
     */
    int page = 1;
    /**
     * This is the same object as the adapter's list, so it has to be changed in place; a new list
     * assigned here would not reach the adapter.
     */
    List records;
    RecordAdapter adapter;
    PullListView listView;
    /**
     * Bar under the list. It is shown again on failures and on empty first pages, and hidden once
     * a first page has rows.
     */
    FooterBarView loadingView;
    /**
     * Created by RecordPageCallback when a first page has rows; it stays null until then.
     */
    FooterBarView footerView;
    private ImageView backButton;

    /**
     * Both start at 0, so the first attach shows the top of the list.
     */
    private int scrollPosition;
    private int scrollOffset;

    public GiftRecordListView(Context context, ToolboxPage toolboxPage)
    {
        super(context);
        toolbox = toolboxPage;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context)
    {
        setBackgroundColor(0xffffffff);

        RelativeLayout headerLayout = new RelativeLayout(getContext());
        // Ids come from hashCode so that the list's ABOVE and BELOW rules can refer to these
        // views.
        headerLayout.setId(headerLayout.hashCode());
        TextView titleView = ViewFactory.createTextView(context, Strings.recordsTitle, 0xff000000, Gravity.CENTER, true, getPixelWith750(32));
        titleView.setBackgroundColor(0xffffffff);
        headerLayout.addView(titleView, RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(92));
        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
        headerLayout.addView(backButton, getPixelWith750(77), getPixelWith750(92));
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(headerLayout);

        // 底部布局
        loadingView = new FooterBarView(getContext());
        loadingView.setId(loadingView.hashCode());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams3.bottomMargin = getPixelWith750(30);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(loadingView, layoutParams3);

        // 数据列表
        listView = new PullListView(context);
        listView.setId(listView.hashCode());
        listView.setSelector(DrawableHelper.createColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDividerHeight(getPixelWith750(0));

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These two rules make the list fill the space between the header and the bottom bar.
        params2.addRule(RelativeLayout.ABOVE, loadingView.getId());
        params2.addRule(RelativeLayout.BELOW, headerLayout.getId());
        addView(listView, params2);

        // 数据适配器
        records = new ArrayList();
        adapter = new RecordAdapter(context, records);
        // RecordListenerAdapter keeps SelectionListener's empty defaults, so taps on rows do
        // nothing here.
        adapter.setListener(new RecordListenerAdapter(this));
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        // 页面重新加载监听
        listView.setOnReloadListener(new ReloadListener(this));
    }

    // 数据加载处理
    final void loadPage(int page, boolean showLoading)
    {
        if (showLoading)
        {
            LoadingIndicator.show();
        }
        // The callback remembers which page it asked for. That lets it tell a first page, which
        // replaces the records, from a later one, which is appended.
        SdkApi.loadCardList(page, new RecordPageCallback(this, page));
    }

    @Override
    protected final void initData(Context context)
    {
        page = 1;
        loadPage(page, true);
    }

    @Override
    protected final void initListeners(Context context)
    {
        // backButton is assigned in initViews, so initViews must run before this.
        backButton.setOnClickListener(this);
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (listView != null)
        {
            listView.setSelectionFromTop(this.scrollPosition, this.scrollOffset);
        }
    }

    @Override
    public final void onClick(View view)
    {
        if (view == backButton && toolbox != null)
        {
            // 返回按钮
            toolbox.hidePopup();
        }
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (listView != null)
        {
            scrollPosition = listView.getFirstVisiblePosition();
            View firstView = listView.getChildAt(0);
            // With no child on screen, the offset falls back to 0.
            scrollOffset = firstView != null ? firstView.getTop() : 0;
        }
    }
}
