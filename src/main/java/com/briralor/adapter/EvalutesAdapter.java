/*
 * Lists evaluations of a teacher: each row shows the reviewer's avatar, name, date, text and a
 * five-heart rating. getView fills a cached ViewHolder, loads the avatar through the shared
 * BitmapUtilManage instance and colours the hearts from the star string. setList replaces the list
 * and setMoreData appends to it in place; neither notifies the view, so the caller must trigger
 * the refresh.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.bean.EvaluteTeacherBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.R;
import com.briralor.utils.KLogUtil;
import com.briralor.utils.StringUtil;
import com.briralor.view.CircularImage;

import java.util.Date;
import java.util.List;

/**
 * 评价
 */
public class EvalutesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Row data in display order; getCount and getView index into it directly.
	 */
	private List<EvaluteTeacherBean> list;
	
	public EvalutesAdapter(Context context, List<EvaluteTeacherBean> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	private Date date;
	private Date curdate;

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

	private Context context;
	/**
	 * Appends in place, modifying the list given at construction or by setList.
	 */
	public void setMoreData(List<EvaluteTeacherBean> list){
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_evalute, null);
			holder.cv_item_evalute = (CircularImage) convertView
					.findViewById(R.id.cv_item_evalute);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_item_evalute_name);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_item_evalute_date);
			holder.iv1 = (ImageView) convertView
					.findViewById(R.id.iv1_item_evalute);
			holder.iv2 = (ImageView) convertView
					.findViewById(R.id.iv2_item_evalute);
			holder.iv3 = (ImageView) convertView
					.findViewById(R.id.iv3_item_evalute);
			holder.iv4 = (ImageView) convertView
					.findViewById(R.id.iv4_item_evalute);
			holder.iv5 = (ImageView) convertView
					.findViewById(R.id.iv5_item_evalute);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_item_evalute_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		EvaluteTeacherBean teacherBean = list.get(position);
		// Name, date and content are set when present and cleared otherwise, so a recycled row
		// never shows the previous row's text.
		if (StringUtil.isNotNull(teacherBean.getUsername())) {
			holder.tv_name.setText(teacherBean.getUsername());
		} else {
			holder.tv_name.setText("");
		}
		// The avatar loads through the shared instance obtained for this context.
		BitmapUtilManage.getInstance(context).display(holder.cv_item_evalute,
				teacherBean.getAvatar());
		if (StringUtil.isNotNull(teacherBean.getCtime())) {
			holder.tv_date.setText(teacherBean.getCtime());
		} else {
			holder.tv_date.setText("");
		}
		if (StringUtil.isNotNull(teacherBean.getContent())) {
			holder.tv_content.setText(teacherBean.getContent());
		} else {
			holder.tv_content.setText("");
		}
		
		// All five hearts are reset to red first, because a recycled row may still carry gray
		// hearts from another rating; the chain below then grays hearts from the right.
		try {
			holder.iv1.setBackgroundResource(R.drawable.red_xin);
			holder.iv2.setBackgroundResource(R.drawable.red_xin);
			holder.iv3.setBackgroundResource(R.drawable.red_xin);
			holder.iv4.setBackgroundResource(R.drawable.red_xin);
			holder.iv5.setBackgroundResource(R.drawable.red_xin);
			// If getStar returns null, the equals call throws, the empty catch swallows it, and
			// the row keeps five red hearts.
			String start=teacherBean.getStar();
			KLogUtil.d("position---"+position+"----"+start);
			// Grays five minus the star count: star 4 grays only iv5, star 1 grays iv2 through
			// iv5. Any other string, such as 5 or 0, matches no branch and leaves all five red.
			if (start.equals("4")) {
				holder.iv5.setBackgroundResource(R.drawable.gray_xin);
			} else if (start.equals("3")) {
				holder.iv5.setBackgroundResource(R.drawable.gray_xin);
				holder.iv4.setBackgroundResource(R.drawable.gray_xin);
			} else if (start.equals("2")) {
				holder.iv5.setBackgroundResource(R.drawable.gray_xin);
				holder.iv4.setBackgroundResource(R.drawable.gray_xin);
				holder.iv3.setBackgroundResource(R.drawable.gray_xin);
			} else if (start.equals("1")) {
				holder.iv5.setBackgroundResource(R.drawable.gray_xin);
				holder.iv4.setBackgroundResource(R.drawable.gray_xin);
				holder.iv3.setBackgroundResource(R.drawable.gray_xin);
				holder.iv2.setBackgroundResource(R.drawable.gray_xin);
			}
		} catch (Exception e) {
			
		}
		return convertView;
	}

	public void setList(List<EvaluteTeacherBean> list) {
		this.list=list;
	}

	/**
	 * Cached as the row's tag so recycled rows reuse the looked-up views.
	 */
	public class ViewHolder {
		private CircularImage cv_item_evalute;
		private TextView tv_name, tv_date, tv_content;
		private ImageView iv1, iv2, iv3, iv4, iv5;

	}
}
