/*
 * Shows a list of picture addresses as image cells. Each one is drawn through the BitmapUtils
 * instance the caller passes in, so caching and loading behave however the caller set them up.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briralor.speakingenglish.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 动态里的图片格子：每格显示一张图片地址的图。
 */
public class ImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;
	private BitmapUtils bm;

	public ImageAdapter(Context context, List<String> list, BitmapUtils bm) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.bm = bm;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image, parent, false);
		}
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		// Clearing the drawable first stops a recycled cell from showing its old picture until the
		// new one has loaded.
		iv_img.setImageDrawable(null);
		bm.display(iv_img, list.get(position));
		return convertView;
	}
}
