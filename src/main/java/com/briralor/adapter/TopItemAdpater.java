/*
 * Shows a string array as menu rows. The constructor turns the optional gravity text into a
 * true-or-false value, and getView applies that alignment to every row.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.speakingenglish.R;

/**
 * 弹出菜单的条目：每行一段文字；第三个参数为"center"时文字居中。
 */
public class TopItemAdpater extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] items;
	private boolean center;

	public TopItemAdpater(Context context, String[] items) {
		// Passing null gives start alignment, the same as any text other than "center".
		this(context, items, null);
	}

	public TopItemAdpater(Context context, String[] items, String gravity) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.center = "center".equals(gravity);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_top_item, parent, false);
		}
		TextView tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
		tv_txt.setText(items[position]);
		// Rows that are not centered are centered vertically and aligned to the start. Gravity is
		// set on every bind, so the result does not depend on what the layout declares.
		tv_txt.setGravity(center ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
		return convertView;
	}
}
