/*
 * Lists events, one HuodongBean per row, and opens HuodongActivity for the row that is tapped. The
 * caller replaces the whole list with setList or appends a page with setMoreData. Neither method
 * calls notifyDataSetChanged, so the caller must. getCount treats a null list as empty, so the
 * adapter can be built before any data arrives.
 */
package com.briralor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.bean.HuodongBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.HuodongActivity;
import com.briralor.speakingenglish.R;

import java.util.List;

/**
 * 活动列表：封面、标题、日期和城市。点击打开活动详情（extra "id"）。
 */
public class HuodongAdapter extends BaseAdapter {
	private Context cxt;
	private LayoutInflater inflater;
	private List<HuodongBean> list;

	public HuodongAdapter(Context context, List<HuodongBean> list) {
		this.cxt = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<HuodongBean> list) {
		this.list = list;
	}

	/**
	 * Appends into the list object that was passed in, so the caller's own list grows as well. A
	 * list must have been set first, because a null list fails here.
	 */
	public void setMoreData(List<HuodongBean> more) {
		list.addAll(more);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = inflater.inflate(R.layout.item_huodong, parent, false);
		}
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		TextView tv_huodong_title = (TextView) convertView.findViewById(R.id.tv_huodong_title);
		TextView tv_huodong_time = (TextView) convertView.findViewById(R.id.tv_huodong_time);
		TextView tv_city = (TextView) convertView.findViewById(R.id.tv_city);
		final HuodongBean bean = list.get(position);
		// Clearing the image first keeps a recycled row from showing the previous event's cover
		// when this event has none or while the new cover loads.
		iv_img.setImageDrawable(null);
		if (bean.getCover() != null && !"".equals(bean.getCover())) {
			BitmapUtilManage.getInstance(cxt).display(iv_img, bean.getCover());
		}
		tv_huodong_title.setText(bean.getTitle());
		tv_huodong_time.setText(bean.getDate());
		tv_city.setText(bean.getCity());
		// Each bind puts a new listener in place of the old one. Because bean is final, a tap
		// opens the event this row shows now, not the one it showed before it was recycled.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, HuodongActivity.class);
				intent.putExtra("id", bean.getId());
				cxt.startActivity(intent);
			}
		});
		return convertView;
	}
}
