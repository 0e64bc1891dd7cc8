package com.c3733.sdk.core.util;

import android.graphics.PointF;

public final class GeometryUtil {

    /**
     * The straight-line distance between two points.
     */
    public static double distance(PointF a, PointF b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
