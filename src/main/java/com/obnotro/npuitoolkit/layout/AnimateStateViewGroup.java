/*
 * Shows one child of a RelativeLayout at a time, and on each switch cross-fades the old and new
 * child while animating the group's own height between their measured heights. currentView holds
 * the visible child, currentSize its measured height, and alwaysShowViews the ids that stay
 * visible and can't be chosen. The first show call sets every child's visibility directly; later
 * calls run hideAndShow. addAlwaysShow must come before that first call for its ids to be made
 * visible there.
 */
package com.obnotro.npuitoolkit.layout;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Animation Relative Layout
 * 可以存放多个视图，并且可以选择显示其中任何一个Child
 * 如果切换Child，会执行动画
 *
 * 使用说明：
 * 1. 设置AnnimateStateViewGroup的宽度和高度，宽度可以为match_parent或确定的值，高度不限
 * 2. 在其中添加多个Child，Child的宽度要为match_parent或与AnnimateStateViewGroup的宽度一致
 * 3. 用在DataBinding中，通过app:showState="@{id}"，设置根据ID显示对应其中的Child
 *    如果不用DataBinding，可以在Java代码中调用show方法来切换显示的Child
 */
public class AnimateStateViewGroup extends RelativeLayout {

    public AnimateStateViewGroup(Context context) {
        super(context);
    }

    public AnimateStateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AnimateStateViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 添加一个总是显示的View
     * @param viewId
     */
    public void addAlwaysShow(int viewId) {
        // Ids added after the first show are only excluded from selection, and their visibility is
        // not changed.
        alwaysShowViews.add(viewId);
    }

    public void show(int viewId) {
        // An always-shown id is ignored, so it never becomes currentView.
        if (alwaysShowViews.contains(viewId)) return;
        //第一次显示，只需要显示View，不执行动画
        if (currentView != null) {
            //已经显示了某个View，如果本次显示的View就是刚才显示的View，则什么都不做
            if (currentView.getId() == viewId)
                return;
            View view = findViewById(viewId);
            // An id with no matching child leaves the current view in place.
            if (view != null)
                hideAndShow(currentView, view);
        } else {
            // If no child has viewId, currentView stays null and the next call repeats this pass.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);

                if (alwaysShowViews.contains(view.getId()))
                    view.setVisibility(View.VISIBLE);
                else if (view.getId() == viewId) {
                    view.setVisibility(View.VISIBLE);
                    currentView = view;

                    currentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // This recorded height is the starting point for the first animated switch.
                    currentSize = currentView.getMeasuredHeight();
                } else
                    view.setVisibility(View.GONE);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        getLayoutParams();
        for (int i = 0; i < getChildCount(); i++) {
        }
    }

    @BindingAdapter("app:showState")
    public static void setShowState(AnimateStateViewGroup view, int showState) {
        view.show(showState);
    }

    private View currentView;
    private int currentSize;

    private void hideAndShow(final View hideView, final View showView) {
        //测量目标View的高度
        showView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int toShowHeight = showView.getMeasuredHeight();

        // Example: going from 200 px to 300 px gives heightDelta 100, so at interpolated time 0.5
        // the group is 250 px tall.
        final int fromHeight = currentSize;
        final int heightDelta = toShowHeight - fromHeight;

        showView.setVisibility(View.VISIBLE);
        showView.setAlpha(0f);
        hideView.setAlpha(1f);

        // State moves to the target before the animation runs, so a switch issued mid-animation
        // starts from the target height, not from the height on screen.
        currentSize = toShowHeight;
        currentView = showView;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Only the final frame hides the old child and sets exactly the target height,
                // with no rounding from the int cast.
                if (interpolatedTime == 1)
                {
                    getLayoutParams().height = toShowHeight;
                    hideView.setVisibility(View.GONE);
                }
                else {
                    getLayoutParams().height = fromHeight + (int)(heightDelta * interpolatedTime);
                    showView.setAlpha(interpolatedTime);
                    hideView.setAlpha(1 - interpolatedTime);
                }
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(500);
        startAnimation(animation);
    }

    private Set<Integer> alwaysShowViews = new HashSet<>();
}
