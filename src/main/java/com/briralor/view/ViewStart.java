/*
 * Shows a score as a partly filled star. An outline image gives the full width, and a filled image
 * is resized to a share of it. The outline width is read 200 ms after setup through the handler
 * and stored in the shared Configs.starWidth, which sizing then uses.
 */
package com.briralor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briralor.configs.Configs;
import com.briralor.speakingenglish.R;

/**
 * 设置星级用的View
 */
public class ViewStart extends FrameLayout {
	private ImageView iv_shi_start;
	private ImageView iv_kuang_start;
	private int width;
	private double score;

	@SuppressLint("NewApi")
	public ViewStart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ViewStart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		View view = View.inflate(context, R.layout.view_star, this);
		
		iv_shi_start = (ImageView) view.findViewById(R.id.iv_shi_start);
		iv_kuang_start = (ImageView) view.findViewById(R.id.iv_kuang_start);
		
		// getWidth returns 0 until layout, and the delay gives layout time to run before the width
		// is read.
		handler.sendEmptyMessageDelayed(0, 200);
	}

	public ViewStart(Context context) {
		super(context);
		initView(context);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				width = iv_kuang_start.getWidth();
				Configs.starWidth = width;
				setStarHeight(getScaleSize(score));
				break;

			default:
				break;
			}
		};
	};
	
	/**控制陪练评分
	 * @param currentX 实心星的宽度 */
	public void setStarHeight(int currentX){
		iv_kuang_start = (ImageView) findViewById(R.id.iv_kuang_start);
		
		// The width is the filled star's pixel width, and its height follows the image.
		LayoutParams params = new LayoutParams(currentX, LayoutParams.WRAP_CONTENT);
		iv_shi_start.setLayoutParams(params);
	}
	
	/**设置分数
	 * @param score
	 */
	public void setScoreStart(double score) {
		this.score = score;
		// With no measured width yet, sizing is deferred to the handler, which reads score when it
		// runs, so the latest score is used.
		if(Configs.starWidth == 0){
			handler.sendEmptyMessageDelayed(0, 200);
		}else{
			setStarHeight(getScaleSize(score));
		}
	}
	
	/**
	 * 按分数等比例换算实心星的宽度
	 * @param score 分数
	 * @return 换算后的宽度
	 */
	private int getScaleSize(double score){
		int result;
		if(score<0){
			result = 0;
		}else{
			double starSize;
			if (score == 0) {
				starSize = 0;
			} else {
				// Linear share of the full width. Score 3 with starWidth 100 gives 60, and scores
				// above 5 exceed the full width.
				starSize = score / 5 * Configs.starWidth;
			}
			result = (int) starSize;
		}
		
		return result;
	}
}
