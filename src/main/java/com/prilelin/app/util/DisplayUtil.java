/*
 * Every value comes from the system-wide display metrics, not from any app context.
 */
package com.prilelin.app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / sp to pixel conversions and the screen width, from the device's display metrics.
 */
public class DisplayUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Rounded to the nearest pixel; for example 15dp at density 2.0 gives 30.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity follows the user's font scale, so 14sp at a scaledDensity of 3.0 gives 42
        // pixels.
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        // This is the full display width in pixels, taken from the same system metrics.
        return metrics().widthPixels;
    }
}
