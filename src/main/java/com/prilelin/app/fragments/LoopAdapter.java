/*
 * Supplies image pages for a looping RollPagerView from a list of URLs. getRealCount gives the
 * list size as the number of real pages. getView builds a new full-size, center-cropped ImageView
 * for a position and loads its URL with memory caching.
 */
package com.prilelin.app.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LoopAdapter extends LoopPagerAdapter {

    /**
     * Kept by reference as passed in; getRealCount and getView read it directly.
     */
    private List<String > mList;
    public LoopAdapter(RollPagerView viewPager, List<String> list) {
        super(viewPager);
        mList = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // The empty listener makes each page clickable, but a tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(mList.get(position), view, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .build());
        return view;
    }

    @Override
    public int getRealCount() {
        return mList.size();
    }
}
