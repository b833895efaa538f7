/*
 * Lists price choices from a string array the caller passes in, kept by reference. getView adds
 * the yuan_min suffix to each price. The empty string marks the entry that lets the user set a
 * custom price.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.speakingenglish.R;

/**
 * 价格选择列表：每行一个价格（元/分钟）；空字符串一行是"自定义价格"。
 */
public class PriceItemAdpater extends BaseAdapter {
	private Context cxt;
	private LayoutInflater inflater;
	private String[] prices;

	public PriceItemAdpater(Context context, String[] prices) {
		this.cxt = context;
		this.inflater = LayoutInflater.from(context);
		this.prices = prices;
	}

	@Override
	public int getCount() {
		return prices.length;
	}

	@Override
	public Object getItem(int position) {
		return prices[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_price_item, parent, false);
		}
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		String price = prices[position];
		// Only the exact empty string gets the Set_price label. A price of "5" shows as 5 followed
		// directly by the yuan_min text, with no space between them.
		if ("".equals(price)) {
			tv_price.setText(cxt.getString(R.string.Set_price));
		} else {
			tv_price.setText(price + cxt.getString(R.string.yuan_min));
		}
		return convertView;
	}
}
