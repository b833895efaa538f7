/*
 * Full-screen viewer for a moment's images: one ImageView page per address in the "imgs" extra,
 * opening at the "index" page. Tapping any image closes the screen.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.briralor.singleton.BitmapUtilManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片大图浏览：extra "imgs"为图片地址，"index"为先显示的一张；左右滑动切换，点击关闭。
 */
public class ShowFeedImgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_feed_img);
		ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
		List<View> views = new ArrayList<View>();
		// A missing list gives a pager with no pages.
		if (imgs != null) {
			for (String url : imgs) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				BitmapUtilManage.getInstance(this).display(iv, url);
				// Each image gets its own listener; every one simply finishes the activity.
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				views.add(iv);
			}
		}
		ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setAdapter(new MyPageAdapter(views));
		// Without the extra the pager starts on the first image.
		view_pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
}
