package com.c3733.sdk.core.ui.coupon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.game.sdk.core.SdkConfig;

/**
 * The tip row above a coupon tab's list. The first tab tells where taken coupons go; the SVIP
 * tab tells that its coupons are for SVIP members, and a tap opens the SVIP page that init names.
 */
public final class CouponHeaderView extends TextView implements View.OnClickListener {

    private final TabPagerView host;
    private boolean svip;

    public CouponHeaderView(Context context, TabPagerView host) {
        super(context);
        this.host = host;
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(0xFFF47E11);
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, com.c3733.sdk.core.util.DimenUtil.scale(24));
        int pad = com.c3733.sdk.core.util.DimenUtil.scale(30);
        setPadding(pad, pad / 2, pad, pad / 2);
        setBackgroundColor(0xFFFFF6ED);
        setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        setOnClickListener(this);
        setLoading(false);
    }

    /**
     * The callers' name for the tab the header is for: true is the SVIP tab, whose list is still
     * open to members only; false the first tab.
     */
    public final void setLoading(boolean svipTab) {
        this.svip = svipTab;
        setText(svipTab ? Strings.couponHeaderSvipTip : Strings.couponHeaderTip);
    }

    @Override
    public final void onClick(View v) {
        String url = SdkConfig.getInstance().svipUrl;
        if (svip && host != null && !TextUtils.isEmpty(url)) {
            host.showMessage(url, Strings.linkTypeUrl);
        }
    }
}
