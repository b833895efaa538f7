/*
 * ListView with a pull-down header and a pull-up footer, both built from plain views in initView.
 * Finger moves resize the header when the list is at the top, or pad the footer when it is at the
 * bottom, by the distance divided by OFFSET_RADIO. Releasing past mReadyHeight sets that end to
 * STATE_LOADING and calls the IXListViewListener. That end then ignores further pulls until the
 * caller calls stopRefresh or stopLoadMore.
 */
package com.briralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.speakingenglish.R;

/**
 * 下拉刷新、上拉加载更多的ListView：列表顶部下拉出现刷新头，松开后回调onRefresh；
 * 列表底部上拉（或点击底部）回调onLoadMore。刷新与加载结束时由调用者调用stopRefresh/stopLoadMore。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Shared by header and footer: NORMAL below the threshold, READY at or past it while the
	 * finger is down, and LOADING from release until the matching stop call.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	/** 手指移动的距离与头部、底部被拉开的距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterView;

	private int mHeaderState = STATE_NORMAL;
	private int mFooterState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	/**
	 * Loading more starts disabled, and the footer stays hidden until setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad;
	/** 拉开到这个高度（像素）松手即刷新或加载 */
	private int mReadyHeight;
	/**
	 * How far, in pixels, the footer has been pulled up; it is drawn as extra bottom padding.
	 */
	private int mFooterPull;
	/**
	 * -1 means no gesture is in progress; it is set on down and reset on up or cancel.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// 60 dp converted to pixels; for example, 180 px at density 3.
		mReadyHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHeaderView = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderTime = new TextView(context);
		mHeaderTime.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The content starts at height 0, so the header takes no space until it is pulled.
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as the first, non-selectable header, so getFirstVisiblePosition() == 0 means the
		// header row is on screen.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// Base footer padding is a quarter of the threshold, for example 45 px when mReadyHeight
		// is 180.
		int pad = mReadyHeight / 4;
		mFooterView.setPadding(0, pad, 0, pad);
		mFooterView.setText(R.string.xlistview_footer_hint_normal);
		mFooterView.setVisibility(View.GONE);
		// A tap on the footer starts loading, subject to the same checks as a pull.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the hint but keeps its layout; pulls are blocked by the flag alone.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling resets the footer to NORMAL, including out of LOADING.
			setFooterState(STATE_NORMAL);
			mFooterView.setVisibility(View.VISIBLE);
		} else {
			mFooterView.setVisibility(View.GONE);
		}
	}

	/** 同一组设置：能否加载更多、能否刷新、底部分隔线、滚动条、是否显示 */
	public void setXListViewState(XListView xListView, boolean isLoad, boolean isRefresh,
			boolean isDividers, boolean isScrollBarEnabled, int visibility) {
		xListView.setPullLoadEnable(isLoad);
		xListView.setPullRefreshEnable(isRefresh);
		xListView.setFooterDividersEnabled(isDividers);
		xListView.setVerticalScrollBarEnabled(isScrollBarEnabled);
		xListView.setVisibility(visibility);
	}

	public void stopRefresh() {
		// Only acts while a refresh is running, so a second call does nothing.
		if (mHeaderState == STATE_LOADING) {
			setHeaderState(STATE_NORMAL);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mFooterState == STATE_LOADING) {
			// The footer padding is already back to its base size, since it was reset on release.
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		if (state == STATE_READY) {
			mFooterView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			mFooterView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mFooterView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0, so dragging up collapses the header and stops there.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setFooterPull(int pull) {
		mFooterPull = Math.max(0, pull);
		int pad = mReadyHeight / 4;
		// Only the bottom padding grows; for example, a pull of 60 px on a 45 px base gives 45 px
		// on top and 105 px below.
		mFooterView.setPadding(0, pad, 0, pad + mFooterPull);
	}

	private void startLoadMore() {
		// Stops a second onLoadMore while one is running, or any call once loading is disabled.
		if (!mEnablePullLoad || mFooterState == STATE_LOADING) {
			return;
		}
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used, so the deltas stay correct while the list content
			// moves under the finger.
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// When this view did not see the down event, the first move starts with a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Runs when the list is at the top and the finger moves down, or while the header is
			// already open, so moving up shrinks the header before the list scrolls.
			if (mEnablePullRefresh && mHeaderState != STATE_LOADING
					&& getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// For example, 90 px of finger movement opens the header by 50 px.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderHeight() >= mReadyHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
				// Returning true keeps ListView's own scroll handling out of this move.
				return true;
			}
			// getCount includes the header and the footer, so getCount() - 1 is the footer row
			// being on screen; deltaY < 0 means the finger moves up.
			if (mEnablePullLoad && mFooterState != STATE_LOADING
					&& getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// deltaY is negative when pulling up, so subtracting it grows the pull.
				setFooterPull((int) (mFooterPull - deltaY / OFFSET_RADIO));
				setFooterState(mFooterPull >= mReadyHeight ? STATE_READY : STATE_NORMAL);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A header released at or past the threshold stays open at exactly mReadyHeight while
			// loading; one released short of it collapses to 0.
			if (getHeaderHeight() > 0 && mHeaderState != STATE_LOADING) {
				if (mHeaderState == STATE_READY) {
					setHeaderState(STATE_LOADING);
					setHeaderHeight(mReadyHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > 0) {
				// A release past the threshold starts loading; a shorter pull only snaps the
				// padding back.
				boolean ready = mFooterState == STATE_READY;
				setFooterPull(0);
				if (ready) {
					startLoadMore();
				}
			}
			break;
		default:
			break;
		}
		// Down, up and non-pull moves still reach ListView, so taps, item clicks and normal
		// scrolling keep working.
		return super.onTouchEvent(ev);
	}
}
