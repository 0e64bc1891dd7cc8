/*
 * A user-centre page that lists the session's username, nickname and ptb through a
 * WidgetListAdapter, under a title bar with a back arrow. items is created in initData and
 * refilled by loadItems from UserSession, both at init and on every attach, so the rows follow the
 * current session. Back updates the user centre's header and pops this page. The footer button,
 * hidden in initData, opens the footer url as a new page. Row taps go to ItemClickListener.
 * release nulls items, so loadItems must not run after it.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.WidgetListAdapter;
import com.c3733.sdk.core.ui.floatview.dialog.NicknameDialog;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.widget.ListItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class AccountInfoView extends BaseFloatView {
    private UserCenterView userCenter;
    private ImageView backIcon;
    private TextView titleView;
    private ListView listView;
    private WidgetListAdapter adapter;
    /**
     * Backing list handed to the adapter in initData; loadItems changes it in place and then
     * notifies the adapter.
     */
    private List items;
    /**
     * Not assigned in this class; release only clears it.
     */
    NicknameDialog dialog;
    private TextView footerButton;

    public AccountInfoView(Context context, UserCenterView userCenter) {
        super(context);
        this.userCenter = userCenter;
    }

    /**
     * Each row pairs a label with the matching UserSession value and a value colour. The nickname
     * and ptb rows also carry an icon name, while the username row passes null.
     */
    public final void loadItems() {
        UserSession session = UserSession.getInstance();
        // Clearing first keeps repeated calls (initData, then every attach) from stacking
        // duplicate rows.
        items.clear();
        items.add(new ListItem(1, null, Strings.usernameLabel, session.username, Color.BLACK, null));
        items.add(new ListItem(2, null, Strings.nicknameLabel, session.nickname, 0xFF919191, "arrow_right_dg"));
        items.add(new ListItem(6, null, Strings.ptbLabel, session.ptb, 0xFFFE6600, "refresh_org"));
        // A single notify after all three adds makes the list redraw once for the new rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void initViews(Context context) {
        // -1 is 0xFFFFFFFF, opaque white.
        setBackgroundColor(-1);
        RelativeLayout titleBar = new RelativeLayout(context);
        // Setting a click listener makes the bar clickable, so taps on it stop here; onClick has
        // no branch for it, so they do nothing.
        titleBar.setOnClickListener(this);
        // The bar needs an id because the list's BELOW rule refers to it.
        titleBar.setId(titleBar.hashCode());
        titleBar.setBackgroundColor(Color.WHITE);
        addView(titleBar, new RelativeLayout.LayoutParams(-1, getPixelWith750(92)));

        this.titleView = ViewFactory.createTextView(context, Strings.accountPageTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleBar.addView(this.titleView, new RelativeLayout.LayoutParams(-1, -1));

        this.backIcon = ViewFactory.createImageView(context, "arrow_left_black");
        this.backIcon.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
        // Added after the full-width title, so it draws over the title's left end and receives the
        // taps there.
        titleBar.addView(this.backIcon, new RelativeLayout.LayoutParams(getPixelWith750(77), getPixelWith750(92)));

        View divider = new View(context);
        divider.setBackgroundColor(0xFFEBEBEB);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, getPixelWith750(1));
        // The one-unit divider sits on the bar's bottom edge.
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(divider, dividerParams);

        listView = new ListView(context);
        listView.setSelector(DrawableHelper.createDefaultSelector(0, 0));
        listView.setDividerHeight(0); //分割线
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(-1);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
        // The list fills everything under the title bar.
        listParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(listView, listParams);

        LinearLayout footer = new LinearLayout(context);
        // Clickable, so touches on the footer's padding are handled by the footer itself.
        footer.setClickable(true);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        // The top padding of 400 units puts a large gap between the rows and the button.
        footer.setPadding(getPixelWith750(90), getPixelWith750(400), getPixelWith750(90), getPixelWith750(15));
        this.footerButton = ViewFactory.createButton(context, getPixelWith750(45), Strings.footerButtonText);
        footer.addView(this.footerButton, new LinearLayout.LayoutParams(-1, getPixelWith750(90)));
        // Header and footer views live inside the ListView, so they take AbsListView.LayoutParams.
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        listView.addFooterView(footer);

        TextView headerText = ViewFactory.createTextView(context, Strings.accountHeaderHint, 0xFFB1B1B1, Gravity.LEFT, false, getPixelWith750(40));
        headerText.setPadding(getPixelWith750(40), getPixelWith750(20), getPixelWith750(40), getPixelWith750(20));
        listView.addHeaderView(headerText);
    }

    public final void release() {
        titleView = null;
        listView = null;
        footerButton = null;
        adapter = null;
        items.clear();
        items = null;
        userCenter = null;
        dialog = null;
    }

    @Override
    protected final void initData(Context context) {
        items = new ArrayList();
        adapter = new WidgetListAdapter(getContext(), this, items);
        listView.setAdapter(adapter);
        loadItems();
        // Hidden from the start, so its click branch in onClick only fires once something makes it
        // visible.
        footerButton.setVisibility(GONE);
    }

    @Override
    protected final void initListeners(Context context) {
        footerButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    protected final void onAttachedToWindow() {
        // Reloading on each attach picks up UserSession changes made while the view was detached.
        loadItems();
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        if (v == footerButton) {
            // The footer url is opened as a new page in the user centre, with an empty second
            // argument.
            userCenter.openPage(PageUrls.getFooterUrl(), "");
        } else if (v == backIcon) {
            // The user centre's header is updated before this page is popped, so the page
            // underneath shows current values.
            userCenter.updateHeader();
            userCenter.popPage();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
