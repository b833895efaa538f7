package android.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stands in for android.databinding.DynamicUtil of data binding 2.x, which the generated bindings
 * call; the served 1.3.1 library has the same lookups as protected helpers of ViewDataBinding.
 */
public class DynamicUtil {

    public static Drawable getDrawableFromResource(View view, int resourceId) {
        return ViewDataBinding.getDrawableFromResource(view, resourceId);
    }

    public static int getColorFromResource(View view, int resourceId) {
        return ViewDataBinding.getColorFromResource(view, resourceId);
    }
}
