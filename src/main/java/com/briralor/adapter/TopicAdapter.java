/*
 * Shows topic cells from TopicBean, each with an icon loaded from an address plus the cntopic and
 * entopic texts. Views are looked up on every bind rather than cached. The list is kept by
 * reference and has no setter, so changes must go into the list that was passed in, followed by
 * notifyDataSetChanged.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.bean.TopicBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.R;

import java.util.List;

/**
 * 场景话题格子：图标、中文标题和英文标题。
 */
public class TopicAdapter extends BaseAdapter {
	private Context cxt;
	private LayoutInflater inflater;
	private List<TopicBean> list;

	public TopicAdapter(Context context, List<TopicBean> list) {
		this.cxt = context;
		this.inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topic, parent, false);
		}
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		TextView tv_ctitle = (TextView) convertView.findViewById(R.id.tv_ctitle);
		TextView tv_etitle = (TextView) convertView.findViewById(R.id.tv_etitle);
		TopicBean bean = list.get(position);
		// Clearing the icon first keeps a recycled cell from showing the previous topic's icon
		// when this topic has none.
		iv_img.setImageDrawable(null);
		if (bean.getIcon() != null && !"".equals(bean.getIcon())) {
			BitmapUtilManage.getInstance(cxt).display(iv_img, bean.getIcon());
		}
		tv_ctitle.setText(bean.getCntopic());
		tv_etitle.setText(bean.getEntopic());
		return convertView;
	}
}
