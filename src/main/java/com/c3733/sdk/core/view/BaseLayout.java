/*
 * Abstract LinearLayout base that measures the screen once at construction and then runs the
 * subclass hooks; the varargs constructor first passes its strings to initArgs. dp, and px as its
 * alias, scale sizes from a 750px reference short side to the real one. A configuration change
 * updates only the landscape flag and leaves metrics and shortSide as first read.
 */
package com.c3733.sdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseLayout extends LinearLayout implements View.OnClickListener {

    private int longSide;
    private int shortSide;
    private DisplayMetrics metrics;

    private boolean attached = true;
    protected boolean landscape;

    public BaseLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLayout(Context context, String... args) {
        super(context);
        // Args are handled before init, so metrics are still null inside initArgs.
        initArgs(args);
        init(context);
    }

    protected void initArgs(String... args) {
    }

    /**
     * Order is initTheme, initViews, initData, initListeners, so data setup can rely on views
     * existing.
     */
    private void init(Context context) {
        // This runs from the BaseLayout constructor, so subclass field initializers have not yet
        // run when the hooks below are called.
        metrics = getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        shortSide = Math.min(w, h);
        longSide = Math.max(w, h);
        landscape = w > h;
        initTheme(context);
        initViews(context);
        initData(context);
        initListeners();
    }

    protected void initTheme(Context context) {
    }

    /**
     * The cast requires an Activity context.
     */
    public final void closeActivity() {
        ((Activity) getContext()).finish();
    }

    /**
     * Uses the metrics read in init; for example 8 dp at density 2.0 gives 16.
     */
    protected final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    protected abstract void initListeners();

    protected abstract void initViews(Context context);

    protected abstract void initData(Context context);

    // Scales a size given for a 750px short side to the actual short side of the screen.
    public final int dp(float constDimension) {
        int dimension;
        if (constDimension <= 0) {
            dimension = 0;
        } else if (shortSide == 750) {
            // On an exact 750 side only the fraction is dropped: 10.6 returns 10.
            dimension = (int) constDimension;
        } else {
            // Example: 10.5 on a 1080 side gives 15.12, truncated to 15; a tiny positive input is
            // raised to 1 instead of 0.
            dimension = (int) ((float) shortSide * ((float) constDimension / 750.0f));
            if (dimension <= 0) dimension = 1;
        }
        return dimension;
    }

    @Override
    protected void onAttachedToWindow() {
        attached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only landscape is assigned here; shortSide is not recomputed, so dp keeps its
        // construction-time scale.
        landscape = getContext().getResources().getDisplayMetrics().widthPixels > getContext().getResources().getDisplayMetrics().heightPixels;
        super.onConfigurationChanged(newConfig);
    }

    /** dp() under the name some screens use */
    protected final int px(float constDimension) {
        return dp(constDimension);
    }
}
