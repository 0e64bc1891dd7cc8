/*
 * Shows whether the signed-in user has a phone number bound and offers to bind or change it.
 * initViews builds a title bar, a status icon, a message, a hidden number line and an action
 * button. initData then reads the mobile number from UserSession and switches those views between
 * the unbound and bound layouts, recording the result in a flag. Tapping the action button resets
 * the user center stack and pushes a PhoneBindView given that flag, and back pops this page.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.view.BaseLayout;

public final class PhoneBindStatusView extends BaseLayout {

    /**
     * Navigation host, used to pop this page and to push the bind page.
     */
    private UserCenterView callback;

    /**
     * Mobile number from the session; null or empty selects the unbound layout.
     */
    private String account;
    /**
     * True when initData found a number; handed to PhoneBindView on the action tap.
     */
    private boolean bound;

    private ImageView backButton;
    private ImageView statusIcon;
    private TextView titleText;
    private TextView messageText;
    private TextView accountText;
    private TextView actionButton;

    public PhoneBindStatusView(Context context, UserCenterView callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected final void initListeners() {
        // Uses views created in initViews, so that method must have run first.
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // 标题栏
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setId(titleBar.hashCode());
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(92)));

        titleText = ViewFactory.createTextView(context, Strings.BIND_PHONE_TITLE, Color.BLACK, Gravity.CENTER, true, dp(32));
        titleBar.addView(titleText, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        titleBar.addView(backButton, new RelativeLayout.LayoutParams(dp(77), dp(92)));

        View titleBottomLine = new View(context);
        titleBottomLine.setBackgroundColor(0xffebebeb);
        RelativeLayout.LayoutParams tbLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1));
        tbLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(titleBottomLine, tbLayout);

        // 内容可以过长
        ScrollView scrollView = new ScrollView(context);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        scrollView.addView(contentLayout);
        // Horizontal padding only; vertical spacing comes from each child's top margin.
        contentLayout.setPadding(dp(36), 0, dp(36), 0);

        // 提示 ICON
        statusIcon = ViewFactory.createImageView(context, "ic_bind");
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(dp(240), dp(238));
        iconLayout.topMargin = dp(64);
        iconLayout.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(statusIcon, iconLayout);

        // 提示消息
        messageText = ViewFactory.createTextView(context, "", Color.BLACK, dp(28));
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.topMargin = dp(60);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(messageText, layout);

        accountText = ViewFactory.createTextView(context, "", Color.BLACK, dp(40));
        layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.topMargin = dp(22);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(accountText, layout);
        // INVISIBLE rather than GONE keeps the line's space, so the button does not shift when
        // initData shows the number.
        accountText.setVisibility(View.INVISIBLE);

        actionButton = ViewFactory.createButton(context, DimenUtil.scale(45), Strings.bindPhone);

        // The text is white while enabled and grey when disabled; as with the background below,
        // the enabled entry must come before the empty set, which matches any state.
        ColorStateList csl = new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}},
                new int[]{0xffffffff, 0xff909090});
        actionButton.setTextColor(csl);

        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_enabled},
                DrawableHelper.createRoundedSelector(dp(45)));
        sd.addState(new int[]{},
                DrawableHelper.createRoundedDrawable(0xffe4e4e4, dp(45)));
        actionButton.setBackgroundDrawable(sd);

        layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(90));
        // Side margins of 110 narrow the button inside the full-width column.
        layout.setMargins(dp(110), dp(110), dp(110), dp(30));
        contentLayout.addView(actionButton, layout);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initData(Context context) {
        UserSession session = UserSession.getInstance();
        // Without a session the account stays null, which TextUtils.isEmpty treats like an empty
        // string, giving the unbound layout.
        if (session != null) {
            account = session.mobile;
        }

        // 未绑定时显示绑定提示
        if (TextUtils.isEmpty(account)) {
            // Both branches set the icon, title, message, number visibility and button label, so
            // the page is consistent whichever branch runs.
            bound = false;
            statusIcon.setImageDrawable(ResourceCache.getDrawable("ic_unbind"));
            titleText.setText(Strings.BIND_PHONE_TITLE);
            messageText.setText(Strings.phoneUnboundTip);
            messageText.setTextColor(0xff909090);
            accountText.setVisibility(View.INVISIBLE);
            actionButton.setText(Strings.bindPhone);
        } else {
            bound = true;
            statusIcon.setImageDrawable(ResourceCache.getDrawable("ic_bind"));
            titleText.setText(Strings.BIND_PHONE_TITLE);
            messageText.setText(Strings.phoneBoundTip);
            messageText.setTextColor(Color.BLACK);
            accountText.setVisibility(View.VISIBLE);
            // The stored number is shown as it is, without formatting.
            accountText.setText(account);
            actionButton.setText(Strings.CHANGE_PHONE_TITLE);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == backButton) {
            callback.popPage();
        } else if (view == actionButton) {
            // Resets the user center stack before pushing the bind page, passing whether a number
            // was found.
            callback.resetStack();
            callback.pushView(new PhoneBindView(callback.getContext(), callback, bound));
        }
    }
}
