/*
 * Draws a horizontal row of equal-size icons and marks a score by how many of them, from the left,
 * use btn_evaluate instead of btn_evaluate_2. The constructor reads the styled attributes, init
 * builds the row once, and setNumber only repaints the existing icons, so the icon count is fixed
 * at construction.
 */
package com.prilelin.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilelin.app.R;

public class LoveScoreView extends LinearLayout {

    private int mNumber;
    private int mTotal;
    private Context mContext;
    private ImageView[] imageViews;
    private int mLoveSize;
    private int mLovePadding;

    public LoveScoreView(Context context) {
        this(context, null);
    }

    public LoveScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes are read by index: 0 is the score (default 5), 1 the icon count (default 5),
        // 2 the icon size and 3 the side padding in pixels (defaults 20 and 2).
        TypedArray numberTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LoveScoreView, defStyleAttr, 0);
        mNumber = numberTypedArray.getInt(0, 5);
        mTotal = numberTypedArray.getInt(1, 5);
        mLoveSize = numberTypedArray.getDimensionPixelSize(2, 20);
        mLovePadding = numberTypedArray.getDimensionPixelSize(3, 2);
        numberTypedArray.recycle();
        // init must run before setNumber, because setNumber walks the imageViews array that init
        // creates.
        init();
        setNumber(mNumber);
    }

    /**
     * 初始化控件
     */
    private void init() {
        imageViews = new ImageView[mTotal];
        setOrientation(HORIZONTAL);
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(mContext);
            imageViews[i].setPadding(mLovePadding, 0, mLovePadding, 0);
            imageViews[i].setLayoutParams(new ViewGroup.LayoutParams(mLoveSize, mLoveSize));
            imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_evaluate));
            addView(imageViews[i]);
        }
        invalidate();
    }

    /**
     * 设置数字
     *
     * @param number
     */
    public void setNumber(int number) {
        // After the decrement, icon i gets btn_evaluate when i is below the score: with 5 icons
        // and a score of 3, icons 0 to 2 show btn_evaluate and 3 to 4 btn_evaluate_2. A negative
        // score counts as 0, so all icons show btn_evaluate_2, and a score above the total shows
        // every icon as btn_evaluate.
        if (number < 0) number = 0;
        number--;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageDrawable(i > number ? mContext.getResources().getDrawable(R.drawable.btn_evaluate_2) : mContext.getResources().getDrawable(R.drawable.btn_evaluate));
        }
        invalidate();
    }
}
