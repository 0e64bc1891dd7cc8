/*
 * Abstract RelativeLayout base with the same construction order: handleArgs, one screen
 * measurement, then initViews and setupViews. dp maps sizes drawn for a 750px short side onto the
 * measured one.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayout extends RelativeLayout implements View.OnClickListener {

    private int longSide;
    private int shortSide;
    private DisplayMetrics metrics;

    private boolean attached = true;
    private boolean landscape;

    public BaseRelativeLayout(Context context, Object... args) {
        super(context);
        // handleArgs is called for every argument list, including an empty array or a null one, so
        // overrides must handle both.
        handleArgs(args);
        metrics = getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        shortSide = Math.min(w, h);
        longSide = Math.max(w, h);
        landscape = w > h;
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
            // Example: 30 on a 720 side gives 28.8, truncated to 28.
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
        // shortSide is not recomputed, so dp keeps the construction-time size.
        metrics = getResources().getDisplayMetrics();
        landscape = metrics.widthPixels > metrics.heightPixels;
        super.onConfigurationChanged(newConfig);
    }
}
