/*
 * Grid layout manager set to size itself by its items. It catches the IndexOutOfBoundsException
 * that a layout pass throws when the adapter data and its notifications disagree, and logs it
 * instead of crashing.
 */
package com.obnotro.npuitoolkit.viewgroup.internal;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Grid form of {@link WrapContentLinearLayoutManager}.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The pass is dropped, not retried, and the grid keeps its old layout until the next
            // pass.
            Log.w("WrapContentLayout", "layout skipped until the adapter is notified", e);
        }
    }
}
