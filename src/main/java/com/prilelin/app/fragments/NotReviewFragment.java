package com.prilelin.app.fragments;

import android.app.Activity;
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
import com.prilelin.app.databinding.ItemNotReviewBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.model.Call;
import com.prilelin.generatedAPI.API.review.GetNeedReviewsInPageMessage;
import com.prilelin.generatedAPI.API.review.IgnoreCallReviewMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import java.util.ArrayList;
import java.util.List;

public class NotReviewFragment extends BaseRootFragment<FragmentRecycleviewBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    /**
     * Holds date Strings mixed with Call objects.
     */
    private ObservableList callList; //外部更改此变量也需调用binding.setListData(XXX)

    private int currentPage = -1;
    private final int pageCount = 10;
    private int totalCount = 0;
    private List<String> timeFlagList;

    private boolean hasBlank = false;

    @Override
    protected void setBindings() {
        callList = new ObservableArrayList();
        timeFlagList = new ArrayList<>();
        binding.setListData(callList);

        initRecycleView();

        // The first refresh is delayed by half a second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.bindRecycleView.startRefresh();
            }
        }, 500);
    }

    private void initRecycleView() {
        binding.bindRecycleView.registerRefreshHeader(R.layout.pull_to_refresh_header, BR.header,
                new ModelBasedView.Binder<PullToRefreshHeaderBinding, BindingRecyclerView.LoadState>() {
                    @Override
                    public void bind(PullToRefreshHeaderBinding viewDataBinding, BindingRecyclerView.LoadState loadState) {
                        Log.d("BaseRootFragment", "bind: " + loadState.getStatus());
                        Drawable d = viewDataBinding.ring.getBackground();
                        if (d instanceof AnimationDrawable) {
                            AnimationDrawable ad = (AnimationDrawable) d;
                            ad.start();
                        }
                    }
                });

        binding.bindRecycleView.register(String.class, R.layout.item_time, BR.timeString);

        binding.bindRecycleView.register(Call.class, R.layout.item_not_review, BR.call,
                new ModelBasedView.Binder<ItemNotReviewBinding, Call>() {
                    @Override
                    public void bind(ItemNotReviewBinding viewDataBinding, final Call call) {
                        viewDataBinding.ignoreReview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ignoreReview(call);
                            }
                        });

                        viewDataBinding.toReview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toReview(call);

                            }
                        });
                    }
                });
        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);
        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // No new page is requested while the load state is 3.
                if (binding.bindRecycleView.getLoadState() != BindingRecyclerView.Status_Appending) {
                    loadData();
                }
                // Tells the list whether more pages exist. Date header strings are subtracted from
                // the count, so only Call rows are compared with totalCount.
                return callList.size() - timeFlagList.size() < totalCount;
            }

            @Override
            public void startLoad() {
                currentPage = -1;
                loadData();
            }
        });
    }


    private void loadData() {

        // Pages are fetched only while fewer calls are held than the server total, or when a reset
        // has set currentPage to -1, which moves it to page 0.
        if (callList.size() - timeFlagList.size() < totalCount || currentPage == -1) {
            currentPage++;


            server.postRequest(new GetNeedReviewsInPageMessage(currentPage, pageCount), new ServerResultEvent<GetNeedReviewsInPageMessage>() {
                @Override
                public void onResult(ServerResult<GetNeedReviewsInPageMessage> result) {
                    if (checkUiExisting()) {
                        if (result.success == true) {

                            totalCount = result.result.getTotalCount();

                            if (!hasBlank) {
                                if (getActivity() != null) {
                                    binding.bindRecycleView.registerBlankPlaceholder(getResources().getString(R.string.text_empty_call_review),
                                            R.layout.layout_blank, BR.text);
                                    hasBlank = true;
                                }
                            }
                            // Page 0 replaces the list and its date flags, so a refresh starts
                            // from empty; the new list must be passed to the binding again to be
                            // shown.
                            if (currentPage == 0) {
                                callList = new ObservableArrayList();
                                binding.setListData(callList);
                                timeFlagList.clear();
                            }
                            final List<Call> needComments = result.result.getNeedReviews();

                            handleData(needComments);

                        } else {
                            currentPage--;
                            CustomToast.showToast(mContainerActivity, result.message, 3);
                        }
                        // Called on failure as well, so the refresh or load-more indicator always
                        // stops.
                        binding.bindRecycleView.loadComplete();
                    }
                }
            }, null);
        }
    }

    private void handleData(List<Call> needComments) {
        for (int i = 0; i < needComments.size(); i++) {
            // Stops at the first call already in the list, so overlapping pages do not add
            // duplicates. Anything after that call on the same page is skipped.
            if (!callList.contains(needComments.get(i))) {
                // The header key is month-day, with a 1-based month; for example, 3-7 stands for
                // the seventh day of the third month. The same key in different years would share
                // one header.
                String time = (needComments.get(i).getTime().getMonth() + 1 + "-" + needComments.get(i).getTime().getDate());
                // The date header is inserted once, just before the first call of that day.
                if (!timeFlagList.contains(time)) {
                    timeFlagList.add(time);
                    callList.add(time);
                }
                callList.add(needComments.get(i));
            } else {
                break;
            }
        }
    }

    private void toReview(Call call) {
        Bundle data = new Bundle();
        data.putLong("call_id", call.getCallId());
        data.putSerializable("to", call.getTo());
        ReactNativeRouter.startFrgament(this, WriteReviewFragment.class, data);
    }

    @Override
    protected void handleResult(int requestCode, int resultCode, Intent data) {
        // Returning from WriteReviewFragment with RESULT_OK reloads from page 0.
        if (resultCode == Activity.RESULT_OK) {
            currentPage = -1;
            loadData();
        }
    }

    private void ignoreReview(final Call call) {
        server.postRequest(new IgnoreCallReviewMessage(call.getCallId()), new ServerResultEvent<IgnoreCallReviewMessage>() {
            @Override
            public void onResult(ServerResult<IgnoreCallReviewMessage> result) {
                if (checkUiExisting()) {
                    if (result.success == true) {
                        // A date header sits directly above the first call of its day. It is
                        // removed when the next item is another header or when the call is last in
                        // the list, meaning no other call is left under that date.
                        int index = callList.indexOf(call);
                        // drop the date header when this call was the last one under it
                        if (index > 0 && callList.get(index - 1) instanceof String
                                && ((index + 1 < callList.size() && callList.get(index + 1) instanceof String) || index == callList.size() - 1)) {
                            timeFlagList.remove(callList.remove(index - 1));
                        }
                        callList.remove(call);
                    } else {
                        CustomToast.showToast(mContainerActivity, result.message, 3);
                    }
                }

            }
        }, null);
    }


    @Override
    protected int title() {
        return R.string.title_student_need_review;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsStudent();
    }

}
