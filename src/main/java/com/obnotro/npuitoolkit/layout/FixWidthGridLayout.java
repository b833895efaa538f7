/*
 * Lays children out in a grid of columnSize equal-width columns separated by dividerSize gaps,
 * filling each row left to right and stacking rows downward with the same gap between them.
 * onMeasure measures each child at exactly the column width and adds up the row heights, each row
 * as tall as its tallest child including vertical margins. onLayout then places the children using
 * those measured heights. Every child carries MarginLayoutParams, which both passes cast to.
 */
package com.obnotro.npuitoolkit.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obnotro.npuitoolkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个Item的宽度固定
 * 1. 此GridLayout每个子元素占据Grid中的一个单元格，每个底格的大小相同
 * 2. 子元素的width可以指定或设置为match_parent，height可以指定或设置为wrap_content
 * 3. 子元素设置margin可以起作用
 */
public class FixWidthGridLayout extends ViewGroup {
    public FixWidthGridLayout(Context context) {
        super(context);
    }

    public FixWidthGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FixWidthGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private boolean vertical;
    private int columnSize;
    private float dividerSize;

    private void initView(Context context, AttributeSet attrs) {
        // Defaults are vertical true, one column and no divider, and the TypedArray is recycled
        // even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FixWidthGridLayout, 0, 0);
        try {
            vertical = a.getBoolean(R.styleable.FixWidthGridLayout_vertical, true);
            columnSize = a.getInteger(R.styleable.FixWidthGridLayout_columnSize, 1);
            dividerSize = a.getDimension(R.styleable.FixWidthGridLayout_dividerSize, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * All three factories yield MarginLayoutParams, which keeps the casts in onMeasure and
     * onLayout from failing.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();

        int maxWidth = 0;
        int childState = 0;

        int loop = 0;
        int index = 0;
        int maxChildWidth = 0;

        List<Integer> heightArray = new ArrayList<>();

        int widthLimit = Integer.MAX_VALUE;
        // With an UNSPECIFIED width the limit becomes Integer.MAX_VALUE, and the final width is
        // then the widest row.
        if(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
            widthLimit = MeasureSpec.getSize(widthMeasureSpec);

        // Column width example: 1000 px, three columns and a 20 px divider give (1000 - 40) / 3 =
        // 320. columnSize must be at least 1, because this integer division throws on 0.
        int width = (int)((widthLimit - (columnSize - 1) * dividerSize)) / columnSize;

        while (index != count) {
            int tempWidth = 0;
            int tempHeight = 0;

            // In this pass a GONE child still uses up one of the columnSize slots, because i
            // advances in the loop header even on continue.
            for (int i = 0; i < columnSize && index != count; index++, i++) {
                final View child = getChildAt(index);
                if (child.getVisibility() == View.GONE)
                    continue;

                measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, heightMeasureSpec, 0);
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                tempWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                tempHeight = Math.max(tempHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
            if (tempHeight != 0)
                heightArray.add(tempHeight);
            maxChildWidth = Math.max(maxChildWidth, tempWidth);
            loop ++;
        }

        int height = 0;
        for (int item : heightArray)
            height += item;

        // Dividers go only between rows: rows of 100 and 150 with a 20 px divider give 270.
        if (heightArray.size() > 0)
            height = (int)(height + dividerSize * (heightArray.size() - 1));

        height = Math.max(height, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxChildWidth, getSuggestedMinimumWidth());

        maxWidth = Math.min(widthLimit, maxWidth);

        // Shifting childState moves the children's height state into the position that
        // resolveSizeAndState uses for the height.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        getHeight();

        // Uses the float column width, so the same 1000 px, three columns and 20 px divider give
        // 320 and a step of 340 per column.
        float childWidth = (width - (columnSize - 1) * dividerSize) / (float)columnSize;
        float fullWidth = childWidth + dividerSize;

        int tempHeight = 0;

        float heightIncreased = 0;

        int count = getChildCount();

        int loop = 0;
        int index = 0;

        while (index != count) {
            tempHeight = 0;

            // hidden children do not take up a column here
            for (int i = 0; i < columnSize && index != count; index++) {
                final View child = getChildAt(index);
                if (child.getVisibility() == View.GONE)
                    continue;

                // The cast applies to fullWidth before the multiply: a step of 340.6 places column
                // 2 at 680.
                final int childLeft = (int)fullWidth * i;
                final int childTop = (int)heightIncreased;
                // Each child gets the column width whatever its measured width is; only its height
                // comes from measurement.
                int w = (int) childWidth;
                int h = child.getMeasuredHeight();

                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                final int childRight = lp.leftMargin + childLeft + w;
                final int childBottom = lp.topMargin + childTop + h;

                // Both edges shift by leftMargin and topMargin, while the right and bottom margins
                // count only toward the row height.
                child.layout(lp.leftMargin + childLeft, lp.topMargin + childTop, childRight, childBottom);

                tempHeight = Math.max(tempHeight, lp.topMargin + h + lp.bottomMargin);
                i++;
            }

            loop++;

            // The next row starts below the tallest child plus its margins and one divider.
            heightIncreased += tempHeight + dividerSize;
        }
    }
}
