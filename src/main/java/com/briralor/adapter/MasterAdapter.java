/*
 * Shows the sorted_english resource array as text cells. The array is read once in the
 * constructor, and position indexes it directly in both getItem and getView.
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
 * 首页按课程类别分类的格子：第position格是sorted_english的第position项。
 */
public class MasterAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] classes;

	public MasterAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// The array comes from resources and has no setter, so its length fixes getCount for the
		// whole life of the adapter.
		this.classes = context.getResources().getStringArray(R.array.sorted_english);
	}

	@Override
	public int getCount() {
		return classes.length;
	}

	@Override
	public Object getItem(int position) {
		return classes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_master, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(classes[position]);
		return convertView;
	}
}
