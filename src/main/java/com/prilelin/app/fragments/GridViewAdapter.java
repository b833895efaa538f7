/*
 * Base for grid adapters that read straight from a list held by reference: count, item and id come
 * from the live list, and each cell is built by a subclass in getItemView.
 */
package com.prilelin.app.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Grid adapter over a list the owner keeps changing; subclasses build each cell and hand the
 * long-click listener set here to their cells.
 */
public abstract class GridViewAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected List<T> mList;
    protected View.OnLongClickListener onLongClickListener;

    public GridViewAdapter(Context context, List<T> list) {
        inflater = LayoutInflater.from(context);
        // The list is not copied, so changes made by its owner appear after notifyDataSetChanged.
        mList = list;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View recycling is left entirely to the subclass, which receives convertView as given.
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
