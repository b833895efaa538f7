/*
 * Horizontal bar of tabs kept in step with a ViewPager. initFromPager builds one tab per adapter
 * page through a factory, gives each tab equal width and optional gaps, and wires clicks to
 * select. Page changes in the pager call select without moving the pager again. select marks the
 * chosen child selected and every other child unselected. initFromPager needs the pager to already
 * have an adapter, and each view the factory returns must be a View that implements
 * TabViewInterface.
 */
package com.prilelin.share.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prilelin.share.R;

public class TabHeaderBar extends LinearLayout{

    public enum Style
    {
        LEFT,
        MIDDLE,
        RIGHT
    }

    public interface TabViewInterface{
        void select();
        void unSelect();
    }

    public interface TabViewFactory{
        public TabViewInterface create(String text, Style style);
    }

    private ViewPager pager;
    /**
     * Read in pixels from the TabHeaderBar_gap attribute, default 0, and applied as a margin on
     * the inner sides of tabs.
     */
    private float gap = 0;

    public TabHeaderBar(Context context) {
        super(context);
        init(context, null);
    }

    public TabHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.setOrientation(LinearLayout.HORIZONTAL);

        if(attrs != null){
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.TabHeaderBar);
            gap = mTypedArray.getDimension(R.styleable.TabHeaderBar_gap, 0);
            mTypedArray.recycle();
        }
    }

    public void initFromPager(ViewPager pager, TabViewFactory factory){
        this.pager = pager;
        // Every page title must be non-null, because toString is called on it.
        int count = pager.getAdapter().getCount();
        for(int i = 0; i < count; i++){
            String title = pager.getAdapter().getPageTitle(i).toString();
            // With 3 pages, tabs 0, 1 and 2 get LEFT, MIDDLE and RIGHT. With a single page, that
            // tab is LEFT, because i == 0 is tested first.
            Style style = Style.MIDDLE;
            if(i == 0){
                style = Style.LEFT;
            }
            else if(i == count - 1){
                style = Style.RIGHT;
            }
            final TabViewInterface view = factory.create(title, style);

            // Width 0 with weight 1 shares the bar equally. With gap 8px, neighbouring tabs sit
            // 16px apart and the outer edges get no margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            if(!style.equals(Style.LEFT)){
                params.setMarginStart((int) gap);
            }
            if(!style.equals(Style.RIGHT)){
                params.setMarginEnd((int) gap);
            }
            params.weight = 1;
            ((View)view).setLayoutParams(params);
            this.addView((View) view);


            // Copied to a final local so each click listener keeps its own page index.
            final int index = i;
            ((View)view).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager already shows this page, so only the tab states are updated.
                select(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    public void select(int index){
        select(index, true);
    }

    private void select(int index, boolean setPager){
        // An index outside the child range leaves every tab unselected. With setPager true,
        // initFromPager must have set pager first.
        for(int i = 0; i < this.getChildCount(); i++){
            View view = this.getChildAt(i);
            if(i == index){
                ((TabViewInterface)view).select();
            }
            else{
                ((TabViewInterface)view).unSelect();
            }
        }
        if(setPager) {
            pager.setCurrentItem(index);
        }
    }

}
