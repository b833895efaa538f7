/*
 * GridView measured to the total height of all its rows, so it never scrolls on its own; the width
 * spec is passed through unchanged.
 */
package com.briralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部格子的高度显示。
 */
public class ShowGridView extends GridView {

	public ShowGridView(Context context) {
		super(context);
	}

	public ShowGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a MeasureSpec can hold, with AT_MOST, lets GridView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
