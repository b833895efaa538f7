/*
 * Shows the home screen with two switchable lists of users, a teacher tab and a student tab, each
 * fetched page by page from the same user-list endpoint over HTTP GET. The view is inflated once
 * and reused, and findView wires both lists. onResume or a tab click then starts the first load of
 * the tab that currentIndex selects. Each first load stores the raw JSON in shared preferences on
 * success and falls back to that stored JSON on failure. Pull-to-refresh restarts a tab from
 * offset zero, while pull-up advances the offset by the page size and appends, rolling the offset
 * back when a page fails or comes back empty. The two tabs share the hint panel, the no-network
 * panel and one HttpUtils instance.
 */
package com.briralor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.briralor.adapter.StudentAdapter;
import com.briralor.bean.UserListBean;
import com.briralor.configs.Configs;
import com.briralor.network.NetWorkState;
import com.briralor.network.Parse;
import com.briralor.speakingenglish.R;
import com.briralor.utils.SharedPreferencesUtil;
import com.briralor.utils.ShowToast;
import com.briralor.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 首页Fragment
 */
public class MainFragment extends Fragment implements View.OnClickListener {

	/**
	 * Context handed to both adapters and to the load-more failure toasts; only the one-argument
	 * constructor sets it.
	 */
	private Context cxt;
	private View view;
	private LinearLayout ll_hint;
	private TextView tv_hint;
	private Button btn;
	private XListView xl_teachers;
	private XListView xl_student;
	/**
	 * One HttpUtils instance sends every request of both tabs.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Stays true until a teacher list is parsed as non-null from the network or from the stored
	 * copy, so a failed first load is tried again on the next resume or tab click.
	 */
	private boolean isTFirstLoad = true;
	private boolean isSFirstLoad = true;

	private LinearLayout ll_net_wrong;
	private TextView ivTTip;
	private TextView ivSTip;
	/**
	 * Selects the visible tab, and onResume loads only the tab it names; it starts at
	 * TEACHER_INDEX, so the teacher list is the first one requested.
	 */
	private int currentIndex = 0;
	private final int TEACHER_INDEX = 0;
	private final int STUDENT_INDEX = 1;

	public MainFragment(Context context) {
		super();
		this.cxt = context;
	}

	public MainFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view lives in a field for the life of this instance, so findView and its
		// listener wiring run only on the first call; later calls hand back the same widgets with
		// their adapters and loaded rows.
		if (view != null) { // 如果 View 已经存在，则删除并重新添加到ViewGroup , View不能同时有两个父view
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_shouye, null);

			findView();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (currentIndex == TEACHER_INDEX && isTFirstLoad) {
			// 如果是第一次进来再加载，第二次进来的时候就不再加载了。
			initTeacherData();
		}
		if (currentIndex == STUDENT_INDEX && isSFirstLoad) {
			// 如果是第一次进来再加载，第二次进来的时候就不再加载了。
			initStudentData();
		}
		// This runs right after the load above has been sent, so the request's callback may still
		// change ll_hint afterwards, for example hiding it when a stored copy parses.
		if (NetWorkState.getState(getActivity()) == NetWorkState.NetNo) {
			ll_net_wrong.setVisibility(View.VISIBLE);
			tv_hint.setText(getString(R.string.Tempty_data)); // 显示空数据提示
			ll_hint.setVisibility(View.VISIBLE); // 让它显示出来
		} else {
			ll_net_wrong.setVisibility(View.GONE); // 隐藏
		}
	}

	/**
	 * 查找并初始化控件
	 */
	private void findView() {
		xl_teachers = (XListView) view.findViewById(R.id.xl_teachers); // 老师模块
		xl_student = (XListView) view.findViewById(R.id.xl_student); // 学生模块
		// Both lists start hidden with pull-to-refresh on and load-more off; initTeacherData and
		// initStudentData switch load-more on when a first load is sent.
		setXListViewState(xl_teachers, false, true, false, false, View.GONE); // 默认隐藏
		setXListViewState(xl_student, false, true, false, false, View.GONE); // 默认隐藏

		ll_hint = (LinearLayout) view.findViewById(R.id.ll_hint);
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);

		xl_teachers.setXListViewListener(tlistener);
		xl_student.setXListViewListener(slistener);

		ll_net_wrong = (LinearLayout) view.findViewById(R.id.ll_net_wrong);
		ivTTip = (TextView) view.findViewById(R.id.ivTTip);
		ivSTip = (TextView) view.findViewById(R.id.ivSTip);
		// Both tab labels route to onClick, which tells them apart by view id.
		ivTTip.setOnClickListener(this);
		ivSTip.setOnClickListener(this);
		currentIndex = 0;
	}

	/**
	 * Teacher listener: refresh asks for the first page again when a network is present, and
	 * otherwise only stops the spinner. Load-more sends the next page and stops the spinner at
	 * once, before that response arrives.
	 */
	private XListView.IXListViewListener tlistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// 下拉刷新
			if (NetWorkState.getState(getActivity()) == NetWorkState.NetNo) {
				ll_net_wrong.setVisibility(View.VISIBLE);
				onTLoad();// 隐藏刷新加载功能
			} else {
				ll_net_wrong.setVisibility(View.GONE);
				initTeacherData(); // 重新耗网请求数据
			}
		}

		@Override
		public void onLoadMore() {
			// 上拉加载更多
			moreTeacherData();
			onTLoad();// 隐藏刷新加载功能
		}
	};

	/**
	 * Same flow as tlistener, applied to the student list and its offset.
	 */
	private XListView.IXListViewListener slistener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// 下拉刷新
			if (NetWorkState.getState(getActivity()) == NetWorkState.NetNo) {
				ll_net_wrong.setVisibility(View.VISIBLE);
				onSLoad();// 隐藏刷新加载功能
			} else {
				ll_net_wrong.setVisibility(View.GONE);
				initStudentData(); // 重新耗网请求数据
			}
		}

		@Override
		public void onLoadMore() {
			// 上拉加载更多
			moreStudentData();
			onSLoad();// 隐藏刷新加载功能
		}
	};

	/**
	 * Ends both the refresh and the load-more animation of the teacher list and stamps the current
	 * local time, with year, month and day markers, as its last refresh time.
	 */
	protected void onTLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		xl_teachers.stopRefresh();
		xl_teachers.stopLoadMore();
		xl_teachers.setRefreshTime(str);
	}

	/**
	 * Student counterpart of onTLoad.
	 */
	protected void onSLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		xl_student.stopRefresh();
		xl_student.stopLoadMore();
		xl_student.setRefreshTime(str);
	}

	/**
	 * 设置XListView的显示属性
	 * 
	 * @param isLoad
	 *            是否上拉加载
	 * @param isRefresh
	 *            是否下拉刷新
	 * @param isDividers
	 *            是否底部显示分割线
	 * @param isScrollBarEnabled
	 *            是否显示侧边栏
	 * @param visibility
	 *            是否显示
	 */
	private void setXListViewState(XListView xListView, boolean isLoad, boolean isRefresh, boolean isDividers,
			boolean isScrollBarEnabled, int visibility) {
		xListView.setPullLoadEnable(isLoad); // 能否加载更多
		xListView.setPullRefreshEnable(isRefresh); // 能否刷新
		xListView.setFooterDividersEnabled(isDividers);
		xListView.setVerticalScrollBarEnabled(isScrollBarEnabled); // 是否显示侧边栏
		xListView.setVisibility(visibility); // 设置是否显示
	}

	/**
	 * tPage and sPage are row offsets sent as start, not page numbers; each step adds the page
	 * size, so with tlimit 10 the teacher requests go start=0, 10, 20.
	 */
	private int tPage;
	private int tlimit;
	private int sPage;
	private int slimit;

	/**
	 * 主页老师界面
	 */
	private void initTeacherData() {
		tPage = 0; // 默认为0
		tlimit = 10; // 表示每页的条数
		xl_teachers.setPullLoadEnable(true); // 刚开始是可以上拉加载的
		httpUtils.configHttpCacheSize(0); // 不缓存

		// The request is asynchronous, and every UI change for it happens in the callbacks below.
		httpUtils.send(HttpRequest.HttpMethod.GET, Configs.KhomeUserList + "?start=" + tPage + "&limit=" + tlimit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						// The raw body is saved before parsing, so a later onFailure redraws from
						// it even if this body does not parse.
						SharedPreferencesUtil.saveHomeTData(getActivity(), json); // 保存数据
						ll_net_wrong.setVisibility(View.GONE);
						List<UserListBean> userList = Parse.getUserList(json);
						// A non-null but empty list still counts as loaded: initTeacherList
						// changes nothing for it, yet the flag is cleared and the hint hidden.
						if (userList != null) {
							initTeacherList(userList);
							isTFirstLoad = false; // 标记已经加载过了

							ll_hint.setVisibility(View.GONE);
						} else {
							xl_teachers.setVisibility(View.GONE); // 隐藏ListView
							ll_hint.setVisibility(View.VISIBLE); // 让它显示出来
						}
						onTLoad();// 隐藏刷新加载功能
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						String json = SharedPreferencesUtil.getHomeTData(getActivity());
						// An empty string from the stored copy is treated as nothing saved, which
						// shows the hint.
						if (!"".equals(json)) {
							// 有缓存数据就显示
							List<UserListBean> userList = Parse.getUserList(json);
							if (userList != null) {
								initTeacherList(userList);
								isTFirstLoad = false; // 标记已经加载过了

								ll_hint.setVisibility(View.GONE);
							} else {
								xl_teachers.setVisibility(View.GONE); // 隐藏ListView
								ll_hint.setVisibility(View.VISIBLE); // 让它显示出来
							}
						} else {
							// 没有缓存数据，显示提示
							xl_teachers.setVisibility(View.GONE); // 隐藏ListView
							ll_hint.setVisibility(View.VISIBLE); // 让它显示出来
						}
						onTLoad();// 隐藏刷新加载功能
					}

					@Override
					public void onStart() {
					}
				});
	}

	/**
	 * 主页的学生界面
	 */
	private void initStudentData() {
		sPage = 0; // 默认为0
		// Student pages hold only two rows, so a reply with one row already ends paging.
		slimit = 2; // 表示每页的条数
		xl_student.setPullLoadEnable(true); // 刚开始是可以上拉加载的
		httpUtils.configHttpCacheSize(0); // 不缓存

		httpUtils.send(HttpRequest.HttpMethod.GET, Configs.KhomeUserList + "?start=" + sPage + "&limit=" + slimit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						// Same save-then-parse order as the teacher load, into a separate stored
						// copy.
						SharedPreferencesUtil.saveHomeSData(getActivity(), json); // 保存数据
						ll_net_wrong.setVisibility(View.GONE);
						List<UserListBean> userList = Parse.getUserList(json);
						if (userList != null) {
							initStudentList(userList);
							isSFirstLoad = false; // 标记已经加载过了

							ll_hint.setVisibility(View.GONE);
						} else {
							xl_student.setVisibility(View.GONE); // 隐藏ListView
							ll_hint.setVisibility(View.VISIBLE); // 让它显示出来
						}
						onSLoad();// 隐藏刷新加载功能
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						String json = SharedPreferencesUtil.getHomeSData(getActivity());
						if (!"".equals(json)) {
							// 有缓存数据就显示
							List<UserListBean> userList = Parse.getUserList(json);
							if (userList != null) {
								initStudentList(userList);
								isSFirstLoad = false; // 标记已经加载过了

								ll_hint.setVisibility(View.GONE);
							} else {
								xl_student.setVisibility(View.GONE); // 隐藏ListView
								ll_hint.setVisibility(View.VISIBLE); // 让它显示出来
							}
						} else {
							// 没有缓存数据，显示提示
							xl_student.setVisibility(View.GONE); // 隐藏ListView
							ll_hint.setVisibility(View.VISIBLE); // 让它显示出来
						}
						onSLoad();// 隐藏刷新加载功能
					}
				});
	}

	/**
	 * 获取到老师信息列表
	 * 
	 * @param list
	 */
	protected void initTeacherList(List<UserListBean> list) {
		// Builds the teacher adapter for the first non-empty list. Later calls swap that adapter's
		// list and scroll back to the top. A null or empty list leaves the list view untouched.
		if (list != null && list.size() > 0) {
			if (mAdapter == null) {
				mAdapter = new StudentAdapter(cxt, list);
				mAdapter.setState(0);
				xl_teachers.setAdapter(mAdapter);
			} else {
				mAdapter.setList(list);
				// 这个方法是调用原来adapter中的list
				mAdapter.setState(0);
				mAdapter.notifyDataSetChanged();
				xl_teachers.setSelection(0);
			}
			xl_teachers.setVisibility(View.VISIBLE);
			// Example: tlimit 10 with 7 rows received gives 10 > 7, so load-more is switched off;
			// exactly 10 rows keeps it on, and the next pull may then bring an empty page.
			if (tlimit > list.size()) {
				// 如果一页的数量大于这次请求的，表示这次请求的是最后一页数据，之后不能再加载更多
				xl_teachers.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Separate adapters back the two lists; each is created once and reused for refreshes and
	 * appends.
	 */
	private StudentAdapter mAdapter;
	private StudentAdapter mStuAdapter;

	/**
	 * 获取到学生信息列表
	 * 
	 * @param list
	 */
	protected void initStudentList(List<UserListBean> list) {
		if (list != null && list.size() > 0) {
			if (mStuAdapter == null) {
				mStuAdapter = new StudentAdapter(cxt, list);
				mStuAdapter.setState(0);
				xl_student.setAdapter(mStuAdapter);
			} else {
				mStuAdapter.setList(list);
				// 这个方法是调用原来adapter中的list
				mStuAdapter.setState(0);
				mStuAdapter.notifyDataSetChanged();
				xl_student.setSelection(0);
			}
			xl_student.setVisibility(View.VISIBLE);
			// Example: slimit 2 with 1 row gives 2 > 1, so load-more stops; 2 rows keeps it on.
			if (slimit > list.size()) {
				// 如果一页的数量大于这次请求的，表示这次请求的是最后一页数据，之后不能再加载更多
				xl_student.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * The offset is advanced before sending, so both callbacks below see the advanced value.
	 */
	private void moreTeacherData() {
		// 获取列表中下一页数据
		tPage += tlimit;
		httpUtils.send(HttpRequest.HttpMethod.GET, Configs.KhomeUserList + "?start=" + tPage + "&limit=" + tlimit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						List<UserListBean> userList = Parse.getUserList(json);
						// Any parsed list, even an empty one, goes to fillTeachersMoreData, which
						// decides between appending and ending paging.
						if (userList != null) {
							fillTeachersMoreData(userList);
							xl_teachers.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a load-more failure the offset is stepped back, so the next
						// load-more asks for the failed page again.
						tPage -= tlimit;
						// The fragment may be detached by the time this runs; the offset is still
						// rolled back, but no toast is shown without an activity.
						if (getActivity() == null) {
							return;
						}
						ShowToast.Showtoasts(cxt, getActivity().getResources().getString(R.string.network_anomalies));
					}

					@Override
					public void onStart() {
					}
				});
	}

	private void moreStudentData() {
		// 获取列表中下一页数据
		sPage += slimit;
		httpUtils.send(HttpRequest.HttpMethod.GET, Configs.KhomeUserList + "?start=" + sPage + "&limit=" + slimit,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						List<UserListBean> userList = Parse.getUserList(json);
						if (userList != null) {
							fillStudentMoreData(userList);
							xl_student.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Same rollback as the teacher load-more failure: sPage returns to the
						// offset of the last page that succeeded.
						sPage -= slimit;
						if (getActivity() == null) {
							return;
						}
						ShowToast.Showtoasts(cxt, getActivity().getResources().getString(R.string.network_anomalies));
					}

					@Override
					public void onStart() {
					}
				});
	}

	/**
	 * 老师列表填充更多内容的数据
	 * 
	 * @param list
	 */
	protected void fillTeachersMoreData(List<UserListBean> list) {
		// 如果下一页没有数据的时候，要把分页还原回去，不然以
		// 后点击加载更多都会增加第页码
		if (list == null || (list != null && list.size() == 0)) {
			// Example: an empty reply to start=20 brings tPage back to 10 and switches load-more
			// off, so paging stops until a refresh switches it on again.
			tPage -= tlimit;
			xl_teachers.setPullLoadEnable(false);
			ShowToast.Showtoasts(getActivity(), getResources().getString(R.string.No_more_data));
		} else {
			// Appends through the adapter, then selects the row whose index equals the number of
			// rows just received.
			int startPos = list.size();
			mAdapter.setMoreData(list);
			xl_teachers.setSelection(startPos);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 学生列表填充更多内容的数据
	 * 
	 * @param list
	 */
	protected void fillStudentMoreData(List<UserListBean> list) {
		// 如果下一页没有数据的时候，要把分页还原回去，不然以
		// 后点击加载更多都会增加第页码
		if (list == null || (list != null && list.size() == 0)) {
			// Mirrors the teacher case with the student offset and adapter.
			sPage -= slimit;
			xl_student.setPullLoadEnable(false);
			ShowToast.Showtoasts(getActivity(), getResources().getString(R.string.No_more_data));
		} else {
			int startPos = list.size();
			mStuAdapter.setMoreData(list);
			xl_student.setSelection(startPos);
			mStuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tab switch: shows one list, hides the other list and the hint, and records the tab for
	 * onResume. It loads the tab only while its first load has not yet succeeded, so a tab already
	 * loaded keeps its rows without a new request.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivTTip) {
			currentIndex = TEACHER_INDEX;
			ll_hint.setVisibility(View.GONE);
			xl_teachers.setVisibility(View.VISIBLE);
			xl_student.setVisibility(View.GONE);
			if (isTFirstLoad) {
				// 如果是第一次进来再加载，第二次进来的时候就不再加载了。
				initTeacherData();
			}
		} else if (v.getId() == R.id.ivSTip) {
			currentIndex = STUDENT_INDEX;
			ll_hint.setVisibility(View.GONE);
			xl_student.setVisibility(View.VISIBLE);
			xl_teachers.setVisibility(View.GONE);
			if (isSFirstLoad) {
				// 如果是第一次进来再加载，第二次进来的时候就不再加载了。
				initStudentData();
			}
		}
	}

}
