/*
 * Backs an endless image carousel. getCount reports Integer.MAX_VALUE whenever the list has
 * images, and getItem, getItemId and getView fold any position back onto the list with a modulo,
 * so the cells repeat the images in order. Before loading, each cell's ImageView is sized to the
 * full screen width with a 9:5 width-to-height ratio. The trimmed image URL is then handed to this
 * adapter's own BitmapUtils for loading.
 */
package com.briralor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.briralor.bean.ImageBean;
import com.briralor.speakingenglish.R;

import java.util.ArrayList;
import java.util.List;

public class HomeGalleryAdapter extends BaseAdapter {
	private List<ImageBean> list = new ArrayList<ImageBean>();
	private LayoutInflater inflater;
	private Context context;
	private BitmapUtils bpUtils;
	public HomeGalleryAdapter(Context context, List<ImageBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		bpUtils = new BitmapUtils(context);
	}
	public int getCount() {
		return list.size() > 0 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public Object getItem(int position) {
		// Wraps large positions back into range. For example, with 3 images position 7 maps to 7 %
		// 3 = 1.
		return list.get(position >= list.size() ? position % list.size()
				: position);
	}

	@Override
	public long getItemId(int position) {
		return position >= list.size() ? position % list.size() : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_home_gallery_item,
					null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.main_home_gallery_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null) {
			ImageBean bean = list.get(position % list.size());
			String url = bean.getImage().trim();
			if (list != null) {
				bpUtils.display(this.getImageHW(holder.img), url);
			}
		}
		return convertView;
	}

	public List<ImageBean> getList() {
		return list;
	}

	public void setList(List<ImageBean> list) {
		this.list = list;
	}

	private ImageView getImageHW(ImageView imageview) {
		// Height divides before it multiplies, using integer division. A 1080-pixel-wide screen
		// gives 1080/9*5 = 600, and a 1000-pixel one gives 111*5 = 555.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels; 
		int height = dm.widthPixels/9*5; 
        // The cast needs the item layout to place the image inside a LinearLayout. Any other
        // parent type makes it throw ClassCastException.
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) imageview.getLayoutParams();
        parms.height = height;
        parms.width = width;
        imageview.setLayoutParams(parms);
        return imageview;
	}
	private class ViewHolder {
		private ImageView img;
	}
	
}
