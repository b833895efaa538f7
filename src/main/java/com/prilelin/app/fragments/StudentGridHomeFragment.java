/*
 * Shows the students for a teacher account as a paged grid with pull-to-refresh and load-more.
 * setBindings registers the header, footer and student cell binders, then starts a refresh half a
 * second later. A refresh resets the page counter and requests page 0, while reaching the end of
 * the grid requests the next page. Every reply goes through getStudentList, which keeps the shared
 * itemList, currentPage and totalCount in step and drops replies that no longer match the page
 * being expected.
 */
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
import com.prilelin.app.databinding.FragmentStudentGridHomeBinding;
import com.prilelin.app.databinding.ItemStudentGridBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.teacher.GetStudentsMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

public class StudentGridHomeFragment extends BaseRootFragment<FragmentStudentGridHomeBinding> {

    private int pageCount = 10;
    private int currentPage = -1;
    private int totalCount = 0;
    private ObservableList itemList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_grid_home;
    }

    @Override
    protected void setBindings() {
        // This list is not handed to the recycler view here; the view receives a list only when a
        // page-0 reply succeeds in getStudentList.
        itemList = new ObservableArrayList<>();
        binding.setTitle(getString(R.string.title_students_list));
        initRecycleView();
        // The refresh is posted 500 ms later on the current thread's looper, after initRecycleView
        // has registered the listener that startRefresh drives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.bindRecycleView.startRefresh();
            }
        }, 500);
    }

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsTeacher();
    }

    private void initRecycleView() {
        //注册下拉刷新、加载更多
        binding.bindRecycleView.registerRefreshHeader(R.layout.pull_to_refresh_header, BR.header,
                new ModelBasedView.Binder<PullToRefreshHeaderBinding, BindingRecyclerView.LoadState>() {
                    @Override
                    public void bind(PullToRefreshHeaderBinding viewDataBinding, BindingRecyclerView.LoadState model) {
                        // Only a frame-animation background is started; any other background is
                        // left as it is.
                        Drawable drawable = viewDataBinding.ring.getBackground();
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).start();
                        }
                    }
                });

        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);

        //学生列表
        binding.bindRecycleView.register(UserPublicProfile.class, R.layout.item_student_grid, BR.student, new ModelBasedView.ComplexBinder<ItemStudentGridBinding, UserPublicProfile>() {
            @Override
            public void bind(ItemStudentGridBinding itemBinding, final UserPublicProfile userPublicProfile) {
                itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到详情
                        JSONObject map = new JSONObject(userPublicProfile.getJsonMap());
                        // The profile's JSON map is serialized to text and passed as the payload
                        // of the StudentDetail screen.
                        ReactNativeRouter.staticNavigateForResult(getActivity(), null, "StudentDetail", "",
                                map.toString(), "StudentDetail");
                    }
                });
            }

            @Override
            public int getSpanSize(UserPublicProfile userPublicProfile) {
                return 3;
            }
        });
        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // An empty list means page 0 has not arrived yet, so no further page is requested.
                // The return value tells the view whether more students remain: 10 loaded of 25
                // gives true.
                if (itemList.size() > 0) {
                    getStudentList();
                }
                return itemList.size() < totalCount;
            }

            @Override
            public void startLoad() {
                // Resetting to -1 makes getStudentList advance to page 0.
                currentPage = -1;
                getStudentList();
            }
        });
    }

    /**
     * 获取学生列表
     */
    private void getStudentList() {
        // The page is advanced before sending, so a refresh sends 0 and each append sends 1, 2 and
        // so on; page keeps the number this request was sent for.
        currentPage += 1;
        final int page = currentPage;
        server.postRequest(new GetStudentsMessage(currentPage, pageCount), new ServerResultEvent<GetStudentsMessage>() {
            @Override
            public void onResult(ServerResult<GetStudentsMessage> result) {
                if (checkUiExisting()) {
                    // A reply for a page other than the one now expected belongs to an earlier
                    // load and is dropped.
                    if (page != currentPage) {
                        // For example, if page 1 is in flight and a refresh moves currentPage to
                        // 0, the late page 1 reply stops here.
                        return;
                    }
                    if (result.success) {
                        // totalCount from the server bounds how long startAppend reports that more
                        // students remain.
                        totalCount = result.result.getTotalCount();
                        // Page 0 replaces the list with a fresh instance and hands it to the view,
                        // so a refresh discards earlier students instead of appending to them.
                        if (currentPage == 0) {
                            itemList = new ObservableArrayList<>();
                            binding.bindRecycleView.setModelList(itemList);
                        }
                        itemList.addAll(result.result.getUsers());
                    } else {
                        CustomToast.showToast(getActivity(), result.message, 5);
                    }
                    // loadComplete is called here only for page-0 replies, on success and failure
                    // alike.
                    if (currentPage == 0) {
                        binding.bindRecycleView.loadComplete();
                    }
                }
            }
        }, null);
    }

}
