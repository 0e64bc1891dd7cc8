package com.c3733.sdk.core.ui.giftpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.widget.BaseLinearLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * Row with a hint on the left and an underlined link on the right. A tap on the rounded container
 * calls giftTab.showGiftRecords().
 */
public final class PackageActionView extends BaseLinearLayout {
    private TabPagerView giftTab;
    private FrameLayout container;

    public PackageActionView(Context context, TabPagerView giftTab) {
        // The giftTab reaches the field only through handleArgs, which receives this array. The
        // constructor never assigns it directly.
        super(context, new TabPagerView[]{giftTab});
    }

    @Override
    protected final void setupViews() {
        // Only the container listens, so taps on the surrounding padding do nothing.
        container.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setId(hashCode());
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        // 40 top and bottom, 20 left and right, inside the white background.
        int pH = dp(40), pW = dp(20);
        setPadding(pW, pH, pW, pH);

        container = new FrameLayout(context);
        container.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFFFF6ED, dp(18)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp(88));
        addView(container, params);

        TextView cardHintTv = ViewFactory.createTextView(context,
                Strings.cardHint, 0xFFF47E11, Gravity.CENTER, true, dp(28));
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(-2, -2);
        fParams.gravity = Gravity.CENTER_VERTICAL;
        fParams.leftMargin = dp(30);
        container.addView(cardHintTv, fParams);

        TextView cardTv = ViewFactory.createTextView(context,
                Strings.cardLink, 0xFFF47E11, dp(24));
        // setFlags replaces every paint flag. Only underline and anti-alias remain, and any flag
        // createTextView had set is dropped.
        cardTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        fParams = new FrameLayout.LayoutParams(-2, -2);
        fParams.gravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;
        fParams.rightMargin = dp(30);
        container.addView(cardTv, fParams);
    }

    @Override
    protected final void handleArgs(Object... args) {
        // args must be a TabPagerView[] with at least one element. Otherwise the cast or the index
        // throws.
        this.giftTab = ((TabPagerView[]) args)[0];
    }

    @Override
    public final void onClick(View v) {
        giftTab.showGiftRecords();
    }
}
