package com.mivirex.app.util;

import android.content.res.Resources;

/**
 * Display measurements.
 */
public class LayoutUtils {

    /**
     * The display density, for example 3.0 on an xxhdpi screen.
     */
    public static float screenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
