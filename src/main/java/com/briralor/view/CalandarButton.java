/*
 * A checkbox that takes its whole look from the cb_style drawable set as its background, with the
 * default check mark replaced by a transparent drawable, so only the background shows the checked
 * state.
 */
package com.briralor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.briralor.speakingenglish.R;

/**
 * 可以选中的自定义按钮
 */
public class CalandarButton extends CheckBox{
	/**
	 * Always this same view, assigned before initView runs because initView styles the box through
	 * it.
	 */
	private CalandarButton mCheckBox;
	
	public CalandarButton(Context context) {
		super(context);
		mCheckBox = this;
		initView();
	}
	public CalandarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCheckBox = this;
		initView();
	}
	public CalandarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCheckBox = this;
		initView();
	}
	/** 
     * 初始化 
     */  
    private void initView() {  
        Drawable btnDrawable = getContext().getResources()  
                .getDrawable(R.drawable.cb_style);  
        // 设置背景图片  
        mCheckBox.setBackgroundDrawable(btnDrawable);  
        mCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));  
  
    }  
}
