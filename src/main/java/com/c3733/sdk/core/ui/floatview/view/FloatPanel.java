package com.c3733.sdk.core.ui.floatview.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;

/**
 * A web page inside a panel of the float menu (or of FloatPanelDialog): a WebPageView, with a
 * title bar and back arrow when opened with a title. The callback is told when the page is
 * finished with (the back arrow with no page to go back to, or the page asking to close).
 */
public final class FloatPanel extends BaseFloatView implements PageController {

    private LinearLayout root;
    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView backIcon;
    private FrameLayout pageContainer;
    private WebPageView pageView;
    private ViewCallback callback;
    private int type;
    private String content;
    private String link;

    /**
     * host: the float menu the panel opens in, or null outside it.
     */
    public FloatPanel(Context context, FloatMenuView host) {
        super(context);
    }

    /**
     * A popup page: type, content and link are handed to the page as the query parameters of the
     * same names.
     */
    public FloatPanel(Context context, FloatMenuView host, int type, String content, String link) {
        super(context);
        this.type = type;
        this.content = content;
        this.link = link;
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new RelativeLayout.LayoutParams(-1, -1));

        titleBar = new RelativeLayout(context);
        titleBar.setVisibility(GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(-1, getPixelWith750(92)));
        titleView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleBar.addView(titleView, new RelativeLayout.LayoutParams(-1, -1));
        backIcon = ViewFactory.createImageView(context, "arrow_left_black");
        backIcon.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
        titleBar.addView(backIcon, new RelativeLayout.LayoutParams(getPixelWith750(77), getPixelWith750(92)));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFEBEBEB);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, getPixelWith750(1));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(divider, dividerParams);

        pageContainer = new FrameLayout(context);
        root.addView(pageContainer, new LinearLayout.LayoutParams(-1, -1));
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners(Context context) {
        backIcon.setOnClickListener(this);
    }

    public final void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Opens the page without a title bar.
     */
    public final void loadUrl(String url, ViewCallback callback) {
        titleBar.setVisibility(GONE);
        showPage(new WebPageView(getContext(), withArgs(url), true), callback);
    }

    /**
     * Opens the page under a title bar. interact false shows it as a still page: no navigation,
     * and its scripts stop once it has loaded.
     */
    public final void openWithTitle(String url, String title, boolean interact, ViewCallback callback) {
        titleView.setText(title);
        titleBar.setVisibility(VISIBLE);
        showPage(new WebPageView(getContext(), withArgs(url), interact), callback);
    }

    /**
     * Shows HTML content (a message body) instead of a URL; link is the base its relative links
     * resolve against.
     */
    public final void loadContent(String content, String link, boolean interact, ViewCallback callback) {
        titleBar.setVisibility(GONE);
        WebPageView page = new WebPageView(getContext(), "about:blank", interact);
        page.loadContent(content, link);
        showPage(page, callback);
    }

    private void showPage(WebPageView page, ViewCallback callback) {
        if (pageView != null) {
            pageView.destroy();
        }
        pageContainer.removeAllViews();
        this.callback = callback;
        pageView = page;
        pageView.setCloseCallback(callback);
        pageContainer.addView(pageView, new FrameLayout.LayoutParams(-1, -1));
    }

    private String withArgs(String url) {
        if (TextUtils.isEmpty(url) || (TextUtils.isEmpty(content) && TextUtils.isEmpty(link))) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("content", content == null ? "" : content)
                .appendQueryParameter("link", link == null ? "" : link)
                .build().toString();
    }

    public final void destroy() {
        if (pageView != null) {
            pageView.destroy();
            pageView = null;
        }
        pageContainer.removeAllViews();
        callback = null;
    }

    /**
     * A web page may scroll sideways, so the menu's swipe does not take its touches.
     */
    @Override
    public final boolean isLocked() {
        return true;
    }

    /**
     * Goes back in the page's history; false when there is no page to go back to.
     */
    @Override
    public final boolean handleBack() {
        return pageView != null && pageView.goBack();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && handleBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onClick(View v) {
        if (v == backIcon && !handleBack() && callback != null) {
            callback.onFinish();
        }
    }
}
