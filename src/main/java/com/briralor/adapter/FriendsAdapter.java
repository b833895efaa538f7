/*
 * Binds a list of friends that is already sorted into rows, one MyFriendBean per row. getView
 * inflates item_friends only when no recycled row is offered, looks up its four views on every
 * call, then fills them from the bean at that position. Whether a row shows a letter header
 * depends on how its sortLetters compares with the row before it, so the list must already be
 * grouped by letter. Flags come from StudentAdapter.flag, which the other adapters of this package
 * also use.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.bean.MyFriendBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.R;

import java.util.List;

/**
 * 好友列表（已按sortLetters排好序）：每组第一行上方显示该组的字母，行内为头像、国旗和名字。
 */
public class FriendsAdapter extends BaseAdapter {
	private Context cxt;
	private LayoutInflater inflater;
	private List<MyFriendBean> list;

	/**
	 * The list is kept by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	public FriendsAdapter(Context context, List<MyFriendBean> list) {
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
			convertView = inflater.inflate(R.layout.item_friends, parent, false);
		}
		TextView tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
		ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
		ImageView iv_gq = (ImageView) convertView.findViewById(R.id.iv_gq);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		MyFriendBean bean = list.get(position);
		String letter = bean.getSortLetters();
		// Example: letters A, A, B show headers on rows 0 and 2 only. String.valueOf turns a null
		// letter into "null", which never equals a null previous letter, so each such row shows a
		// header.
		if (position == 0 || !String.valueOf(letter).equals(list.get(position - 1).getSortLetters())) {
			tv_letter.setText(letter);
			tv_letter.setVisibility(View.VISIBLE);
		} else {
			tv_letter.setVisibility(View.GONE);
		}
		tv_name.setText(bean.getUsername());
		// Setting the default head first keeps a recycled row from showing the previous friend's
		// avatar when this friend has none.
		iv_head.setImageResource(R.drawable.head);
		if (bean.getAvatar() != null && !"".equals(bean.getAvatar())) {
			BitmapUtilManage.getInstance(cxt).display(iv_head, bean.getAvatar() + "_w240h240");
		}
		int countryid = 0;
		try {
			// parseInt throws NumberFormatException on null or non-numeric text and leaves 0 in
			// place. For 0, flag returns null and the flag image is cleared.
			countryid = Integer.parseInt(bean.getCountryid());
		} catch (NumberFormatException e) {
			// no country given
		}
		iv_gq.setImageBitmap(StudentAdapter.flag(cxt, countryid));
		return convertView;
	}
}
