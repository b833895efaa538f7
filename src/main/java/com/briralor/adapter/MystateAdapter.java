/*
 * Shows the user's own posts. Each LanguageCirclBean becomes a row with HTML content, comment
 * count, creation time and, when present, a grid of its images. Rows are recycled through a
 * ViewHolder kept in the view tag. Image taps open ShowFeedImgActivity at the tapped index, and a
 * tap on the row opens Quan_DetailActivity with the post id and uid. The delete label only shows a
 * toast with the delete string. setList swaps the backing list and setMoreData appends to it in
 * place.
 */
package com.briralor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.briralor.bean.LanguageCirclBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.Quan_DetailActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.ShowFeedImgActivity;
import com.briralor.utils.DateUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的说说页面的Adapter
 */
public class MystateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<LanguageCirclBean> circlBeans;
	private BitmapUtils bm;

	public MystateAdapter(Context context, List<LanguageCirclBean> circlBeans) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.circlBeans = circlBeans;
		// Shared loader from BitmapUtilManage, handed to each nested ImageAdapter.
		this.bm = BitmapUtilManage.getInstance(context);
	}

	@Override
	public int getCount() {
		return circlBeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}
	public void setList(List<LanguageCirclBean> list){
		this.circlBeans = list;
	}
	/**
	 * Adds to the existing list object, so a list passed to the constructor or to setList is
	 * changed in place. Callers must call notifyDataSetChanged themselves.
	 */
	public void setMoreData(List<LanguageCirclBean> list){
		circlBeans.addAll(list);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mystate, null);
			holder.tv_circle_content = (TextView) convertView.findViewById(R.id.tv_myState_content);
			holder.tv_circle_time = (TextView) convertView.findViewById(R.id.tv_myState_time);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.tv_circle_comment = (TextView) convertView.findViewById(R.id.tv_myState_comment);
			holder.gv_img = (MyGridView) convertView.findViewById(R.id.gv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LanguageCirclBean circlBean = circlBeans.get(position);
		// The content is rendered as HTML. A null content value is rendered as empty text.
		String content = circlBean.getContent();
		holder.tv_circle_content.setText(Html.fromHtml(content == null ? "" : content));
		holder.tv_circle_comment.setText(circlBean.getComments());
		holder.tv_circle_time.setText(DateUtil.getTime(context,circlBean.getCtime(),  DateUtil.TIME_FORMAT));

		// Images are one comma-separated string. An empty string splits into one empty element, so
		// a post with no images fails the test below.
		String [] imgs = circlBean.getImages().split(",");
		final List<String> imgList = new ArrayList<>();
		Collections.addAll(imgList, imgs);

		// For example, "a.jpg,b.jpg" gives two entries and a two-cell grid, while "" gives [""]
		// and goes to the else branch.
		if (imgList!=null&&imgList.size()>0&&!(imgList.size()==1&&"".equals(imgList.get(0)))) {
			holder.gv_img.setSelector(new ColorDrawable(0));
			ImageAdapter gv_adapter = new ImageAdapter(context, imgList, bm);
			holder.gv_img.setAdapter(gv_adapter);
			//gridview的itemi空白区域的点击时间去除。用来取消pic的空白区域的点击的效果
			holder.gv_img.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener(){
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});
			holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, ShowFeedImgActivity.class);
					// The cast holds because imgList is built as an ArrayList above.
					intent.putStringArrayListExtra("imgs", (ArrayList<String>) imgList);
					intent.putExtra("index", position);
					context.startActivity(intent);
				}
			});

		} else {
			// Clearing the adapter and click listener keeps a recycled row from showing or opening
			// the previous post's images.
			holder.gv_img.setAdapter(null);
			holder.gv_img.setOnItemClickListener(null);
		}
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowToast.Showtoasts(context,context.getString(R.string.delete));
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Quan_DetailActivity.class);
				intent.putExtra("id", circlBean.getId());
				intent.putExtra("uid", circlBean.getUid());
				// Unlike LanguagesAdapter, this starts the detail screen without asking for a
				// result.
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	private class ViewHolder {
		private TextView tv_circle_content;
		private TextView tv_circle_comment;
		private MyGridView gv_img;
		private TextView tv_circle_time;
		//删除
		private TextView tv_delete;
	}

}
