/*
 * Lists teachers from TeacherBean with avatar, flag, online state, price per lesson, hours and
 * review count. Tapping a row opens StudentDetail_1Activity with that teacher's uid. Rows are
 * recycled through a ViewHolder stored in the view's tag. The lesson length comes from setmTime,
 * and the state labels come from the tstatetop array, which is read once in the constructor.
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

import com.briralor.bean.TeacherBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.StudentDetail_1Activity;

import java.util.List;

/**
 * 首页老师格子：头像、国旗、名字、在线状态、每节课（mTime分钟）的价格、课时和评论数。点击打开详情。
 */
public class TeacherAdapter extends BaseAdapter {
	private Context cxt;
	private LayoutInflater inflater;
	private List<TeacherBean> list;
	/**
	 * Starts empty, so until setmTime is called a price of 30 shows as "30/min".
	 */
	private String mTime = "";
	private int state;
	private String[] tstate;

	public TeacherAdapter(Context context, List<TeacherBean> list) {
		this.cxt = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		// getView reads indexes 0, 1 and 2 of this array, so it needs at least three entries or it
		// throws.
		this.tstate = context.getResources().getStringArray(R.array.tstatetop);
	}

	/** 一节课的分钟数（服务器的oneclasstime） */
	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setList(List<TeacherBean> list) {
		this.list = list;
	}

	public void setMoreData(List<TeacherBean> more) {
		// Appends into the list that was passed in or last set, so that list grows as well. The
		// list must not be null here.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_teacher, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_gq = (ImageView) convertView.findViewById(R.id.iv_gq);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_hours = (TextView) convertView.findViewById(R.id.tv_hours);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TeacherBean bean = list.get(position);
		holder.tv_name.setText(bean.getUsername());
		holder.iv_head.setImageResource(R.drawable.head);
		if (bean.getAvatar() != null && !"".equals(bean.getAvatar())) {
			BitmapUtilManage.getInstance(cxt).display(holder.iv_head, bean.getAvatar() + "_w240h240");
		}
		int countryid = 0;
		try {
			// parseInt throws NumberFormatException on null or non-numeric text and leaves 0 in
			// place, so no flag is shown.
			countryid = Integer.parseInt(bean.getCountryid());
		} catch (NumberFormatException e) {
			// no country given
		}
		holder.iv_gq.setImageBitmap(StudentAdapter.flag(cxt, countryid));
		// online: 1 online, 2 busy, anything else offline, in the order of tstatetop
		if ("1".equals(bean.getOnline())) {
			holder.tv_state.setText(tstate[0]);
		} else if ("2".equals(bean.getOnline())) {
			holder.tv_state.setText(tstate[1]);
		} else {
			holder.tv_state.setText(tstate[2]);
		}
		// The label is built by plain concatenation: price "30" and mTime "45" give "30/45min".
		holder.tv_price.setText(bean.getPrice() + "/" + mTime + "min");
		// Hours "12" and comments "3" give "12h  3 " followed by the remark string. The two spaces
		// after the h separate the two figures.
		holder.tv_hours.setText(bean.getHours() + "h  " + bean.getComments() + " " + cxt.getString(R.string.remark));
		// The listener is replaced on every bind, so a recycled row opens the teacher it shows
		// now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, StudentDetail_1Activity.class);
				intent.putExtra("uid", bean.getUid());
				cxt.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Stores the six views of an item_teacher row. The holder is created along with the row and
	 * read back from its tag.
	 */
	private static class ViewHolder {
		ImageView iv_head;
		ImageView iv_gq;
		TextView tv_name;
		TextView tv_state;
		TextView tv_price;
		TextView tv_hours;
	}
}
