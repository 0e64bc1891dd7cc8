package com.c3733.sdk.core.ui.floatview.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;

/**
 * The drop target shown along the bottom of the screen while the ball is dragged: a ball let go
 * over it is hidden.
 */
public final class BottomTipView extends FrameLayout {

    private final Activity activity;
    private final int areaHeight;

    public BottomTipView(Activity activity) {
        super(activity);
        this.activity = activity;
        areaHeight = DimenUtil.dpToPx(90);
        setHapticFeedbackEnabled(true);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0xCC000000, 0x00000000});
        setBackgroundDrawable(background);
        TextView hint = new TextView(activity);
        hint.setText(Strings.dragToHideFloat);
        hint.setTextColor(0xFFFFFFFF);
        hint.setTextSize(14);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, areaHeight));
    }

    /**
     * Whether a point (window coordinates of the game) lies on the target: the band of its height
     * along the whole bottom of the screen, or past the bottom edge.
     */
    public boolean isInside(int x, int y) {
        return y >= DimenUtil.getScreenHeight(activity) - areaHeight;
    }
}
