/*
 * One row of a coin top-up list, showing a coin amount, a price and a discount note from item_klb.
 * setKlbNum and setMoneyNum keep the raw strings for the getters and also update the text. setKlb
 * and setMoney change only the displayed text.
 */
package com.briralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.speakingenglish.R;

import java.util.Locale;

/**
 * 
 * 多少多币付多少真币
 */
public class KlbPayItemView extends LinearLayout{
	private TextView tv_klb;
	private TextView tv_rmb;
	private TextView tv_discount;
	private String moneyNum; //RMB数量
	private String klbNum;	//克拉币数量

	private void initView(Context context) {
		
		View.inflate(context, R.layout.item_klb, this);
		
		tv_klb = (TextView) findViewById(R.id.tv_klb);
		tv_rmb = (TextView) findViewById(R.id.tv_rmb);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
	}
	public KlbPayItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public KlbPayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public KlbPayItemView(Context context) {
		super(context);
		initView(context);
	}
	public void setKlb(String s){
		tv_klb.setText(s);
	}
		
	public void setMoney(String s){
		tv_rmb.setText(s);
	}

	public String getKlbNum() {
		return klbNum;
	}

	public void setKlbNum(String klbNum) {
		this.klbNum = klbNum;
		tv_klb.setText(klbNum);
	}

	public String getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
		// The stored value stays bare, and only the shown text gets the suffix, so "30" shows as
		// "30 RMB".
		setMoney(moneyNum + " RMB");
	}
	
	public void setDiscount(String discount, String content, String CTip, String ETip){
		// When the discount is null or "0", a tip replaces content. It is CTip when the default
		// locale language is zh and ETip otherwise.
		if(discount == null || "0".equals(discount)){
			if(Locale.getDefault().getLanguage().equals("zh")){
				tv_discount.setText(CTip);
			}else{
				tv_discount.setText(ETip);
			}
			
		}else{
			tv_discount.setText(content);
		}
		
	}
	public TextView getTv_rmb() {
		return tv_rmb;
	}
}
