/*
 * Lists users from UserListBean with avatar, flag, the language they teach and the one they learn,
 * and in state 1 a distance. Tapping a row opens StudentDetail_1Activity with that user's uid.
 * Rows are recycled through a ViewHolder stored in the view's tag, so findViewById runs only when
 * a row is first inflated. Language names come from the yuyan array, which is read once in the
 * constructor. The static flag helper defined here is also used by the friend, country and teacher
 * adapters.
 */
package com.briralor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.bean.UserListBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.StudentDetail_1Activity;

import java.io.IOException;
import java.util.List;

/**
 * 首页学生列表：头像、国旗、名字、教的语言和学的语言；附近列表（state 1）另显示距离。点击打开学生详情。
 */
public class StudentAdapter extends BaseAdapter {
	private Context cxt;
	private LayoutInflater inflater;
	private List<UserListBean> list;
	/**
	 * Stays at zero until setState is called, which keeps the distance hidden. Rows already on
	 * screen change only after the caller calls notifyDataSetChanged.
	 */
	private int state;
	private String[] yuyan;

	public StudentAdapter(Context context, List<UserListBean> list) {
		this.cxt = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.yuyan = context.getResources().getStringArray(R.array.yuyan);
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setList(List<UserListBean> list) {
		this.list = list;
	}

	/**
	 * Appends into the list that was passed in or last set, so that list grows too. The list must
	 * not be null here.
	 */
	public void setMoreData(List<UserListBean> more) {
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
			convertView = inflater.inflate(R.layout.item_student, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_gq = (ImageView) convertView.findViewById(R.id.iv_gq);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_teach = (TextView) convertView.findViewById(R.id.tv_teach);
			holder.tv_learn = (TextView) convertView.findViewById(R.id.tv_learn);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			// The holder travels in the tag. The else branch assumes every recycled view came from
			// this same inflate; any other view would fail the cast.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserListBean bean = list.get(position);
		holder.tv_name.setText(bean.getUsername());
		holder.iv_head.setImageResource(R.drawable.head);
		if (bean.getAvatar() != null && !"".equals(bean.getAvatar())) {
			BitmapUtilManage.getInstance(cxt).display(holder.iv_head, bean.getAvatar() + "_w240h240");
		}
		holder.iv_gq.setImageBitmap(flag(cxt, bean.getCountryid()));
		// teachid and learnid are 1-based indexes into yuyan; 0 means not set
		holder.tv_teach.setText(language(bean.getTeachid()));
		holder.tv_learn.setText(language(bean.getLearnid()));
		if (state == 1) {
			// The distance is divided by 1000 and printed with one decimal, so 2500 shows as
			// 2.5km. String.format uses the default locale, so on some devices the decimal mark is
			// a comma.
			holder.tv_distance.setText(String.format("%.1fkm", bean.getDistance() / 1000));
			holder.tv_distance.setVisibility(View.VISIBLE);
		} else {
			holder.tv_distance.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled row opens the user it shows now.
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

	private String language(int id) {
		// Example with three names: id 1 gives yuyan[0] and id 3 gives yuyan[2]. An id of 0, 4 or
		// below zero gives an empty string instead of an index error.
		return id > 0 && id <= yuyan.length ? yuyan[id - 1] : "";
	}

	/** 国旗：assets里的pics/<countryid>.png，没有时为null */
	static android.graphics.Bitmap flag(Context context, int countryid) {
		// An id of zero or below means no country, so the asset lookup is skipped.
		if (countryid <= 0) {
			return null;
		}
		try {
			// A missing file makes open throw IOException, and decodeStream returns null for data
			// it cannot decode. Callers must therefore always accept null; setImageBitmap(null)
			// leaves the flag blank.
			return BitmapFactory.decodeStream(context.getAssets().open("pics/" + countryid + ".png"));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Holds the six views of one item_student row, so rebinding a recycled row needs no lookups.
	 */
	private static class ViewHolder {
		ImageView iv_head;
		ImageView iv_gq;
		TextView tv_name;
		TextView tv_teach;
		TextView tv_learn;
		TextView tv_distance;
	}
}
