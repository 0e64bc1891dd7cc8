/*
 * Builds one coupon card as a view tree in code and fills it from a Coupon. initViews builds the
 * fixed layout once. It holds a top row with a price and tip column beside the description, a
 * hidden notice line, and a bottom row with the rule text, action button and date text. A status
 * icon and a tag sit over the card. bindCoupon or bindCouponSummary then sets text, colours,
 * backgrounds and visibility from the coupon's fields and a status code. At status -1 with an
 * unused coupon, a button tap sends SdkApi.takeCoupon, and CouponItemUseCallback then updates this
 * same view.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.Coupon;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.DateUtil;

import java.util.Locale;

/**
 * ClassName：    CouponItemView
 * Description：  卡项
 */
@SuppressLint("ResourceAsColor")
public final class CouponItemView extends BaseFloatView {

    private RelativeLayout rootLayout;
    private TextView titlePrice, tipText, ruleText, expireText, descriptionText;
    /**
     * Package-private so CouponItemUseCallback can disable and relabel it after a successful take.
     */
    TextView actionButton;
    private TextView svipTag;
    private TextView noticeText;
    private ImageView statusIcon;
    /**
     * The coupon from the last non-null bind. onClick reads its id, and CouponItemUseCallback sets
     * its used flag, so a later rebind at status -1 shows the disabled state.
     */
    Coupon coupon;
    private int status;

    /**
     * Creates the coupon item view.
     *
     * @param context the context
     */
    public CouponItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        rootLayout = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(210));
        layoutParams.setMargins(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(0));
        addView(rootLayout, layoutParams);
        // This default background is replaced on every bind, chosen by vipType and by whether the
        // notice is shown.
        rootLayout.setBackgroundDrawable(ResourceCache.getDrawable("bg_coupon"));

        LinearLayout topLayout = new LinearLayout(context);
        // The ids come from hashCode so the RelativeLayout BELOW rules below have an id to point
        // at. topLayout, noticeText and bottomLayout are chained this way.
        topLayout.setId(topLayout.hashCode());
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(130));
        layoutParams.bottomMargin = getPixelWith750(2);
        rootLayout.addView(topLayout, layoutParams);

        noticeText = ViewFactory.createTextView(context, "", 0xFFFE4A26, getPixelWith750(20));
        noticeText.setId(noticeText.hashCode());
        noticeText.setGravity(Gravity.LEFT);
        noticeText.setPadding(getPixelWith750(38), getPixelWith750(14), getPixelWith750(30), 0);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, topLayout.getId());
        // It starts hidden. When a RelativeLayout anchor is GONE, the layout follows that anchor's
        // own BELOW rule, so bottomLayout then sits directly under topLayout.
        noticeText.setVisibility(View.GONE);
        rootLayout.addView(noticeText, layoutParams);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setId(bottomLayout.hashCode());
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, noticeText.getId());
        rootLayout.addView(bottomLayout, layoutParams);

        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setId(leftLayout.hashCode());
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setGravity(Gravity.CENTER);
        // The price column has a fixed width of getPixelWith750(173) and centres its two lines.
        // The description added next takes the rest of the top row.
        topLayout.addView(leftLayout, getPixelWith750(173), LayoutParams.MATCH_PARENT);

        titlePrice = ViewFactory.createTextView(context, "", 0xFFFE4A26, Gravity.CENTER, true, getPixelWith750(48));
        titlePrice.setMaxLines(1);
        leftLayout.addView(titlePrice);
        tipText = ViewFactory.createTextView(context, "", 0xFFFF3000, getPixelWith750(18));
        tipText.setPadding(0, getPixelWith750(5), 0, 0);
        tipText.setMaxLines(1);
        leftLayout.addView(tipText);

        descriptionText = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.LEFT, true, getPixelWith750(28));
        descriptionText.setMaxLines(2);
        descriptionText.setLineSpacing(0, 1.2f);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        descriptionText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = getPixelWith750(10);
        lp.rightMargin = getPixelWith750(30);
        topLayout.addView(descriptionText, lp);

        ruleText = ViewFactory.createTextView(context, "", 0xFF909090, getPixelWith750(20));
        ruleText.setGravity(Gravity.LEFT);
        // A width of 0 with weight 1 makes the rule text fill the free width of the bottom row.
        // That pushes the button and the date text to the right end.
        lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = getPixelWith750(38);
        lp.weight = 1;
        ruleText.setMaxLines(1);
        bottomLayout.addView(ruleText, lp);

        // It starts with the use label. For status -1, bindCoupon sets the label, enabled state
        // and listener again on every bind.
        actionButton = ViewFactory.createTextView(context, Strings.couponUseLabel, 0xFF0FB089, getPixelWith750(22));
        lp = new LinearLayout.LayoutParams(getPixelWith750(100), getPixelWith750(44));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(getPixelWith750(10), 0, getPixelWith750(30), 0);
        bottomLayout.addView(actionButton, lp);

        expireText = ViewFactory.createTextView(context, "", 0xFF909090, getPixelWith750(20));
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(getPixelWith750(10), 0, getPixelWith750(30), 0);
        expireText.setMaxLines(1);
        bottomLayout.addView(expireText, lp);

        // It starts with the used icon. bindCoupon hides it or swaps its image for statuses -1, 0,
        // 1 and 2.
        statusIcon = ViewFactory.createImageView(context, "ic_coupon_used");
        layoutParams = new LayoutParams(getPixelWith750(80), getPixelWith750(80));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(statusIcon, layoutParams);

        svipTag = ViewFactory.createTextView(context, "", 0xFF754400, getPixelWith750(16));
        svipTag.setBackgroundDrawable(ResourceCache.getDrawable("tag_coupon"));
        // It is added last with no position rules, so it sits at the top-left corner of the card
        // above the other children.
        rootLayout.addView(svipTag, getPixelWith750(110), getPixelWith750(30));
    }

    /**
     * A null coupon hides the whole item and returns at once, leaving the fields from the previous
     * bind in place. Otherwise each section below is set from the coupon and status, and most set
     * both states of what they touch, so a reused view does not keep the last coupon's look.
     */
    public void bindCoupon(Coupon coupon, int status) {
        if (coupon == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.status = status; // status 1已失效、2已使用
        this.coupon = coupon;

        // With an empty amount the price text is not touched.
        if (!TextUtils.isEmpty(coupon.amount)) {
            // With no unit, or the default unit, the price is shown as "¥" + amount with the
            // symbol in the smaller size. For amount "50" the text is "¥50", and the span over
            // index 0 to 1 covers only "¥".
            if (TextUtils.isEmpty(coupon.unit) || Strings.unitDefault.equals(coupon.unit)) {
                SpannableString price = new SpannableString("¥" + coupon.amount);
                price.setSpan(new AbsoluteSizeSpan(getPixelWith750(22)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titlePrice.setText(price);
            } else {
                SpannableString price = new SpannableString(coupon.amount + coupon.unit);
                // With another unit, the unit follows the amount and gets the smaller size. For
                // amount "8" and a two-character unit, the text is four characters long and the
                // span runs from 1 to 4, over the unit only.
                price.setSpan(new AbsoluteSizeSpan(getPixelWith750(22)), coupon.amount.length(), price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titlePrice.setText(price);
            }
        }

        // Locale.CHINA fixes how the format is applied, whatever the device locale.
        ruleText.setText(String.format(Locale.CHINA, Strings.expireFormat, coupon.expireDate));
        descriptionText.setText(coupon.description);

        // Statuses -1 and 0 show no icon. Statuses 2 and 1 show an icon, with the svip variant
        // when vipType is 1. Any other status leaves the icon as the previous bind set it.
        if (status == -1) {
            statusIcon.setVisibility(View.GONE);
        } else if (status == 0) {
            statusIcon.setVisibility(View.GONE);
        } else if (status == 2) {
            statusIcon.setVisibility(View.VISIBLE);
            if (coupon.vipType == 1) {
                statusIcon.setImageDrawable(ResourceCache.getDrawable("ic_coupon_used_svip"));
            } else {
                statusIcon.setImageDrawable(ResourceCache.getDrawable("ic_coupon_used"));
            }
        } else if (status == 1) {
            statusIcon.setVisibility(View.VISIBLE);
            if (coupon.vipType == 1) {
                statusIcon.setImageDrawable(ResourceCache.getDrawable("ic_coupon_expired_svip"));
            } else {
                statusIcon.setImageDrawable(ResourceCache.getDrawable("ic_coupon_expired"));
            }
        }

        if (coupon.vipType == 1) {
            // A ColorStateList takes the first matching state set. Enabled maps to white, and the
            // empty set matches everything else, so a disabled button gets the second colour. The
            // StateListDrawable below picks its background the same way.
            actionButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[0]},
                    new int[]{Color.WHITE, 0xFFBBA982}));
            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[]{android.R.attr.state_enabled}, DrawableHelper.createRoundedSelector(getPixelWith750(22)));
            sld.addState(new int[0], DrawableHelper.createRoundedDrawable(0xFFFFF6E4, getPixelWith750(22)));
            actionButton.setBackgroundDrawable(sld);

            // Statuses -1 and 0 get the full colour scheme. Every other status paints all five
            // texts in one muted colour.
            if (status == -1 || status == 0) {
                titlePrice.setTextColor(0xFFFE4A26);
                tipText.setTextColor(0xFFFF3000);
                ruleText.setTextColor(0xFFA16910);
                expireText.setTextColor(0xFFA16910);
                descriptionText.setTextColor(0xFF75440D);
            } else {
                titlePrice.setTextColor(0xFFA58466);
                tipText.setTextColor(0xFFA58466);
                ruleText.setTextColor(0xFFA58466);
                expireText.setTextColor(0xFFA58466);
                descriptionText.setTextColor(0xFFA58466);
            }
        } else {
            // The pressed state is listed first, so a pressed button stays white. A disabled one
            // falls through to the grey of the empty state set.
            actionButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_enabled}, new int[0]}, new int[]{Color.WHITE, Color.WHITE, 0xFF909090}));

            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[]{android.R.attr.state_enabled}, DrawableHelper.createRoundedDrawable(0xFF0FB089, getPixelWith750(22)));
            sld.addState(new int[0], DrawableHelper.createRoundedDrawable(0xFFE4E4E4, getPixelWith750(22)));
            actionButton.setBackgroundDrawable(sld);

            if (status == -1 || status == 0) {
                titlePrice.setTextColor(0xFFFE4A26);
                tipText.setTextColor(0xFFFF3000);
                ruleText.setTextColor(0xFF909090);
                expireText.setTextColor(0xFF909090);
                descriptionText.setTextColor(0xFF000000);
            } else {
                titlePrice.setTextColor(0xFFB1B1B1);
                tipText.setTextColor(0xFFB1B1B1);
                ruleText.setTextColor(0xFFB1B1B1);
                expireText.setTextColor(0xFFB1B1B1);
                descriptionText.setTextColor(0xFFB1B1B1);
            }
        }

        // These are the params set in initViews. Only the height changes, and setting them again
        // makes the card lay out at the new size.
        LayoutParams lp = (LayoutParams) rootLayout.getLayoutParams();
        // The notice is shown only when it is non-empty and the status is 0. In that case the big
        // background is used and the card grows from 210 to 230 units to fit noticeText. With
        // status 1, for example, a notice is still hidden.
        if (!TextUtils.isEmpty(coupon.notice) && status == 0) {
            rootLayout.setBackgroundDrawable(ResourceCache.getDrawable(coupon.vipType == 1 ? "bg_coupon_svip_big" : "bg_coupon_big"));
            lp.height = getPixelWith750(230);
            rootLayout.setLayoutParams(lp);
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(coupon.notice);
        } else {
            rootLayout.setBackgroundDrawable(ResourceCache.getDrawable(coupon.vipType == 1 ? "bg_coupon_svip" : "bg_coupon"));
            lp.height = getPixelWith750(210);
            rootLayout.setLayoutParams(lp);
            noticeText.setVisibility(View.GONE);
        }


        // Only vipType 1 shows the tag with its label. Any other value hides it with INVISIBLE.
        switch (coupon.vipType) {
            default:
                svipTag.setVisibility(INVISIBLE);
                break;
            case 1:
                svipTag.setVisibility(View.VISIBLE);
                svipTag.setText(Strings.svipLabel);
                break;
        }

        // Only status -1 shows the action button. A used coupon gets a disabled button with the
        // used label and no listener. An unused one is enabled with this view as listener, so a
        // tap reaches onClick. The tip line is shown in place of the date.
        if (status == -1) {
            actionButton.setVisibility(View.VISIBLE);

            if (coupon.used) {
                actionButton.setEnabled(false);
                actionButton.setText(Strings.couponUsedLabel);
                actionButton.setOnClickListener(null);
            } else {
                actionButton.setEnabled(true);
                actionButton.setText(Strings.couponUseLabel);
                actionButton.setOnClickListener(this);
            }

            tipText.setText(coupon.tip);
            tipText.setVisibility(View.VISIBLE);
            expireText.setVisibility(View.GONE);
        } else {
            // Other statuses hide the button and tip. They show the coupon timestamp, formatted
            // with DateUtil.DATE_PATTERN inside Strings.timeFormat.
            actionButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            expireText.setVisibility(View.VISIBLE);
            expireText.setText(String.format(Locale.CHINA, Strings.timeFormat,
                    DateUtil.format(coupon.timestamp, DateUtil.DATE_PATTERN)));
        }
    }

    /**
     * A compact variant. It runs the full bind, then hides the button, tip and date text,
     * overriding the visibility bindCoupon picked for the status.
     */
    public void bindCouponSummary(Coupon coupon, int status) {
        bindCoupon(coupon, status);

        actionButton.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        expireText.setVisibility(View.GONE);
        if (status == -1) {
            expireText.setText(coupon.tip);
        } else {
            expireText.setText(String.format(Locale.CHINA, Strings.timeFormat,
                    DateUtil.format(coupon.timestamp, DateUtil.DATE_PATTERN)));
        }
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initListeners(Context context) {

    }

    /**
     * Only bindCoupon attaches this listener, for an unused coupon at status -1. The loading
     * indicator shown here is dismissed in both paths of CouponItemUseCallback.
     */
    @Override
    public void onClick(View v) {
        if (coupon != null) {
            LoadingIndicator.show();
            SdkApi.takeCoupon(coupon.id, new CouponItemUseCallback(this));
        }
    }
}
