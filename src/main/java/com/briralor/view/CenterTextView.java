/*
 * TextView that centres its text both horizontally and vertically, set in every constructor so
 * that inflated views and views created in code behave alike.
 */
package com.briralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字居中的按钮式TextView。
 */
public class CenterTextView extends TextView {

	public CenterTextView(Context context) {
		super(context);
		// Runs after super, so it replaces any gravity set in XML attributes.
		setGravity(Gravity.CENTER);
	}

	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public CenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
	}
}
