/*
 * Card for one toolbox item: a rounded light panel with an icon on the left and a title and
 * subtitle stacked beside it. initViews builds the views once and bind fills them for each item,
 * so a recycled cell only needs another bind. The card has no click logic of its own; ItemAdapter
 * sets the click listener on the whole card.
 */
package com.c3733.sdk.core.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.ToolboxItem;
import com.c3733.sdk.core.util.DrawableHelper;

@SuppressLint("ResourceAsColor")
public final class ItemView extends BaseFloatView
{
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;

    public ItemView(Context context)
    {
        super(context);
    }

    @Override
    protected final void initListeners(Context context)
    {

    }

    @Override
    public final void onClick(View view)
    {

    }

    @Override
    protected final void initViews(Context context)
    {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Card height is fixed at 120 units through getPixelWith750, and the icon, title and
        // subtitle are placed inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, getPixelWith750(120));
        addView(relativeLayout, layoutParams);
        relativeLayout.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xfff1f7f8, (float) DimenUtil.dpToPx(15)));

        // 图标
        iconView = new ImageView(context);
        // The id lets the title and subtitle position themselves against the icon.
        iconView.setId(iconView.hashCode());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(getPixelWith750(70), getPixelWith750(70));
        // The 70 by 70 icon is centered vertically, with a 15-unit left margin.
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = getPixelWith750(15);
        relativeLayout.addView(iconView, iconParams);

        // 标题
        titleView = ViewFactory.createTextView(context, "", 0xff333333, Gravity.LEFT, true, getPixelWith750(25));
        titleView.setId(titleView.hashCode());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title's top lines up with the icon's top and the subtitle's bottom with the icon's
        // bottom. Both sit 10 units to the right of the icon.
        params.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
        params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        params.leftMargin = getPixelWith750(10);
        relativeLayout.addView(titleView, params);

        // 引导文
        subtitleView = ViewFactory.createTextView(context, "", 0xff999999, Gravity.LEFT, false, getPixelWith750(22));
        subtitleView.setId(subtitleView.hashCode());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
        params2.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        params2.leftMargin = getPixelWith750(10);
        relativeLayout.addView(subtitleView, params2);
    }

    public final void bind(ToolboxItem item)
    {
        if (item == null)
        {
            // A null item hides the card and leaves its old text in place.
            setVisibility(View.GONE);
        }
        else
        {
            // The same rounded grey drawable is passed for both placeholder arguments while the
            // icon loads from imageUrl.
            Drawable placeholder = DrawableHelper.createRoundedSolid(0xfff5f5f5, (float) getPixelWith750(24));
            ImageLoader.getInstance().display(iconView, item.imageUrl, placeholder, placeholder);
            // Text falls back to an empty string whenever ToastUtil.isEmpty holds, so a missing
            // title or subtitle clears the previous one on a recycled card.
            titleView.setText(ToastUtil.isEmpty(item.title) ? "" : item.title);
            subtitleView.setText(ToastUtil.isEmpty(item.subtitle) ? "" : item.subtitle);
        }
    }

    @Override
    protected final void initData(Context context)
    {

    }
}
