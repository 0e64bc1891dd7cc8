/*
 * Builds a coupon detail screen inside a scroll view: a title row with a back icon, a
 * CouponItemView summary, label and value rows for type, amount, expiry, scope, code and usage
 * time, and a use button. initViews creates every view once, and bindCoupon later fills in the
 * values for a coupon and a display mode, so it needs those views in place. onClick either returns
 * to the home page of giftTab or starts a take-coupon request. Its CouponDetailUseCallback writes
 * back to the package-private coupon, useButton and disabledBackground fields.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.Coupon;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;

import java.util.Locale;

public final class CouponDetailView extends BaseLayout {
    /**
     * Background for the use button while the coupon can still be used; disabledBackground
     * replaces it once the coupon is used.
     */
    private Drawable enabledBackground;
    /**
     * Package-private so CouponDetailUseCallback can apply it after a successful request.
     */
    Drawable disabledBackground;
    private ImageView backIcon;
    /**
     * May be null; onClick then does nothing for the back icon.
     */
    private TabPagerView giftTab;
    private TextView couponTypeText;
    private TextView amountText;
    private TextView expiryText;
    private TextView scopeText;
    private TextView codeText;
    private TextView useTimeText;
    private CouponItemView couponItem;
    /**
     * Package-private; CouponDetailUseCallback disables and relabels it after a successful
     * request.
     */
    Button useButton;
    /**
     * The last coupon passed to bindCoupon; it stays null until then, and onClick sends no request
     * while it is null.
     */
    Coupon coupon;

    public CouponDetailView(Context context, TabPagerView giftTab) {
        super(context);
        this.giftTab = giftTab;
    }

    private void applyLabelStyle(TextView label) {
        // A shared minimum width makes each row's value start at the same horizontal position, as
        // long as no label is wider than this.
        label.setMinWidth(dp(100));
    }

    @Override
    protected final void initListeners() {
        // Only the back icon is wired here; the use button gets this listener from bindCoupon, and
        // only for a coupon that is not yet used.
        this.backIcon.setOnClickListener(this);
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    protected final void initViews(Context context) {
        // Both backgrounds are built once and swapped by bindCoupon and CouponDetailUseCallback as the
        // used state changes.
        this.enabledBackground = DrawableHelper.createRoundedSelector((float)this.dp(48));
        this.disabledBackground = DrawableHelper.createStrokedSelector(-4210753, -4210753, -4210753, (float)this.dp(48));
        int titlePaddingHorizontal = this.dpToPx(10.0F);
        this.setBackgroundColor(-1);
        // Vertical: the title row, the divider and then the scroll view, stacked top to bottom.
        this.setOrientation(1);
        RelativeLayout titleRow = new RelativeLayout(this.getContext());
        TextView titleText = ViewFactory.createTextView(context, Strings.COUPON_DETAIL_TITLE, Color.BLACK, Gravity.CENTER, true, this.dp(32));
        titleText.setBackgroundColor(-1);
        // The title spans the full width, and the back icon is laid over its left end in the same
        // RelativeLayout.
        titleRow.addView(titleText, -1, this.dp(92));
        this.backIcon = ViewFactory.createImageView(context, "arrow_left_black");
        // The padding keeps the arrow small inside a larger touch target.
        this.backIcon.setPadding(this.dp(28), this.dp(27), this.dp(28), this.dp(27));
        titleRow.addView(this.backIcon, this.dp(77), this.dp(92));
        this.addView(titleRow);
        View divider = new View(context);
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(-1710619);
        this.addView(divider, new LayoutParams(-1, this.dp(1)));
        ScrollView scrollView = new ScrollView(context);
        this.addView(scrollView, new LayoutParams(-1, -2));
        LinearLayout scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(1);
        scrollContent.setPadding(0, 0, 0, titlePaddingHorizontal);
        // The content wraps its height, so the ScrollView can scroll it once it grows past the
        // visible area.
        scrollView.addView(scrollContent, new android.widget.FrameLayout.LayoutParams(-1, -2));
        LinearLayout itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(1);
        itemContainer.setBackgroundColor(-855310);
        // Reuses the list row view to show the same summary as in the coupon list.
        this.couponItem = new CouponItemView(context);
        LayoutParams itemParams = new LayoutParams(-1, -2);
        itemParams.bottomMargin = this.dp(20);
        itemContainer.addView(this.couponItem, itemParams);
        LayoutParams containerParams = new LayoutParams(-1, -2);
        containerParams.topMargin = this.dp(20);
        scrollContent.addView(itemContainer, containerParams);
        LinearLayout detailContainer = new LinearLayout(context);
        detailContainer.setOrientation(1);
        // This side padding applies to every label row and to the use button below.
        detailContainer.setPadding(this.dp(36), 0, this.dp(36), 0);
        scrollContent.addView(detailContainer, new LayoutParams(-1, -2));

        // Coupon type row
        LinearLayout typeRow = new LinearLayout(context);
        typeRow.setOrientation(0);
        // Only the first row gets top padding; the later rows use a top margin of 40 instead.
        typeRow.setPadding(0, this.dp(34), 0, 0);
        // Labels use one colour and values use black; each value shows placeholder text until
        // bindCoupon sets it.
        TextView typeLabel = ViewFactory.createTextView(context, Strings.COUPON_TYPE_LABEL, -7237231, Gravity.LEFT, false, this.dp(26));
        this.applyLabelStyle(typeLabel);
        typeRow.addView(typeLabel);
        this.couponTypeText = ViewFactory.createTextView(context, Strings.PLACEHOLDER_TEXT, Color.BLACK, Gravity.LEFT, false, this.dp(26));
        LayoutParams valueParams = new LayoutParams(-2, -2);
        valueParams.leftMargin = this.dp(28);
        // The left margin sets the gap between label and value; each row below repeats it.
        typeRow.addView(this.couponTypeText, valueParams);
        detailContainer.addView(typeRow, new LayoutParams(-1, -2));

        // Amount row
        LinearLayout amountRow = new LinearLayout(context);
        amountRow.setOrientation(0);
        TextView amountLabel = ViewFactory.createTextView(context, Strings.COUPON_AMOUNT_LABEL, -7237231, Gravity.LEFT, false, this.dp(26));
        this.applyLabelStyle(amountLabel);
        amountRow.addView(amountLabel);
        this.amountText = ViewFactory.createTextView(context, Strings.PLACEHOLDER_TEXT, Color.BLACK, Gravity.LEFT, false, this.dp(26));
        LayoutParams amountParams = new LayoutParams(-2, -2);
        amountParams.leftMargin = this.dp(28);
        amountRow.addView(this.amountText, amountParams);
        LayoutParams amountRowParams = new LayoutParams(-1, -2);
        amountRowParams.topMargin = this.dp(40);
        detailContainer.addView(amountRow, amountRowParams);

        // Expiry row
        LinearLayout expiryRow = new LinearLayout(context);
        expiryRow.setOrientation(0);
        TextView expiryLabel = ViewFactory.createTextView(context, Strings.COUPON_EXPIRY_LABEL, -7237231, Gravity.LEFT, false, this.dp(26));
        this.applyLabelStyle(expiryLabel);
        expiryRow.addView(expiryLabel);
        this.expiryText = ViewFactory.createTextView(context, Strings.PLACEHOLDER_TEXT, Color.BLACK, Gravity.LEFT, false, this.dp(26));
        LayoutParams expiryParams = new LayoutParams(-2, -2);
        expiryParams.leftMargin = this.dp(28);
        expiryRow.addView(this.expiryText, expiryParams);
        LayoutParams expiryRowParams = new LayoutParams(-1, -2);
        expiryRowParams.topMargin = this.dp(40);
        detailContainer.addView(expiryRow, expiryRowParams);

        // Scope row
        LinearLayout scopeRow = new LinearLayout(context);
        scopeRow.setOrientation(0);
        TextView scopeLabel = ViewFactory.createTextView(context, Strings.COUPON_SCOPE_LABEL, -7237231, Gravity.LEFT, false, this.dp(26));
        this.applyLabelStyle(scopeLabel);
        scopeRow.addView(scopeLabel);
        this.scopeText = ViewFactory.createTextView(context, Strings.PLACEHOLDER_TEXT, Color.BLACK, Gravity.LEFT, false, this.dp(26));
        LayoutParams scopeParams = new LayoutParams(-2, -2);
        scopeParams.leftMargin = this.dp(28);
        scopeRow.addView(this.scopeText, scopeParams);
        LayoutParams scopeRowParams = new LayoutParams(-1, -2);
        scopeRowParams.topMargin = this.dp(40);
        detailContainer.addView(scopeRow, scopeRowParams);

        // Code row
        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setOrientation(0);
        TextView codeLabel = ViewFactory.createTextView(context, Strings.COUPON_CODE_LABEL, -7237231, Gravity.LEFT, false, this.dp(26));
        this.applyLabelStyle(codeLabel);
        codeRow.addView(codeLabel);
        this.codeText = ViewFactory.createTextView(context, Strings.PLACEHOLDER_TEXT, Color.BLACK, Gravity.LEFT, false, this.dp(26));
        LayoutParams codeParams = new LayoutParams(-2, -2);
        codeParams.leftMargin = this.dp(28);
        codeRow.addView(this.codeText, codeParams);
        LayoutParams codeRowParams = new LayoutParams(-1, -2);
        codeRowParams.topMargin = this.dp(40);
        detailContainer.addView(codeRow, codeRowParams);

        // Usage time row
        LinearLayout useTimeRow = new LinearLayout(context);
        useTimeRow.setOrientation(0);
        TextView useTimeLabel = ViewFactory.createTextView(context, Strings.COUPON_USE_TIME_LABEL, -7237231, Gravity.LEFT, false, this.dp(26));
        this.applyLabelStyle(useTimeLabel);
        useTimeRow.addView(useTimeLabel);
        this.useTimeText = ViewFactory.createTextView(context, Strings.PLACEHOLDER_TEXT, Color.BLACK, Gravity.LEFT, false, this.dp(26));
        LayoutParams useTimeParams = new LayoutParams(-2, -2);
        useTimeParams.leftMargin = this.dp(28);
        useTimeRow.addView(this.useTimeText, useTimeParams);
        LayoutParams useTimeRowParams = new LayoutParams(-1, -2);
        useTimeRowParams.topMargin = this.dp(40);
        detailContainer.addView(useTimeRow, useTimeRowParams);

        // Use button
        this.useButton = ViewFactory.createButton(context, this.dp(32), Strings.COUPON_USE);
        LayoutParams buttonParams = new LayoutParams(this.dp(352), this.dp(96));
        // Gravity 1 centres the fixed-size button horizontally in the vertical container.
        buttonParams.gravity = 1;
        buttonParams.topMargin = this.dp(100);
        detailContainer.addView(this.useButton, buttonParams);
    }

    /**
     * Fills every value row from coupon for the given mode; a null coupon leaves the view and the
     * stored coupon as they were.
     */
    public final void bindCoupon(Coupon coupon, int mode) {
        if (coupon != null) {
            this.coupon = coupon;
            // The summary row is bound with the same mode as this screen.
            this.couponItem.bindCouponSummary(coupon, mode);
            this.couponTypeText.setText(coupon.typeName);
            // With no amount, amountText keeps whatever it showed before, which is the placeholder
            // on a fresh view.
            if (!TextUtils.isEmpty(coupon.amount)) {
                if (!TextUtils.isEmpty(coupon.unit)) {
                    SpannableString typeStr = new SpannableString(coupon.amount + coupon.unit);
                    // Only the unit is resized: for amount "50" and unit "x", the text "50x" gets
                    // the span from index 2 to 3.
                    typeStr.setSpan(new AbsoluteSizeSpan(this.dp(26)), coupon.amount.length(), typeStr.length(), 17);
                    this.amountText.setText(typeStr);
                } else {
                    SpannableString amountStr = new SpannableString("¥" + coupon.amount);
                    // Without a unit, the amount gets a currency sign in front, and the span from
                    // 0 to 1 resizes just that sign, so "¥50" keeps "50" at its own size.
                    amountStr.setSpan(new AbsoluteSizeSpan(this.dp(26)), 0, 1, 17);
                    this.amountText.setText(amountStr);
                }
            }

            // Mode -1 shows the coupon's own validity text. Modes 0, 1 and 2 all format expireTime
            // with the same pattern, and any other mode leaves the expiry row unchanged.
            if (mode == -1) {
                this.expiryText.setText(coupon.validityText);
            } else {
                if (mode == 0) {
                    this.expiryText.setText(String.format(Locale.CHINA, Strings.COUPON_EXPIRY_FORMAT, DateUtil.format(coupon.expireTime, DateUtil.DATE_PATTERN)));
                } else if (mode == 2) {
                    this.expiryText.setText(String.format(Locale.CHINA, Strings.COUPON_EXPIRY_FORMAT, DateUtil.format(coupon.expireTime, DateUtil.DATE_PATTERN)));
                } else if (mode == 1) {
                    this.expiryText.setText(String.format(Locale.CHINA, Strings.COUPON_EXPIRY_FORMAT, DateUtil.format(coupon.expireTime, DateUtil.DATE_PATTERN)));
                }
            }

            // Scope is always the host app's name, taken from the SDK context rather than from the
            // coupon.
            this.scopeText.setText(AppUtils.getAppName(GameSDK.defaultSDK().getContext()));
            this.useTimeText.setText(Strings.COUPON_USE_TIME);
            // The code row is a fixed prefix followed by the coupon code passed through the format
            // string.
            this.codeText.setText(Strings.COUPON_CODE_PREFIX + String.format(Locale.CHINA, Strings.COUPON_CODE_FORMAT, new Object[]{coupon.code}));
            // Only mode -1 offers the use button; other modes hide it so it takes no layout space.
            if (mode == -1) {
                this.useButton.setVisibility(View.VISIBLE);
                if (coupon.used) {
                    this.useButton.setEnabled(false);
                    this.useButton.setText(Strings.COUPON_USED);
                    this.useButton.setBackgroundDrawable(this.disabledBackground);
                    // Clearing the listener as well as disabling the button means a used coupon
                    // sends no further request.
                    this.useButton.setOnClickListener(null);
                } else {
                    this.useButton.setEnabled(true);
                    // Text, background and listener are all reset, because a view may be rebound
                    // from a used coupon to an unused one.
                    this.useButton.setText(Strings.COUPON_USE);
                    this.useButton.setBackgroundDrawable(this.enabledBackground);
                    // This view's onClick then starts the take request for the bound coupon.
                    this.useButton.setOnClickListener(this);
                }
            } else {
                this.useButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected final void initData(Context context) {}

    @Override
    public final void onClick(View view) {
        // The back icon returns to the home page of giftTab when one was given.
        if (view == this.backIcon) {
            if (this.giftTab != null) {
                this.giftTab.showHome();
            }
        } else if (view == this.useButton && this.coupon != null) {
            // CouponDetailUseCallback dismisses this indicator on both failure and success.
            LoadingIndicator.show();
            // Takes the coupon for this player; its result is handled by CouponDetailUseCallback.
            SdkApi.takeCoupon(this.coupon.id, new CouponDetailUseCallback(this));
        }

    }
}
