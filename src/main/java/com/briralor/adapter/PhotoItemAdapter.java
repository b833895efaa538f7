/*
 * Fills a photo GridView from a list of PictureBean. Each cell is inflated from griditem_addpic
 * when no recycled view is passed. Its image is loaded through the shared BitmapUtilManage loader
 * from the photo URL plus the _show suffix.
 */
package com.briralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.briralor.bean.PictureBean;
import com.briralor.singleton.BitmapUtilManage;
import com.briralor.speakingenglish.R;

import java.util.List;

/**
 * 照片显示的GridView的适配器
 */
public class PhotoItemAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<PictureBean> list;
	private BitmapUtils utils;

	public PhotoItemAdapter(Context cxt, List<PictureBean> list){
		this.mInflater= LayoutInflater.from(cxt);
		this.list = list;
		this.utils = BitmapUtilManage.getInstance(cxt);
	}

	/**
	 * Only replaces the reference. The grid shows the new list once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<PictureBean> list) {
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

		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.griditem_addpic, null);
		}

		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		String url = list.get(position).getPhoto();
		// A null or empty URL skips loading, so the cell's image is left as it was.
		if(url!=null && !"".equals(url)){
			utils.display(iv_photo, url+"_show");
		}
		return convertView;
	}
}
