/*
 * Linear layout manager that turns on auto-measure and catches the IndexOutOfBoundsException from
 * a layout pass. When a list's data changes ahead of its notifications, it logs a warning instead
 * of crashing.
 */
package com.obnotro.npuitoolkit.viewgroup.internal;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Linear layout manager that measures the list to its items. The list models change at once while
 * the adapter notifications are posted, so a layout pass falling between the two is skipped; the
 * posted notification lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Auto-measure lets a RecyclerView with a wrap_content size fit itself to the items it
        // lays out.
        setAutoMeasureEnabled(true);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("WrapContentLayout", "layout skipped until the adapter is notified", e);
        }
    }
}
