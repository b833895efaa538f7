/*
 * Renders the language-circle feed. Each LanguageCirclBean becomes a row with avatar, optional
 * country flag, name, a local time derived from longitude, HTML content, comment count, creation
 * time and an optional image grid. Rows are recycled through a ViewHolder kept in the view tag,
 * and listeners are rebound on every getView so they capture the current bean. An image tap opens
 * ShowFeedImgActivity at that index, the avatar opens StudentDetail_1Activity, and the row opens
 * Quan_DetailActivity for a result. setList swaps the list and setMoreData appends to it.
 */
package com.briralor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.briralor.bean.LanguageCirclBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.Quan_DetailActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.ShowFeedImgActivity;
import com.briralor.speakingenglish.StudentDetail_1Activity;
import com.briralor.utils.DateUtil;
import com.briralor.view.MyGridView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LanguagesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity context;
	private List<LanguageCirclBean> circlBeans;
	private String uid;
	/**
	 * Shared loader from BitmapUtilManage, also passed to each nested ImageAdapter.
	 */
	private BitmapUtils bm;
	public LanguagesAdapter(Activity context, List<LanguageCirclBean> circlBeans, String uid) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.circlBeans = circlBeans;
		this.uid = uid;
		this.bm = BitmapUtilManage.getInstance(context);
	}
	public void setUid(String uid) {
		this.uid = uid;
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
	 * Appends into the current list object itself, so the list given to the constructor or to
	 * setList is changed in place. Nothing here calls notifyDataSetChanged.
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
		// Every bound value below is set on each call, because a recycled holder still shows the
		// previous row.
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_flanguages, null);
			holder.cl_circle_head = (ImageView) convertView.findViewById(R.id.cl_circle_head);
			holder.iv_gq = (ImageView) convertView.findViewById(R.id.iv_gq);
			holder.tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_circle_content = (TextView) convertView.findViewById(R.id.tv_circle_content);
			holder.tv_circle_time = (TextView) convertView.findViewById(R.id.tv_circle_time);
			holder.tv_circle_comment = (TextView) convertView.findViewById(R.id.tv_circle_comment);
			holder.gv_img = (MyGridView) convertView.findViewById(R.id.gv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LanguageCirclBean circlBean = circlBeans.get(position);
		// The suffix _w240h240 is appended to every avatar URL before loading.
		bm.display(holder.cl_circle_head, circlBean.getAvatar()+"_w240h240");
		int cid = circlBean.getCountryid();
		// A country id of zero or less hides the flag with GONE, so the row gives up that space.
		if (cid>0) {
			holder.iv_gq.setVisibility(View.VISIBLE);
			holder.iv_gq.setImageBitmap(showPic(cid));
		}else {
			holder.iv_gq.setVisibility(View.GONE);
		}
		holder.tv_circle_name.setText(circlBean.getUsername());
		double db = circlBean.getLongitude();
		if(db!=0){
			// Rounds the longitude to a whole number with DecimalFormat's default half-even
			// rounding, e.g. 116.4 becomes 116. The rounded value and the current time go to
			// DateUtil.getAPM_CURTIME. A longitude of exactly 0 shows the Unknown string instead.
			int jd =Integer.parseInt(new DecimalFormat("0").format(db));
			long current = System.currentTimeMillis();
			String time = DateUtil.getAPM_CURTIME(current, jd);
			holder.tv_time.setText(time);
		}else{
			holder.tv_time.setText(context.getResources().getString(R.string.Unknown));
		}
		if (circlBean.getContent()!=null&&!"".equals(circlBean.getContent())){
			holder.tv_circle_content.setVisibility(View.VISIBLE);
			holder.tv_circle_content.setText(Html.fromHtml(circlBean.getContent()));
		} else {
			holder.tv_circle_content.setVisibility(View.GONE);
		}
		holder.tv_circle_comment.setText(circlBean.getComments());

		// Images arrive as one comma-separated string. An empty string splits into a single empty
		// element, which the check below treats as no images.
		String [] imgs = circlBean.getImages().split(",");
		final List<String> imgList = new ArrayList<String>();
		Collections.addAll(imgList, imgs);

		if (imgList==null||imgList.size()<=0||(imgList.size()==1&&"".equals(imgList.get(0)))) {
			holder.gv_img.setVisibility(View.GONE);
		}else {
			holder.gv_img.setVisibility(View.VISIBLE);
			holder.gv_img.setSelector(new ColorDrawable(0));
			ImageAdapter gv_adapter = new ImageAdapter(context, imgList, bm);
			holder.gv_img.setAdapter(gv_adapter);
			holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, ShowFeedImgActivity.class);
					// The cast holds because imgList is built as an ArrayList just above.
					intent.putStringArrayListExtra("imgs", (ArrayList<String>) imgList);
					intent.putExtra("index", position);
					context.startActivity(intent);
				}
			});
			//gridview的itemi空白区域的点击时间去除。用来取消pic的空白区域的点击的效果
			holder.gv_img.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener(){
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});
		}
		holder.tv_circle_time.setText(DateUtil.getTime(context,circlBean.getCtime(), DateUtil.TIME_FORMAT));
		holder.cl_circle_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, StudentDetail_1Activity.class);
				intent.putExtra("uid", circlBean.getUid());
				context.startActivity(intent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Quan_DetailActivity.class);
				intent.putExtra("id", circlBean.getId());
				intent.putExtra("uid", circlBean.getUid());
				// Uses request code 1, so the result comes back to the hosting Activity's
				// onActivityResult with that code.
				context.startActivityForResult(intent,1);
			}
		});

		return convertView;
	}

	/**
	 * 显示国旗的图片
	 * @param countryid 国家旗帜的顺序
	 * @return
	 */
	public Bitmap showPic(int countryid){
		Bitmap bitmap = null;
		try {
			// Loads pics/<countryid>.png from assets. When the asset cannot be opened, the stack
			// trace is printed and null is returned.
			bitmap = BitmapFactory.decodeStream(context.getAssets().open("pics/"+countryid+".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private class ViewHolder {
		private ImageView cl_circle_head;
		private ImageView iv_gq;//国旗的imageview
		private TextView tv_circle_name;
		private TextView tv_time;
		private TextView tv_circle_content;
		private TextView tv_circle_comment;
		private MyGridView gv_img;
		private TextView tv_circle_time;
	}

}
