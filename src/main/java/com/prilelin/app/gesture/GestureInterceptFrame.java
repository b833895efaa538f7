/*
 * A FrameLayout that watches every touch passing through it for a right swipe without taking those
 * touches away from its children. Each event is fed to an OnSwipeTouchListener from
 * onInterceptTouchEvent, and a detected right swipe is forwarded to an optional SwipeListener.
 */
package com.prilelin.app.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GestureInterceptFrame extends FrameLayout {
    private OnSwipeTouchListener touchListener;
    private SwipeListener swipeListener;

    public GestureInterceptFrame(Context context) {
        super(context);
        init(context);
    }

    public GestureInterceptFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureInterceptFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /**
     * Every constructor calls this method, so touchListener is set before any touch event can
     * arrive.
     */
    private void init(Context context) {
        touchListener = new OnSwipeTouchListener(context) {
            @Override
            public void onSwipeRight() {
                // A swipe is dropped while no listener has been set through setOnSwipeListener.
                if (swipeListener != null)
                    swipeListener.onSwipeRight();
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored, and returning false always lets the event
        // continue to the child views.
        touchListener.onTouch(this, ev);
        return false;
    }

    public interface SwipeListener {
        void onSwipeRight();
    }
}
