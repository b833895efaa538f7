/*
 * Text tab for TabHeaderBar: a centered, single-line TextView with 10dp padding on all sides. It
 * shows dark gray text when selected and light gray text when unselected.
 */
package com.prilelin.share.components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.prilelin.share.R;

public class TabView extends TextView
        implements TabHeaderBar.TabViewInterface {

    TabHeaderBar.Style style = TabHeaderBar.Style.MIDDLE;

    public TabView(Context context, String text, TabHeaderBar.Style style) {
        super(context);
        this.style = style;

        // Converts 10dp to pixels using the display density; at density 2.0 this gives 20px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        this.setPadding(padding, padding, padding, padding);
        this.setGravity(Gravity.CENTER);
        this.setMaxLines(1);
        this.setText(text);
    }

    @Override
    public void select() {
        // The current padding is reapplied unchanged, so only the text color differs between the
        // two states.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        this.setTextColor(getResources().getColor(R.color.darkgray));
    }

    @Override
    public void unSelect() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        this.setTextColor(getResources().getColor(R.color.lightgray));
    }
}
