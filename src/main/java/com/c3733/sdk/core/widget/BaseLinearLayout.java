/*
 * Abstract LinearLayout base whose constructor passes any non-empty extra arguments to handleArgs,
 * measures the screen once, then calls initViews followed by setupViews. dp scales a size drawn
 * for a 750px reference short side, and only the landscape flag follows later configuration
 * changes.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout implements View.OnClickListener {

    private int longSide;
    private int shortSide;
    private DisplayMetrics metrics;

    private boolean attached = true;
    private boolean landscape;

    @SafeVarargs
    public BaseLinearLayout(Context context, Object... args) {
        super(context);
        // handleArgs is skipped for a null or empty argument list, and it runs before the metrics
        // are read.
        if (args != null && args.length > 0) handleArgs(args);
        metrics = getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        shortSide = Math.min(w, h);
        longSide = Math.max(w, h);
        landscape = w > h;
        // Subclass field initializers have not yet run when initViews and setupViews are called.
        initViews(context);
        setupViews();
    }

    protected void handleArgs(Object... args) {}

    protected abstract void setupViews();

    protected abstract void initViews(Context context);

    // Scales a size given for a 750px short side to the actual short side of the screen.
    public final int dp(int constDimension) {
        int dimension;
        if (constDimension <= 0) {
            dimension = 0;
        } else if (shortSide == 750) {
            dimension = constDimension;
        } else {
            // Example: 75 on a 1080 side gives 108; zero or negative gives 0, and a positive size
            // that truncates to 0 becomes 1.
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
        landscape = getContext().getResources().getDisplayMetrics().widthPixels > getContext().getResources().getDisplayMetrics().heightPixels;
        super.onConfigurationChanged(newConfig);
    }
}
