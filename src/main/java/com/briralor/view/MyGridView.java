/*
 * GridView meant to sit inside a scrolling parent. onMeasure gives it the height of all its rows.
 * onTouchEvent lets an optional listener handle touches that land outside any cell, and all other
 * touches go to the normal GridView handling.
 */
package com.briralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 放在列表行里的GridView：按全部内容的高度显示，不自己滚动；
 * 点在没有格子的空白处时交给OnTouchInvalidPositionListener决定是否消费这次触摸。
 */
public class MyGridView extends GridView {

	public interface OnTouchInvalidPositionListener {
		/** 返回false时触摸不被表格消费，交给外层（例如所在的列表行）处理 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
		// largest size it can hold. With AT_MOST the grid measures every row instead of a
		// scrolling window.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// pointToPosition returns INVALID_POSITION for gaps between cells and for space below the
		// last row.
		if (mTouchInvalidPosListener != null
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			// Passes getActionMasked, so the value is a plain action such as ACTION_DOWN without
			// pointer index bits.
			return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}
}
