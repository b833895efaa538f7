/*
 * Feeds a GridView with time-slot cells. Each SliceBean is drawn as a CalandarButton labelled
 * start~end. The constructor's over flag gives every cell one look: a flat grey style when true,
 * the cb_style drawable when false.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briralor.bean.SliceBean;
import com.briralor.speakingenglish.R;
import com.briralor.view.CalandarButton;

import java.util.List;

/**
 * 时间段的GridView适配器
 */
public class GridItemAdpater extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<SliceBean> list;
	private boolean over;

	public GridItemAdpater(Context cxt, boolean over, List<SliceBean> list){
		this.mInflater= LayoutInflater.from(cxt);
		this.over = over;
		this.list = list;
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

		// Inflates only when the grid passes no recycled view. Otherwise the old cell is reused
		// and its button is looked up again.
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.gridview_item, null);
		}
		CalandarButton tv_slice = (CalandarButton) convertView.findViewById(R.id.tv_slice);
		// The button is set non-clickable so it does not take the tap itself.
		tv_slice.setClickable(false);
		SliceBean bean = list.get(position);
		if(over){
			tv_slice.setTextColor (0xFF555555);  
			tv_slice.setBackgroundColor(0xFFF0F2F5);
		}else{
				tv_slice.setBackgroundResource(R.drawable.cb_style);
		}
		// Start and end are joined with a tilde, e.g. 09:00 and 10:00 give 09:00~10:00.
		tv_slice.setText(bean.getStime()+"~"+bean.getEtime());
		return convertView;
	}
}
