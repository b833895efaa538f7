package com.prilelin.app.fragments;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentOtherTeacherBinding;
import com.prilelin.app.databinding.ItemTeacherGridBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.teacher.GetTeachersMessage;
import com.prilelin.share.server.ErrorCode;
import com.prilelin.share.server.ServerResult;

public class OtherTeacherFragment extends BaseRootFragment<FragmentOtherTeacherBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_teacher;
    }

    private ObservableList itemList;

    private int currentPage = -1;
    private final int pageCount = 10;
    private int totalCount = 0;


    @Override
    protected void setBindings() {
        itemList = new ObservableArrayList();
        binding.setListData(itemList);
        initRecycleView();
        // The initial refresh is started after a 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.bindRecycleView.startRefresh();
            }
        }, 500);
    }

    @Override
    protected int title() {
        return R.string.title_teacher_other_teachers;
    }

    @Override
    protected boolean canSeeThisPage() {
        return true;
    }

    private void initRecycleView() {

        binding.bindRecycleView.registerRefreshHeader(R.layout.pull_to_refresh_header, BR.header, new ModelBasedView.Binder<PullToRefreshHeaderBinding, BindingRecyclerView.LoadState>() {
            @Override
            public void bind(PullToRefreshHeaderBinding viewDataBinding, BindingRecyclerView.LoadState loadState) {
                Drawable d = viewDataBinding.ring.getBackground();
                if (d instanceof AnimationDrawable) {
                    AnimationDrawable ad = (AnimationDrawable) d;
                    ad.start();
                }
            }
        });
        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);

        binding.bindRecycleView.register(UserPublicProfile.class, R.layout.item_teacher_grid,
                BR.teacher, new ModelBasedView.ComplexBinder<ItemTeacherGridBinding,
                        UserPublicProfile
                        >() {
                    @Override
                    public void bind(ItemTeacherGridBinding viewDataBinding, final UserPublicProfile userPublicProfile) {
                        viewDataBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("teacher", userPublicProfile.getJsonMap());
                                ReactNativeRouter.staticStartNative(getActivity(), null, "TeacherDetail", jsonObject.toString());
                            }
                        });
                    }

                    // Every teacher cell takes a single grid span.
                    @Override
                    public int getSpanSize(UserPublicProfile message) {
                        // 如果有header需要特定处理
                        return 1;
                    }
                }
        );

        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // Appending runs only after the first page has filled the list; the first load
                // goes through startLoad.
                if (itemList.size() > 0) {
                    getTeacherList();
                }
                // Reports whether more teachers remain beyond what is already loaded.
                return itemList.size() < totalCount;
            }

            @Override
            public void startLoad() {
                currentPage = -1;
                getTeacherList();
            }
        });
    }

    private void getTeacherList() {
        // currentPage starts at -1, so a reset load requests page 0.
        currentPage++;


        postServer(new GetTeachersMessage(currentPage, pageCount), new ResultBack<GetTeachersMessage>() {
            @Override
            public void success(GetTeachersMessage serverResult) {

                totalCount = serverResult.getTotalCount();
                // Page 0 swaps in a new list and rebinds it, which clears the old results on
                // refresh.
                if (currentPage == 0) {

                    itemList = new ObservableArrayList();
                    binding.setListData(itemList);
                }
                itemList.addAll(serverResult.getUsers());
            }

            @Override
            public void fail(String message, ErrorCode errorCode) {
                currentPage--;
            }

            @Override
            public void finish(ServerResult<GetTeachersMessage> serverResult) {
                // Every page ends the loading state here.
                binding.bindRecycleView.loadComplete();
            }
        });
    }
}
