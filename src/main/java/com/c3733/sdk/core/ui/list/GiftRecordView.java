/*
 * Builds a records screen as a vertical column. It has a title row with a back arrow, a divider,
 * an optional list panel that takes the remaining height, and a footer bar at the bottom. The host
 * view comes in as the first vararg; handleArgs keeps it as either a UserCenterView or a
 * TabPagerView, and that choice decides which constructor builds the panel and what the back arrow
 * does. The panel reports through VisibilityCallback, which shows or hides footerBar.
 */
package com.c3733.sdk.core.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.widget.BaseLinearLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.giftpackage.GiftPackageFooterListPanel;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;

@SuppressLint("ResourceAsColor")
public final class GiftRecordView extends BaseLinearLayout {

    private ImageView arrowButton;
    private UserCenterView userCenter;
    private TabPagerView tabPager;
    /**
     * Package-private so VisibilityCallback can toggle it.
     */
    FooterBarView footerBar;

    public GiftRecordView(Context context, View... args) {
        super(context, args);
    }

    @Override
    protected final void setupViews() {
        // Relies on arrowButton having been created in initViews.
        arrowButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFF5F5F5);
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout topLayout = new RelativeLayout(getContext());
        TextView textView = ViewFactory.createTextView(context, Strings.recordsTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        textView.setBackgroundColor(Color.WHITE);
        topLayout.addView(textView, LayoutParams.MATCH_PARENT, dp(92));
        arrowButton = ViewFactory.createImageView(context, "arrow_left_black");
        // The padding shrinks the drawn icon inside its box while the whole box stays tappable.
        arrowButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        // The arrow is added after the title, so with no layout rules it is drawn over the title's
        // left end, inside the same row height.
        topLayout.addView(arrowButton, dp(77), dp(92));
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(topLayout);

        View line = new View(context);
        line.setId(line.hashCode());
        line.setBackgroundColor(0xFFe5e5e5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
        addView(line, layoutParams);

        // Center
        GiftPackageFooterListPanel listPanel = null;
        // userCenter wins when both are set. With neither set, no panel is added and the footer
        // sits directly under the divider.
        if (userCenter != null) listPanel = new GiftPackageFooterListPanel(context, userCenter);
        else if (tabPager != null) listPanel = new GiftPackageFooterListPanel(context, tabPager);

        if (listPanel != null) {
            // Zero height with weight 1 gives the panel all height left over after the title row,
            // divider and footer.
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            // The panel's result decides whether the footer bar is shown.
            listPanel.setResultListener(new VisibilityCallback(this));
            addView(listPanel, layoutParams);
        }

        // Footer
        footerBar = new FooterBarView(getContext());
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = dp(30);
        addView(footerBar, layoutParams);
    }

    @Override
    protected final void handleArgs(Object... args) {
        // args must hold at least one view. Only element 0 is examined, and a view of any other
        // type leaves both hosts null, so no panel is built and the arrow does nothing.
        View[] views = (View[]) args;
        if (views[0] instanceof UserCenterView) {
            userCenter = (UserCenterView) views[0];
        } else if (views[0] instanceof TabPagerView) {
            tabPager = (TabPagerView) views[0];
        }
    }

    @Override
    public final void onClick(View view) {
        // handleArgs sets at most one host, so at most one of these two calls runs.
        if (view == arrowButton) {
            if (userCenter != null) {
                userCenter.popPage();
            }
            if (tabPager != null) {
                tabPager.showHome();
            }
        }
    }
}
