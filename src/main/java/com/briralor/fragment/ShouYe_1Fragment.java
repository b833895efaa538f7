/*
 * Shows a home screen made of a banner gallery with focus dots and two grids that launch
 * SortedTeacherActivity with a one-based id and a title. The view is inflated and wired once in
 * onCreateView through findView, and onResume calls initDatas until a slide request returns code
 * 1000. A successful response fills imagelist, then initGallery binds the gallery, builds one dot
 * per image and attaches the click and selection listeners. The selection listener and
 * preSelImgIndex together keep exactly the dot for the current image lit, while failures switch to
 * a default image.
 */
package com.briralor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.GVAdapter;
import com.briralor.adapter.HomeGalleryAdapter;
import com.briralor.adapter.MasterAdapter;
import com.briralor.bean.ImageBean;
import com.briralor.speakingenglish.BannerActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.SortedTeacherActivity;

import java.util.List;
import java.util.Map;

public class ShouYe_1Fragment extends Fragment{
	
	/**
	 * Cached root; reused on each onCreateView so findView runs only once.
	 */
	private View view;
	private Gallery gallery;
	private LinearLayout ll_container;
	private GridView gridView, gv_person;
	/**
	 * Titles read from string resources; entry i matches grid position i.
	 */
	private String[] sortContry;// 分类
	private String[] sortLeibie;// 分类
	private HomeGalleryAdapter adapter;
	private GVAdapter gv_adapter;
	private MasterAdapter masterAdapter;
	private Context context;
	/**
	 * Parsed slide entries, null before the first successful response; both gallery listeners
	 * reduce positions by its size.
	 */
	private List<ImageBean> imagelist;
	private ImageView iv_default;
	private HttpUtils mhttpUtils= new HttpUtils();
	/**
	 * Index and view id of the dot shown as selected.
	 */
	private int preSelImgIndex = 0;
	public ShouYe_1Fragment(Context context){
		// The passed context is kept in cxt; findView takes its context from getActivity instead.
		this.cxt=context;

	}

	private Context cxt;
	public ShouYe_1Fragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If the cached view is still attached to a previous parent, removing it lets the fragment
		// manager add it again without an IllegalStateException.
		if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
        	// Inflated without a parent; the returned view is attached by the fragment manager.
        	view = inflater.inflate(R.layout.kouyu_home_index, null);
        	findView();
        }
        return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Retries on each resume until a response with code 1000 has been handled.
		if(isFirstLoad){
			initDatas();
		}
	};
	private void findView() {
		// getActivity is non-null here because onCreateView runs only while the fragment is
		// attached.
		context=getActivity();
		iv_default=(ImageView) view.findViewById(R.id.iv_default);
		gallery = (Gallery) view.findViewById(R.id.banner_gallery);
		ll_container=(LinearLayout) view.findViewById(R.id.ll_focus_indicator_container);
		gv_person = (GridView)view.findViewById(R.id.gv_person);
		gv_person.setSelector(new ColorDrawable(0)); // 设置item点击的颜色
		
		masterAdapter=new MasterAdapter(context);
		gv_person.setAdapter(masterAdapter);
		gv_person.setOnItemClickListener(gridMasterClickListener);
		
		gridView = (GridView)view.findViewById(R.id.gv_icon);
		gridView.setSelector(new ColorDrawable(0)); // 设置item点击的颜色
		gv_adapter = new GVAdapter(context);
		gridView.setAdapter(gv_adapter);
		gridView.setOnItemClickListener(gridClickListener);
		sortLeibie = context.getResources().getStringArray(R.array.sorted_english);
		sortContry = context.getResources().getStringArray(R.array.sorted_Country);
	}
	
	private void initGallery(){
		// Without images the gallery and dots are not shown and no listeners are set on the
		// gallery.
		if (imagelist != null && imagelist.size() > 0) {
			iv_default.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			ll_container.setVisibility(View.VISIBLE);
			adapter = new HomeGalleryAdapter(context, imagelist);
			gallery.setAdapter(adapter);
			// Builds the dots first, because the selection listener set below finds them by id.
			InitFocusIndicatorContainer();
			// 为gallery设置item点击监听器
			gallery.setOnItemClickListener(galleryClickListener);
			gallery.setOnItemSelectedListener(galleryListener);
		}
	}

	/** grid 点击监听器 **/
	private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Zero-based position to one-based id: position 1 gives countryid 2 and title
			// sortContry[1].
			int countryid = position+1;
			Intent intent=new Intent(context, SortedTeacherActivity.class);
			intent.putExtra("countryid", countryid);
			intent.putExtra("title", sortContry[countryid - 1]);
			startActivity(intent);
		}
	};
	
	private AdapterView.OnItemClickListener gridMasterClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Position 0 gives classid 1 and title sortLeibie[0].
			int classid = position + 1;
				Intent intent=new Intent(context, SortedTeacherActivity.class);
				intent.putExtra("classid", classid);
				intent.putExtra("title", sortLeibie[classid - 1]);
				startActivity(intent);
		}
	};
	
	/*
	 * 为gallery设置item选择监听器：更改相应的位置点的颜色
	 */
	private AdapterView.OnItemSelectedListener galleryListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (imagelist.size() > 0) {
				// Wraps the position onto the list, e.g. position 5 with 4 images becomes 1.
				position = position % imagelist.size();
				ImageView imgView;
				// 改变前一个位置，颜色
				imgView = (ImageView) ll_container.findViewById(preSelImgIndex);
				imgView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.ic_focus));
				// 需要改变的位置
				imgView = (ImageView) ll_container.findViewById(position);
				imgView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.ic_focus_select));
				preSelImgIndex = position;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * 为gallery设置item点击监听器：打开对应的banner页面
	 */
	private AdapterView.OnItemClickListener galleryClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (imagelist != null
					&& imagelist.size() > 0) {
				// Same reduction as the selection listener, so the opened banner matches the lit
				// dot.
				position = position % imagelist.size();
				ImageBean ib = imagelist.get(position);
				Intent intent = new Intent(context, BannerActivity.class);
				intent.putExtra("imagebean", ib);
				startActivity(intent);
			}
		}
	};

	private void InitFocusIndicatorContainer() {
		// Adds one 24 by 24 pixel dot per image, each with id equal to its index.
		int count = imagelist.size();
		for (int index = 0; index < count; index++) {
			ImageView localImageView = new ImageView(context);
			localImageView.setId(index);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					24, 24);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView
					.setImageResource(R.drawable.ic_focus);
			ll_container.addView(localImageView);
		}
	}
	/**
	 * Becomes false only after a code 1000 response.
	 */
	private boolean isFirstLoad=true;
	protected void initDatas() {
			// Sends the slide request without blocking; results come back through the callback
			// below.
			mhttpUtils.send(HttpRequest.HttpMethod.GET, "http://api.app.example/slide",
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {// 加载失败
							// On failure the default image is shown, and the flag stays true for
							// the next resume.
							iv_default.setVisibility(View.VISIBLE);
							gallery.setVisibility(View.GONE);
							ll_container.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							
								String json = arg0.result;
								// Expects a JSON object whose "code" is an integer; only code 1000
								// leads to reading "data" as an ImageBean array.
								Map<String, Object> jsonMap = JSON.parseObject(json);
								int code = (Integer) jsonMap.get("code");
								if (code == 1000) {
									imagelist = JSONArray.parseArray(jsonMap.get(
											"data").toString(), ImageBean.class);
									initGallery();// 加载图片
									// Cleared after the gallery is built, which stops further
									// requests on resume.
									isFirstLoad= false;
								} else {// 加载失败显示默认图片
									iv_default.setVisibility(View.VISIBLE);
									gallery.setVisibility(View.GONE);
									ll_container.setVisibility(View.GONE);
								}
							
						}

					});
		
	
	}

}
