/*
 * Shows a screen built from the activity_flanguages layout; onCreate inflates it and then runs
 * only initViews, which binds the list with id lv_feeds to lv_flanguages, while initEvents and
 * initDatas have empty bodies.
 */
package com.briralor.speakingenglish;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FlanguagesActivity extends BaseActivity {
	private ListView lv_flanguages;
	private ViewPager view_pager;
	private MyPageAdapter myPageAdapter;
	private List<View> listViews;
	private BitmapUtils bm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flanguages);
		initViews();
	}

	@Override
	protected void initViews() {
		lv_flanguages = (ListView) findViewById(R.id.lv_feeds);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {

	}

}
