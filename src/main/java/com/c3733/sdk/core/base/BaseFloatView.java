/*
 * Abstract RelativeLayout base that reads the display metrics once in its constructors, records
 * the screen's short and long sides and whether width exceeds height, then runs initHook,
 * initViews, initData and initListeners in that order. Subclasses size their views from shortSide
 * through getPixel or the getPixelWith1080, getPixelWith720 and getPixelWith750 scalers, which map
 * a length drawn for a reference short side onto the real one. A configuration change refreshes
 * the metrics and the landscape flag but keeps both sides as first measured. isDoubleClick keeps
 * the time of the last accepted call to filter repeated taps.
 */
package com.c3733.sdk.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseFloatView extends RelativeLayout implements View.OnClickListener {

    private int longSide;
    private DisplayMetrics metrics;

    protected int shortSide;
    private boolean attached = true;
    protected boolean landscape;

    public BaseFloatView(Context context) {
        super(context);
        init(context);
    }

    public BaseFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The hooks run from this constructor chain, before any subclass field initializers run, so
     * subclass fields assigned in their declarations are still unset inside initViews, initData
     * and initListeners.
     */
    private void init(Context context) {
        metrics = getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // Example: a 1080x2340 portrait screen gives shortSide 1080, longSide 2340 and landscape
        // false; the same screen rotated keeps both sides and gives landscape true.
        shortSide = Math.min(w, h);
        longSide = Math.max(w, h);
        landscape = w > h;
        initHook(context);
        initViews(context);
        initData(context);
        initListeners(context);
    }

    protected void initHook(Context context) {
    }

    /**
     * The cast requires the view's context to be an Activity; any other context makes it throw
     * ClassCastException.
     */
    public void finish() {
        ((Activity) getContext()).finish();
    }

    /**
     * Uses the metrics from construction or from the last configuration change; for example 0.5 dp
     * at density 3.0 gives 1.5, truncated to 1.
     */
    protected final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    protected abstract void initViews(Context context);

    protected abstract void initData(Context context);

    protected abstract void initListeners(Context context);

    /**
     * Returns a fraction of the short side, truncated: percent 0.25 on a 720px short side gives
     * 180.
     */
    public int getPixel(float percent) {
        return (int) (shortSide * percent);
    }

    /**
     * Zero or negative input gives 0, an exact 1080 side returns the input unchanged, and any
     * other side scales it with a floor of 1: 30 on a 720 side gives 20, while 1 on a 720 side
     * gives 0.67, raised to 1.
     */
    public int getPixelWith1080(int constDimension) {
        int dimension;
        if (constDimension <= 0) {
            dimension = 0;
        } else if (shortSide == 1080) {
            dimension = constDimension;
        } else {
            dimension = (int) ((float) shortSide * ((float) constDimension / 1080.0f));
            if (dimension <= 0) dimension = 1;
        }
        return dimension;
    }

    /**
     * Same rule with a 720px reference: 30 on a 1080 side gives 45.
     */
    public int getPixelWith720(int constDimension) {
        int dimension;
        if (constDimension <= 0) {
            dimension = 0;
        } else if (shortSide == 720) {
            dimension = constDimension;
        } else {
            dimension = (int) ((float) shortSide * ((float) constDimension / 720.0f));
            if (dimension <= 0) dimension = 1;
        }
        return dimension;
    }

    /**
     * Same rule with a 750px reference: 100 on a 1080 side gives 144.
     */
    public int getPixelWith750(int constDimension) {
        int dimension;
        if (constDimension <= 0) {
            dimension = 0;
        } else if (shortSide == 750) {
            dimension = constDimension;
        } else {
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
        // Only metrics and landscape are refreshed; shortSide and longSide keep their construction
        // values, so the scalers keep using the first-measured short side.
        metrics = getResources().getDisplayMetrics();
        landscape = metrics.widthPixels > metrics.heightPixels;
        super.onConfigurationChanged(newConfig);
    }

    // Returns true when called again within 500 ms of the last accepted call.
    public final boolean isDoubleClick() {
        // elapsedRealtime is monotonic, so wall-clock changes don't affect the window. A rejected
        // call leaves lastClickTime alone: accepted at 1000, a call at 1300 is rejected and one at
        // 1600 is accepted.
        long curTime = SystemClock.elapsedRealtime();
        boolean isFast;
        if (curTime - lastClickTime < 500) {
            isFast = true;
        } else {
            lastClickTime = curTime;
            isFast = false;
        }
        return isFast;
    }

    private long lastClickTime;

    /**
     * Applies the same value to all four sides.
     */
    public void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }
}
