package com.c3733.sdk.core.ui.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ViewPagerAdapter;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * Message center screen with two tabs, notices and feedback, shown in a ViewPager. The indicator
 * under the tabs follows the pager's scroll offset.
 */
@SuppressLint("ResourceAsColor")
public final class MessageCenterView extends BaseLayout implements
        ViewPager.OnPageChangeListener {

    private CloseListener callback;


    private ViewPagerAdapter pagerAdapter;
    private View[] pages;
    private UserCenterView listener;
    private RelativeLayout tabBar;
    TextView[] tabViews;
    View indicator;
    String[] tabNames;
    private TextView title;
    private ImageView backButton, clearButton;
    ViewPager pager;
    MessageListView noticePage;
    FeedbackView feedbackPage;

    public MessageCenterView(Context context, UserCenterView listener,
                             CloseListener callback) {
        super(context);
        this.listener = listener;
        this.callback = callback;
    }

    // positions the tab indicator once the tabs have been laid out
    private final void updateIndicatorLater() {
        indicator.postDelayed(new IndicatorUpdater(this), 100);
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    @TargetApi(21)
    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF5F5F5);
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rl = new RelativeLayout(getContext());
        title = ViewFactory.createTextView(context, "消息中心", Color.BLACK,
                Gravity.CENTER, true, dp(32));
        title.setBackgroundColor(Color.WHITE);
        rl.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, dp(92));
        clearButton = ViewFactory.createImageView(context, "ic_clean_all");

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(36), dp(36));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.rightMargin = dp(36);
        rl.addView(clearButton, lp);

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        rl.addView(backButton, dp(77), dp(92));
        rl.setGravity(Gravity.CENTER_VERTICAL);
        addView(rl);

        View view = new View(context);
        view.setId(view.hashCode());

        view.setBackgroundColor(0xFFE5E5E5);
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));

        tabBar = new RelativeLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(88));
        this.addView(tabBar, lp3);

        tabNames = new String[]{"通知", "反馈"};

        LinearLayout.LayoutParams params;
        LinearLayout tabParent = new LinearLayout(context);
        tabParent.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabBar.addView(tabParent, params);

        tabViews = new TextView[tabNames.length];
        TextView tv;
        ImageView unread;

        for (int i = 0; i < tabNames.length; i++) {
            RelativeLayout container = new RelativeLayout(context);
            // The tag holds the tab index. onClick casts the tag of every view except the back
            // button to int, so any other view that uses this listener needs an Integer tag.
            container.setTag(i);
            tv = new TextView(context);
            tv.setTextColor(0xFF757575);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(26));
            tv.setText(tabNames[i]);
            // The label's id is the tab name's hashCode, and its red dot's id is that value plus
            // 1. ClearCallback, UnreadBadgeCallback and FeedbackCountListener find views with the
            // same formula, so the tab names and these ids must change together.
            tv.setId(tabNames[i].hashCode());
            container.setOnClickListener(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(tv, layoutParams);
            unread = new ImageView(context);
            unread.setImageBitmap(DrawableHelper.createCircleBitmap(Color.parseColor("#FE4A55"), dp(5)));
            unread.setId(tabNames[i].hashCode() + 1);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dp(10), dp(10));
            layoutParams2.topMargin = dp(20);
            // The dot is placed to the right of the label, found through the label's hash-based
            // id.
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, tabNames[i].hashCode());
            container.addView(unread, layoutParams2);
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tabViews[i] = tv;
            tabParent.addView(container, params);
        }

        indicator = new View(context);
        indicator.setBackgroundColor(0xFF0FB089);
        // The indicator is dp(32) wide. onPageScrolled subtracts dp(16), half that width,
        // to centre it under a tab.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(dp(32), dp(8));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tabBar.addView(indicator, lp2);

        pager = new ViewPager(context);
        pager.setBackgroundColor(0xFFE5E5E5);
        // The limit is larger than the two pages, so both pages stay alive while switching tabs.
        pager.setOffscreenPageLimit(4);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(pager, lp6);
        // The clear button has its own listener. The back button and the tab containers share
        // onClick.
        clearButton.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    protected final void initData(Context context) {
        // The badge request goes out before the pages are created. Its callback uses only tabNames
        // and the badge views.
        SdkApi.fetchUnreadCommentCount(new UnreadBadgeCallback(this));
        pages = new View[2];
        pages[0] = noticePage = new MessageListView(context);
        pages[1] = feedbackPage = new FeedbackView(context);
        feedbackPage.setCountListener(new FeedbackCountListener(this));

        pagerAdapter = new ViewPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
        updateIndicatorLater();
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            if (listener != null) {
                listener.popPage();
            }
            if (callback != null) {
                callback.onClosed();
            }
        } else {
            // Any view other than back is treated as a tab container. The Integer tag set in
            // initViews is unboxed to pick the page.
            int pos = (int) v.getTag();
            pager.setCurrentItem(pos);
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // The update is posted, so it runs after this method returns, whichever side of super it
        // is called on.
        updateIndicatorLater();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {
        // The width comes from the first tab's container. Both containers have weight 1, so all
        // tabs are equally wide.
        int w = ((View) tabViews[0].getParent()).getWidth();
        // Example: a tab width of 360, position 1, offset 0.5 and dp(16) = 16 give 360 + 180 -
        // 16 + 180 = 704.
        indicator.setTranslationX(w * position + w / 2 - dp(16) + w
                * positionOffset);
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets every tab to grey and not bold, then highlights the selected one.
        for (TextView tv : tabViews) {
            tv.setTextColor(0xFF757575);
            tv.getPaint().setFakeBoldText(false);
        }
        tabViews[position].setTextColor(0xFF000000);
        tabViews[position].getPaint().setFakeBoldText(true);
    }

}
