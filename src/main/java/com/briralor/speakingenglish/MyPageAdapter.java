/*
 * Pager adapter over a fixed list of views: page n is the nth view. That view is also the key
 * object, so isViewFromObject is an identity check.
 */
package com.briralor.speakingenglish;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器：每页是列表里的一个View。
 */
public class MyPageAdapter extends PagerAdapter {
	private List<View> listViews;

	public MyPageAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = listViews.get(position);
		// The view must be detached by destroyItem before it is added again, because a view can
		// have only one parent.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
