/*
 * A TextView that shows a number. Its three constructors only pass through to TextView, so it can
 * be made in code or inflated from a layout.
 */
package com.obnotro.npuitoolkit.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Small count label on a tab item; it is hidden while the count is 0.
 */
public class NPBadgeView extends TextView {

    public NPBadgeView(Context context) {
        super(context);
    }

    public NPBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Negative counts are hidden as well, and GONE gives up the space the badge took.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
