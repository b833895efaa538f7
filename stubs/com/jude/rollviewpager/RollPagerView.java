// Stand-in for jude rollviewpager (com.jude.rollviewpager), which is not served: a ViewPager that
// turns to the next page every few seconds while playing, with a row of page dots at the bottom
// and a tap listener.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

public class RollPagerView extends RelativeLayout {
    /**
     * Fixed at three seconds in this stub, while the library's pager lets the play delay be set.
     */
    static final long PLAY_DELAY = 3000;

    private final ViewPager viewPager;
    private ColorPointHintView hintView;
    private OnItemClickListener onItemClickListener;
    private final GestureDetector gestureDetector;
    private boolean playing;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < adapter.getCount()) {
                    viewPager.setCurrentItem(next, true);
                } else {
                    viewPager.setCurrentItem(adapter.getCount() / 2, false);
                }
            }
            postDelayed(this, PLAY_DELAY);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // In this stub, XML attributes reach only RelativeLayout, while the library's pager also
        // reads its own play-delay and hint attributes from them.
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(realPosition(position));
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    onItemClickListener.onItemClick(realPosition(viewPager.getCurrentItem()));
                }
                return false;
            }
        });
    }

    private int realPosition(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        int realCount = adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : 0;
        return realCount > 0 ? position % realCount : position;
    }

    /**
     * Shows the adapter from the middle of its repeated pages and starts playing.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(adapter.getCount() / 2, false);
        initHint();
        resume();
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(hintView, params);
        initHint();
    }

    private void initHint() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (hintView != null && adapter != null) {
            hintView.initView(adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount());
            hintView.setCurrent(realPosition(viewPager.getCurrentItem()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Every page turn, played or swiped, takes this many milliseconds; the pager has no public
     * setter for it, so its scroller is replaced.
     */
    public void setAnimationDurtion(final int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            Log.w("RollPagerView", "page turn duration not set", e);
        }
    }

    public void pause() {
        playing = false;
        removeCallbacks(playNext);
    }

    public void resume() {
        playing = true;
        removeCallbacks(playNext);
        postDelayed(playNext, PLAY_DELAY);
    }

    /**
     * A finger on the pager holds the play until it is lifted; a tap reports the page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(playNext);
        } else if (playing && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            postDelayed(playNext, PLAY_DELAY);
        }
        return super.dispatchTouchEvent(event);
    }
}
