/*
 * Displays a fixed help page as an expandable list whose five headings each open to one paragraph
 * of text. onCreate hides the title bar and inflates the layout. findView then binds the header
 * controls and the list, and initView fills two parallel string lists before attaching the inner
 * adapter. The adapter reads those activity lists directly and pairs heading i with paragraph i,
 * while MobclickAgent is told of each resume and pause.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity {
	private RelativeLayout back;
	private TextView tv_back;
	private TextView tv_title;
	private ExpandableListView lv_help;

	private List<String> group_list;
	private List<String> item_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, because the
		// window rejects feature requests after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// findView must run first, since initView attaches the adapter to lv_help, which only
		// findView sets.
		findView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/* 关联控件 */
	private void findView() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText(getString(R.string.back));
		tv_title = (TextView) findViewById(R.id.ivTitleName);
		tv_title.setText(getString(R.string.must_read));
		lv_help = (ExpandableListView) findViewById(R.id.lv_help);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/* 初始化View */
	private void initView() {
		// Both lists are filled in the same order, so index 0 of group_list is the heading for
		// index 0 of item_list; the adapter relies on this pairing.
		group_list = new ArrayList<String>();
		group_list.add(getString(R.string.help1));
		group_list.add(getString(R.string.help2));
		group_list.add(getString(R.string.help3));
		group_list.add(getString(R.string.help4));
		group_list.add(getString(R.string.help5));
		
		item_list = new ArrayList<String>();
		item_list.add(getString(R.string.help11));
		item_list.add(getString(R.string.help21));
		item_list.add(getString(R.string.help31));
		item_list.add(getString(R.string.help41));
		item_list.add(getString(R.string.help51));
		
		// The lists are complete before the adapter is set, so the first layout pass already sees
		// all five groups.
		lv_help.setAdapter(new MyExpandableListViewAdapter(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
		/**
		 * Each group has exactly one child, the paragraph at the same index in item_list.
		 */
		private int item_size = 1;
		private LayoutInflater mInflater;

		public MyExpandableListViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return group_list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return item_size;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group_list.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ids are plain positions, which stay stable because the lists never change after
		 * initView.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder;

			// Reuses a recycled row and its cached holder when one is passed in, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.help_group, null);
				groupHolder = new GroupHolder();
				groupHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				groupHolder.tv_click = (TextView) convertView
						.findViewById(R.id.tv_click);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.tv_title.setText(group_list.get(groupPosition));
			groupHolder.tv_click.setCompoundDrawablePadding(10); // 设置图片和text之间的间距
			// The toggle text and the right-hand arrow drawable follow the expanded state,
			// switching between the fold and unfold labels each time the row is rebound.
			if (isExpanded) {
				groupHolder.tv_click.setText(getString(R.string.fold));
				groupHolder.tv_click.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.shouqi, 0);
			} else {
				groupHolder.tv_click.setText(getString(R.string.unfold));
				groupHolder.tv_click.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.zhankai, 0);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final ItemHolder itemHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.help_item, null);
				itemHolder = new ItemHolder();
				itemHolder.txt = (TextView) convertView
						.findViewById(R.id.tv_txt);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			// Uses the group position, not the child position (always 0), to pick the paragraph,
			// so group 2 shows help31.
			itemHolder.txt.setText(item_list.get(groupPosition));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class GroupHolder {
			// 声明控件属性
			public TextView tv_title;
			public TextView tv_click;
		}

		class ItemHolder {
			public TextView txt;
		}

	}

}
