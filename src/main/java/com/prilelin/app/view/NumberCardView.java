/*
 * Shows a number as three digit images side by side, padded with zeros. init loads the ten
 * drawables icon_time_0 to icon_time_9 by name into numberList and adds three ImageViews, then
 * setNumber picks one drawable for each decimal place. The starting value comes from styled
 * attribute 0 and defaults to 0.
 */
package com.prilelin.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilelin.app.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;

public class NumberCardView extends LinearLayout {

    private int mNumber;

    private Context mContext;
    private ImageView[] imageViews = new ImageView[3];
    private ArrayList<Drawable> numberList;


    /**
     * 构造方法
     *
     * @param context
     */
    public NumberCardView(Context context) {
        this(context, null);
    }

    public NumberCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberCardView, defStyleAttr, 0);
        mNumber = a.getInt(0, 0);

        a.recycle();
        init();
        setNumber(mNumber);
    }

    /**
     * 控件的初始化
     */
    private void init() {
        setOrientation(HORIZONTAL);
        numberList = new ArrayList<>();
        Resources res = getResources();
        //把Resource drawable图片塞到List集合中
        for (int i = 0; i < 10; i++) {
            // The lookup by name relies on all ten drawables existing in the app package, and it
            // makes each list index equal the digit it draws.
            int id = res.getIdentifier("icon_time_" + i, "drawable", mContext.getPackageName());
            numberList.add(res.getDrawable(id));
        }
        //imageViews.length = 3
        //for循环new出3张imageView，添加到LinearLayout中
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(mContext);
            imageViews[i].setPadding(ScreenUtil.dip2px(2.0F), 0, ScreenUtil.dip2px(2.0F), 0);
            // Every slot starts as digit 0 until the constructor calls setNumber.
            imageViews[i].setImageDrawable(numberList.get(0));
            addView(imageViews[i]);
        }
        invalidate();
    }

    /**
     * 设置显示的数字(0 - 999)
     *
     * @param number
     */
    public void setNumber(int number) {
        // The three slots hold hundreds, tens and units: 427 gives 4, 2 and 7, and 5 gives 0, 0
        // and 5. A value above 999 or below 0 yields an index outside 0 to 9, so numberList.get
        // throws.
        imageViews[0].setImageDrawable(numberList.get(number / 100));
        imageViews[1].setImageDrawable(numberList.get((number / 10) % 10));
        imageViews[2].setImageDrawable(numberList.get((number) % 10));
        invalidate();
    }
}
