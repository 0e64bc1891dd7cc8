/*
 * Builds the sub-account page as one vertical column: a title bar with a back arrow, a weighted
 * scroll area holding an empty-state text and the row list, and an add button below it. Each
 * attach to the window calls refresh, whose SdkApi request ends in SubAccountListCallback calling
 * showAccounts. AccountInputDialog reports back through onAccountChanged, which refreshes again.
 * The count that showAccounts stores is what the add button hands to that dialog.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.input.AccountChangeListener;
import com.c3733.sdk.core.ui.input.AccountInputDialog;
import com.c3733.sdk.core.ui.login.AccountListHost;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.SubAccountInfo;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.SubAccountCardView;

import java.util.List;

/**
 * The user centre's "my sub-accounts" page: one SubAccountCardView row per sub-account of the
 * platform account (SdkApi.fetchXiaohaoList), and a button that adds one through
 * AccountInputDialog. The list is fetched again each time the page is shown and after a
 * sub-account was created or renamed.
 */
@SuppressLint("ViewConstructor")
public final class SubAccountView extends BaseLayout implements AccountListHost, AccountChangeListener {
    /**
     * The user centre that pushed this page; the back arrow pops it off that stack.
     */
    private final UserCenterView owner;
    private ImageView backButton;
    private LinearLayout listLayout;
    private TextView emptyText;
    private Button addButton;
    /** rows shown now; the next sub-account's default name is numbered after them */
    private int count;

    public SubAccountView(Context context, UserCenterView owner) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(92)));
        titleBar.addView(ViewFactory.createTextView(context, Strings.mySubAccounts, Color.BLACK, Gravity.CENTER, true, dp(32)),
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The arrow is 77x92 at the bar's top-left, while the title spans the whole bar, so the
        // title stays centred regardless of the arrow.
        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        titleBar.addView(backButton, new RelativeLayout.LayoutParams(dp(77), dp(92)));
        View line = new View(context);
        line.setBackgroundColor(0xffebebeb);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
        // A one-pixel divider along the bottom of the title bar.
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(line, lineParams);

        ScrollView scrollView = new ScrollView(context);
        // A height of 0 with weight 1 gives the scroll view all height left after the title bar
        // and the add button, so the button stays on screen however many rows there are.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        scrollParams.weight = 1;
        addView(scrollView, scrollParams);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(0, dp(20), 0, dp(20));
        scrollView.addView(content);

        emptyText = ViewFactory.createTextView(context, Strings.noSubAccounts, 0xff909090, Gravity.CENTER, false, dp(26));
        // Hidden until showAccounts receives an empty list.
        emptyText.setVisibility(GONE);
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        emptyParams.topMargin = dp(80);
        content.addView(emptyText, emptyParams);

        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        content.addView(listLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addButton = ViewFactory.createButton(context, dp(45), Strings.addAccountTitle);
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        addParams.setMargins(dp(110), dp(20), dp(110), dp(30));
        // Added to this column rather than to the scrolled content, so the button stays outside
        // the scroll and is always shown.
        addView(addButton, addParams);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fetching on every attach means that showing the page again always reloads the list.
        refresh();
    }

    /**
     * Fetches the list again; SubAccountListCallback shows it.
     */
    @Override
    public final void refresh() {
        SdkApi.fetchXiaohaoList(new SubAccountListCallback(this));
    }

    @Override
    public final void onAccountChanged() {
        refresh();
    }

    /**
     * One row per sub-account. The one being played shows no switch button.
     */
    final void showAccounts(List<SubAccountInfo> accounts) {
        // Old rows are removed first, so repeated refreshes replace the list instead of stacking
        // duplicates.
        listLayout.removeAllViews();
        count = accounts.size();
        emptyText.setVisibility(accounts.isEmpty() ? VISIBLE : GONE);
        UserInfo user = CoreApi.getUserInfo();
        for (SubAccountInfo account : accounts) {
            // With a non-zero xiaohaoId, that id is compared with the row's id; otherwise the id
            // of user.xiaohao is compared. A null user, or xiaohaoId 0 with a null xiaohao, marks
            // no row as playing.
            boolean playing = user != null && (user.xiaohaoId != 0 ? user.xiaohaoId == account.id
                    : user.xiaohao != null && user.xiaohao.id == account.id);
            // This page is passed as the card's AccountListHost.
            SubAccountCardView card = new SubAccountCardView(getContext(), this);
            card.setItem(account, playing);
            listLayout.addView(card, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            owner.popPage();
        } else if (v == addButton) {
            // This page is the dialog's AccountChangeListener, so a created or renamed sub-account
            // ends in onAccountChanged and a fresh fetch.
            new AccountInputDialog(getContext(), null, count, this).show();
        }
    }
}
