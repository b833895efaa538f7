/*
 * Shows the sorted_Country resource array as a grid of flags and names. The array is read once in
 * the constructor, and getView only binds one name and one flag per cell.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.speakingenglish.R;

/**
 * 首页按国家分类的格子：第position格是sorted_Country的第position项，国旗为pics/(position+1).png。
 */
public class GVAdapter extends BaseAdapter {
	private Context cxt;
	private LayoutInflater inflater;
	private String[] countries;

	public GVAdapter(Context context) {
		this.cxt = context;
		this.inflater = LayoutInflater.from(context);
		this.countries = context.getResources().getStringArray(R.array.sorted_Country);
	}

	@Override
	public int getCount() {
		return countries.length;
	}

	@Override
	public Object getItem(int position) {
		return countries[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gv, parent, false);
		}
		ImageView iv_gq = (ImageView) convertView.findViewById(R.id.iv_gq);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// Each cell's flag file is found from its position: position 0 loads pics/1.png, position
		// 4 loads pics/5.png. So the order of sorted_Country must follow the numbering of the flag
		// files.
		iv_gq.setImageBitmap(StudentAdapter.flag(cxt, position + 1));
		tv_name.setText(countries[position]);
		return convertView;
	}
}
