/*
 * Binds CommentBean entries to rows with avatar, name, formatted time and content with emoticons
 * rendered, caching views in a ViewHolder so recycled rows skip lookups. setList replaces the list
 * and setMoreList extends it; neither notifies the list view. Tapping an avatar opens the detail
 * screen for that comment's author.
 */
package com.briralor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.briralor.bean.CommentBean;
import com.briralor.chat.SmileUtils;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.StudentDetail_1Activity;
import com.briralor.utils.DateUtil;

import java.util.List;

public class CommentItemAdpater extends BaseAdapter {
	private List<CommentBean> list;
	private LayoutInflater mInflater;
	private Context cxt;
	private BitmapUtils utils;

	/**
	 * Sets no list and no image loader; a list must be supplied through setList before the adapter
	 * is shown.
	 */
	public CommentItemAdpater(Context cxt){
		this.cxt = cxt;
		this.mInflater = LayoutInflater.from(cxt);
	}
	
	public CommentItemAdpater(Context cxt, List<CommentBean> list) {
		this.cxt = cxt;
		this.mInflater = LayoutInflater.from(cxt);
		this.list = list;
		// The head drawable appears while an avatar loads and when loading fails.
		utils = new BitmapUtils(cxt);
		utils.configDefaultLoadingImage(R.drawable.head);
		utils.configDefaultLoadFailedImage(R.drawable.head);

	}
	public void setList(List<CommentBean> list){
		this.list = list;
	}
	public void setMoreList(List<CommentBean> list){
		// Appends in place, so the list given at construction or by setList is itself modified.
		this.list.addAll(list);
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
		ViewHolder holder=null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.comment_item, null);
			holder.ll_bg=(LinearLayout)convertView.findViewById(R.id.ll_bg);
			holder.iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.v_line=convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// Only the first row gets the comment_bg drawable; every other row gets the opaque color
		// 0xfff3f5f7, set on each bind so recycled rows are reset.
		if(position==0){
			holder.ll_bg.setBackgroundResource(R.drawable.comment_bg);
		}else{
			holder.ll_bg.setBackgroundColor(0xfff3f5f7);
		}
		final CommentBean bean=list.get(position);
		String imagUrl=bean.getAvatar();
		if(imagUrl!=null&&!imagUrl.isEmpty()){
			// The suffix asks for a sized avatar: a url u becomes u_w240h240.
			utils.display(holder.iv_img,imagUrl+"_w240h240");
		}else{
			holder.iv_img.setImageResource(R.drawable.head);
		}
		
		String name=bean.getUsername();
		if(name!=null&&!name.isEmpty()){
			holder.tv_name.setText(name);
		}else{
			holder.tv_name.setText("");
		}
		Spannable span;
		String content=bean.getContent();
		String pname=bean.getPusername();
		// A reply shows the parent's username first: pname abc and content hi become @abc：hi
		// before HTML parsing and emoticon replacement.
		if(!pname.isEmpty()){
			content="@"+pname+"："+content;
            span = SmileUtils.getSmiledText(cxt, Html.fromHtml(content));
            holder.tv_content.setText(span, TextView.BufferType.SPANNABLE);
		}else{
			if(content!=null&&!content.isEmpty()){
		            span = SmileUtils.getSmiledText(cxt, Html.fromHtml(content));
		            holder.tv_content.setText(span, TextView.BufferType.SPANNABLE);
				}else{
		            span = SmileUtils.getSmiledText(cxt, Html.fromHtml(content));
		            holder.tv_content.setText(span, TextView.BufferType.SPANNABLE);
				}
		}
	
		String time=bean.getCtime();
		if(time!=null&&!time.isEmpty()){
			holder.tv_time.setText(DateUtil.getTime(cxt,time,DateUtil.TIME_FORMAT));
		}else{
			holder.tv_time.setText("");
		}
		// The separator is hidden only under the last row.
		if(position==list.size()-1){
			holder.v_line.setVisibility(View.GONE);
		}else{
			holder.v_line.setVisibility(View.VISIBLE);
		}
		//跳转
		holder.iv_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is set on every bind and captures this row's final bean, so a
				// recycled row opens the profile of the comment it now shows, passing the author's
				// id as uid.
				Intent intent=new Intent();
				intent.setClass(cxt, StudentDetail_1Activity.class);
				intent.putExtra("uid", bean.getMyuid());
				cxt.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Stored as the row's tag on inflation and read back for recycled rows.
	 */
	public class ViewHolder{
		private LinearLayout ll_bg;
		private ImageView iv_img;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
		private View v_line;
	}

}
