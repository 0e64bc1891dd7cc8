/*
 * Builds a rounded card with a header row, a back arrow and three tappable rows, and routes taps
 * to the LoginView passed in. initViews creates every child and assigns the fields, so it has to
 * run before initListeners, which registers this view as the click listener of the arrow and the
 * rows. onClick then tells them apart by identity: the arrow returns to login, the first row opens
 * the mode page, and the second and third rows both open customer service.
 */
package com.c3733.sdk.core.ui.account3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ResourceCache;

public class SecurityMenuView extends BaseLayout {
    private ImageView arrowView;
    /**
     * Receives all navigation triggered from this menu.
     */
    private LoginView listener;
    private TextView firstItem;
    private TextView secondItem;
    private TextView thirdItem;

    public SecurityMenuView(LoginView loginView, Context context) {
        super(context);
        this.listener = loginView;
    }

    @Override
    protected final void initListeners() {
        this.arrowView.setOnClickListener(this);
        this.firstItem.setOnClickListener(this);
        this.secondItem.setOnClickListener(this);
        this.thirdItem.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-1, dp(24)));
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        View titleView = ViewFactory.createTextView(context, Strings.forgotPasswordTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        // -1 is MATCH_PARENT, so the title spans the full width of the 107 dp header and centres
        // its text there.
        relativeLayout.addView(titleView, -1, dp(107));
        this.arrowView = ViewFactory.createImageView(context, "arrow_left_black");
        // The padding leaves a 21 by 39 dp area for the icon inside the 77 by 107 dp box, giving a
        // large touch target around a small arrow.
        this.arrowView.setPadding(dp(28), dp(34), dp(28), dp(34));
        relativeLayout.addView(this.arrowView, dp(77), dp(107));
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(relativeLayout);
        this.firstItem = ViewFactory.createTextView(context, Strings.securityMenuFirstItem, Color.BLACK, Gravity.LEFT, false, dp(26));
        this.firstItem.setPadding(dp(38), dp(32), dp(38), dp(32));
        this.firstItem.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-855310, dp(12)));
        Drawable drawable = ResourceCache.getDrawable("ic_item_arrow");
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here.
        // This single instance, with these bounds, is reused on all three rows.
        drawable.setBounds(0, 0, dp(12), dp(22));
        this.firstItem.setCompoundDrawables(null, null, drawable, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full-width rows whose height follows
        // the text plus padding.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dp(30);
        layoutParams.leftMargin = dp(44);
        layoutParams.rightMargin = dp(44);
        addView(this.firstItem, layoutParams);
        this.secondItem = ViewFactory.createTextView(context, Strings.securityMenuSecondItem, Color.BLACK, Gravity.LEFT, false, dp(26));
        this.secondItem.setPadding(dp(38), dp(32), dp(38), dp(32));
        this.secondItem.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-855310, dp(12)));
        this.secondItem.setCompoundDrawables(null, null, drawable, null);
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dp(20);
        layoutParams.leftMargin = dp(44);
        layoutParams.rightMargin = dp(44);
        addView(this.secondItem, layoutParams);
        this.thirdItem = ViewFactory.createTextView(context, Strings.customerServiceTitle, Color.BLACK, Gravity.LEFT, false, dp(26));
        this.thirdItem.setPadding(dp(38), dp(32), dp(38), dp(32));
        this.thirdItem.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-855310, dp(12)));
        this.thirdItem.setCompoundDrawables(null, null, drawable, null);
        layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dp(20);
        layoutParams.leftMargin = dp(44);
        layoutParams.rightMargin = dp(44);
        // The bottom margin on the last row sets the empty space below the list.
        layoutParams.bottomMargin = dp(110);
        addView(this.thirdItem, layoutParams);
    }

    /**
     * Nothing to load; the menu is entirely static.
     */
    @Override
    protected final void initData(Context context) {
    }

    @Override
    public void onClick(View view) {
        if (view == this.arrowView) {
            this.listener.onBackPressedLogin();
        } else if (view == this.firstItem) {
            this.listener.showModePage();
        } else if (view == this.secondItem || view == this.thirdItem) {
            AppUtils.openCustomerService();
        }
    }
}
