/*
 * Lists the calls returned by GetNeedCommentsMessage for a teacher account, grouped under
 * month-day headers, with pull-to-refresh, load-more and an empty placeholder. callList mixes
 * String header rows with Call rows, and timeFlagList holds the same header strings, so their size
 * difference is the number of calls held; loadData fetches pages into both through handleData.
 * Each call row can open WriteCommentFragment, after which a RESULT_OK reloads from page 0. A call
 * can also be ignored after a confirmation dialog, which removes it and any header left with no
 * calls.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentRecycleviewBinding;
import com.prilelin.app.databinding.ItemReviewToStudentBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.comment.GetNeedCommentsMessage;
import com.prilelin.generatedAPI.API.comment.IgnoreCallCommentMessage;
import com.prilelin.generatedAPI.API.model.Call;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class TeacherCommentFragment extends BaseRootFragment<FragmentRecycleviewBinding> {

    private int pageCount = 10;
    private int currentPage = -1;
    private int totalCount = 0;
    /**
     * String date headers and Call items in display order; a new instance replaces it on each
     * page-0 reply, and ignoreReview edits it in place.
     */
    private ObservableList callList;
    /**
     * Date keys that have a header row in callList; ignoreReview removes a key together with its
     * header row.
     */
    private List<String> timeFlagList;
    private boolean hasBlank = false;//是否有blankLayout,防止重复注册

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void setBindings() {
        callList = new ObservableArrayList<>();
        binding.setListData(callList);
        initRecycleView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.bindRecycleView.startRefresh();
            }
        }, 500);
    }

    private void initRecycleView() {
        //注册下拉刷新
        binding.bindRecycleView.registerRefreshHeader(R.layout.pull_to_refresh_header, BR.header,
                new ModelBasedView.Binder<PullToRefreshHeaderBinding, BindingRecyclerView.LoadState>() {
                    @Override
                    public void bind(PullToRefreshHeaderBinding viewDataBinding, BindingRecyclerView.LoadState model) {
                        Log.d("BaseRootFragment", "bind: " + model.getStatus());
                        Drawable drawable = viewDataBinding.ring.getBackground();
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).start();
                        }
                    }
                });

        binding.bindRecycleView.register(String.class, R.layout.item_time, BR.timeString);
        binding.bindRecycleView.register(Call.class, R.layout.item_review_to_student,
                BR.call, new ModelBasedView.ComplexBinder<ItemReviewToStudentBinding, Call>() {
            @Override
            public void bind(ItemReviewToStudentBinding itemBinding, final Call call) {
                //忽略评论
                itemBinding.ignoreReview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ignoreReview(call);
                    }
                });
                itemBinding.toReview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到评论页面
                        toReview(call);
                    }
                });

            }

            @Override
            public int getSpanSize(Call call) {
                return 0;
            }
        });

        //注册加载更多
        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);

        //课程列表
        callList = new ObservableArrayList<>();
        // timeFlagList is created only here, so initRecycleView has to run before loadData, which
        // reads its size.
        timeFlagList = new ArrayList<>();
        binding.setListData(callList);
        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // In the appending state the request is skipped. The boolean still reports whether
                // calls remain: 13 rows with 3 headers is 10 calls, under a total of 25, giving
                // true.
                if (binding.bindRecycleView.getLoadState() != BindingRecyclerView.Status_Appending) {
                    loadData();
                }
                return callList.size() - timeFlagList.size() < totalCount;
            }

            @Override
            public void startLoad() {
                currentPage = -1;//重置
                loadData();
            }
        });
    }

    @Override
    protected int title() {
        return R.string.title_student_course_view;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsTeacher();
    }

    private void loadData() {
        // With totalCount at 0 before any reply, the first load passes only through currentPage ==
        // -1; later loads need fewer calls held than totalCount.
        if (callList.size() - timeFlagList.size() < totalCount || currentPage == -1) {
            currentPage += 1;
            // Remembers the page this request advanced to, so a failure can roll the counter back.
            final int requestedPage = currentPage;
            server.postRequest(new GetNeedCommentsMessage(currentPage, pageCount), new ServerResultEvent<GetNeedCommentsMessage>() {
                @Override
                public void onResult(ServerResult<GetNeedCommentsMessage> result) {
                    if (checkUiExisting()) {
                        if (result.success) {
                            totalCount = result.result.getTotalCount();
                            if (!hasBlank && getActivity() != null) {//注册空列表占位
                                binding.bindRecycleView.registerBlankPlaceholder(getResources().
                                        getString(R.string.label_teacher_comment_empty), R.layout.layout_blank, BR.text);
                                hasBlank = true;
                            }

                            // A page-0 reply swaps in a new list and clears the header keys, so a
                            // refresh rebuilds every header from scratch.
                            if (currentPage == 0) {
                                callList = new ObservableArrayList<>();
                                binding.setListData(callList);
                                timeFlagList.clear();
                            }
                            handleData(result.result.getNeedComments());
                        } else {
                            // The counter is rolled back only if no newer request has moved it, so
                            // the next load asks for the same page again.
                            if (currentPage == requestedPage) {
                                currentPage -= 1;
                            }
                            CustomToast.showToast(mContainerActivity, result.message, 3);
                        }
                        // Called after success and failure alike.
                        binding.bindRecycleView.loadComplete();
                    }
                }
            }, null);
        }
    }

    /**
     * 处理数据
     */
    private void handleData(List<Call> calls) {
        // Calls are appended in the order received; the loop stops at the first one callList
        // already contains, and any that follow it in the page are skipped.
        for (int i = 0; i < calls.size(); i++) {
            if (!callList.contains(calls.get(i))) {
                // The month plus one is added as numbers before the string join, so a month value
                // of 2 and day 5 give "3-5". Calls from equal month-days of different years share
                // one header.
                String date = calls.get(i).getTime().getMonth() + 1 + "-" +
                        calls.get(i).getTime().getDate();
                // A header is inserted just before the first call carrying a new key; later calls
                // with that key are added without one.
                if (!timeFlagList.contains(date)) {
                    timeFlagList.add(date);
                    callList.add(date);
                }
                callList.add(calls.get(i));
            } else {
                break;
            }
        }
    }

    /**
     * 写评论
     *
     * @param call 课
     */
    private void toReview(Call call) {
        Bundle bundle = new Bundle();
        // The call id and its from value reach WriteCommentFragment in a Bundle under the keys
        // call_id and from.
        bundle.putLong("call_id", call.getCallId());
        bundle.putSerializable("from", call.getFrom());
        ReactNativeRouter.startFrgament(this, WriteCommentFragment.class, bundle);
    }

    @Override
    protected void handleResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload; resetting to -1 makes loadData fetch page 0 and
        // rebuild the list and headers.
        if (resultCode == Activity.RESULT_OK) {
            currentPage = -1;
            loadData();
        }
    }

    /**
     * 忽略reivew
     *
     * @param call 课
     */
    private void ignoreReview(final Call call) {
        // Only the positive button sends the ignore request; the negative button just dismisses
        // the dialog.
        DialogHelper.showNormalDialog(mContainerActivity, true,
                getString(R.string.label_comment_ignore_title), getString(R.string.btn_comment_ignore),
                getString(R.string.btn_comment_not_ignore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        server.postRequest(new IgnoreCallCommentMessage(call.getCallId()),
                                new ServerResultEvent<IgnoreCallCommentMessage>() {
                                    @Override
                                    public void onResult(ServerResult<IgnoreCallCommentMessage> result) {
                                        if (checkUiExisting()) {
                                            // On failure the list is left untouched and the server
                                            // message is shown.
                                            if (!result.success) {
                                                CustomToast.showToast(mContainerActivity, result.message, 3);
                                                return;
                                            }
                                            // The header check reads the call's neighbours before
                                            // the call is removed. With ["3-5", A, "3-6", B],
                                            // ignoring B finds a header at index 2 and B last, so
                                            // "3-6" leaves both lists, giving ["3-5", A]. Ignoring
                                            // A instead finds the header "3-6" after it, so "3-5"
                                            // is removed, giving ["3-6", B].
                                            int index = callList.indexOf(call);
                                            if ((callList.get(index - 1) instanceof String &&
                                                    ((index + 1 < callList.size() && callList.get(index + 1) instanceof String)
                                                            || index == callList.size() - 1))) {
                                                //如果删除该评论后，只剩下时间，那么清除时间
                                                timeFlagList.remove(callList.remove(index - 1));
                                            }
                                            // Removing by object still finds the call after the
                                            // header removal has shifted its index down by one.
                                            callList.remove(call);
                                        }
                                    }
                                }, null);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }
}
