/*
 * Turns a tap on this layout into a rating. On touch down it reads the width and splits it into
 * five equal bands. On release it maps the x position to a state and passes it to the listener.
 */
package com.briralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 评价工具
 */
public class EvaluteButton extends LinearLayout {
	private int viewWidth;
	private OnSwitchStateListener switchStateListener;
	private int oneWidth;
	
	public EvaluteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EvaluteButton(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setOnSwitchStateListener(OnSwitchStateListener s){
		switchStateListener = s;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				viewWidth = getWidth();
				// Integer band width, for example 500 / 5 = 100.
				oneWidth = viewWidth/5;
				break;
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
			
				// A release right of the view reports nothing, and one at or left of the left edge
				// reports 0.
				if(currentX > viewWidth){
					return true;
				}else if(currentX <= 0){
					switchStateListener.onSwitch(0);
				}else{
					// Bands count from 0 and are reported from 1, so x 250 with oneWidth 100 gives
					// band 2 and reports 3.
					int state = (int) (currentX/oneWidth);
					switchStateListener.onSwitch(state + 1);
				}
				break;
		}
		return true;
	}
	
	public interface OnSwitchStateListener{
		public void onSwitch(int state);
	}
}
