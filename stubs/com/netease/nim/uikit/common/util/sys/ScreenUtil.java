// Stands in for the NIM UIKit (com.netease.nim.uikit.common.util.sys): screen size and density.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }
}
