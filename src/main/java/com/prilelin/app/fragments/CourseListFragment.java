/*
 * Shows a paged list of courses for one category in a binding-based recycler view. setBindings
 * reads the category from jsonData, binds an observable list and registers the header, footer and
 * item views. It then starts a refresh after a delay. Both refresh and append go through loadData,
 * which asks the server for ten courses per page. On page 0 the list is replaced, and on later
 * pages it is appended to. currentPage, totalCount and courseList are shared between the view's
 * load callbacks and the server callback, and each server response ends with loadComplete.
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
import com.prilelin.app.databinding.FragmentRecycleviewBinding;
import com.prilelin.app.databinding.ItemCourseBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.course.GetCoursesMessage;
import com.prilelin.generatedAPI.API.model.Course;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import org.json.JSONException;

public class CourseListFragment extends BaseRootFragment<FragmentRecycleviewBinding> {


    /**
     * Replaced by a new instance when page 0 arrives and rebound to the layout, so this field
     * always names the list the binding currently shows.
     */
    private ObservableList<Course> courseList;
    private Long categoryId;

    /**
     * -1 means nothing has been loaded yet; loadData increments before requesting, so the first
     * request asks for page 0.
     */
    private int currentPage = -1;
    /**
     * Total reported by the server; compared with courseList.size() to decide whether more pages
     * exist.
     */
    private int totalCount = 0;
    /**
     * Makes sure the empty-list placeholder is registered only once, on the first successful
     * response.
     */
    private boolean hasBlank = false;
    private String categoryName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void setBindings() {
        try {
            // If either lookup throws, categoryId becomes 0 even when the id itself was read, and
            // categoryName keeps its empty default.
            categoryId = jsonData.getLong("categoryId");
            categoryName = jsonData.getString("categoryName");
        } catch (JSONException e) {
            categoryId = 0L;
        }
        courseList = new ObservableArrayList<>();
        binding.setListData(courseList);
        initRecycleView();
        // The first load is started through the view's refresh after 500 ms instead of by calling
        // loadData directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.bindRecycleView.startRefresh();
            }
        }, 500);
    }

    private void initRecycleView() {

        // Each time the header is bound, the ring's background is started if it is an
        // AnimationDrawable.
        binding.bindRecycleView.registerRefreshHeader(R.layout.pull_to_refresh_header, BR.header, new ModelBasedView.Binder<PullToRefreshHeaderBinding, BindingRecyclerView.LoadState>() {
            @Override
            public void bind(PullToRefreshHeaderBinding viewDataBinding, BindingRecyclerView.LoadState loadState) {
                Drawable drawable = viewDataBinding.ring.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        });
        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);

        binding.bindRecycleView.register(Course.class,
                R.layout.item_course,
                BR.course,
                new ModelBasedView.Binder<ItemCourseBinding, Course>() {
                    @Override
                    public void bind(ItemCourseBinding itemCourseBinding, final Course course) {
                        // Tapping a course opens CourseDetail through the React Native router,
                        // passing the course's JSON map with forceThisCourse false, forceLatest
                        // true and parent "CourseList".
                        itemCourseBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();

                                jsonObject.put("item", course.getJsonMap());
                                jsonObject.put("forceThisCourse", false);
                                jsonObject.put("forceLatest", true);
                                jsonObject.put("parent", "CourseList");

                                ReactNativeRouter.staticNavigateForResult(mContainerActivity, null, "CourseDetail", "", jsonObject.toString(), "CourseDetail");

                            }
                        });
                    }
                });

        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // 3: no more data to load
                if (binding.bindRecycleView.getLoadState() != BindingRecyclerView.Status_Appending) {
                    CourseListFragment.this.loadData();
                }

                // Reports whether items remain, e.g. 20 loaded of 25 returns true and 25 of 25
                // returns false.
                return courseList.size() < totalCount;
            }

            @Override
            public void startLoad() {
                // Going back to -1 makes loadData skip its end-of-data check and request page 0,
                // which then replaces the whole list.
                currentPage = -1;
                loadData();
            }
        });

    }

    private void loadData() {
        // Stops once every item is loaded, unless this is a fresh load; e.g. with 30 of 30 loaded
        // after page 2, an append returns here.
        if (courseList.size() >= totalCount && currentPage != -1)
            return;

        currentPage++;
        server.postRequest(new GetCoursesMessage(categoryId, currentPage, 10), new ServerResultEvent<GetCoursesMessage>() {
            @Override
            public void onResult(ServerResult<GetCoursesMessage> serverResult) {
                if (serverResult.success && serverResult.result != null) {
                    totalCount = serverResult.result.getTotalCount();
                    // Registering the placeholder needs resources, so it waits until the fragment
                    // is attached to an activity.
                    if (!hasBlank && getActivity() != null) {
                        binding.bindRecycleView.registerBlankPlaceholder(getResources().getString(R.string.title_no_have_course), R.layout.layout_blank, BR.text);
                        hasBlank = true;
                    }
                    // Page 0 swaps in a fresh list and rebinds it, dropping items from any earlier
                    // load.
                    if (currentPage == 0) {
                        courseList = new ObservableArrayList<>();
                        courseList.addAll(serverResult.result.getCourses());
                        binding.setListData(courseList);
                    } else {
                        courseList.addAll(serverResult.result.getCourses());
                    }
                } else {
                    // Rolls the page back so that the next attempt requests the same page again.
                    currentPage--;
                    CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                }
                binding.bindRecycleView.loadComplete();
            }
        }, null);
    }

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected boolean canSeeThisPage() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Uses the category name read from jsonData in setBindings as the title.
        mContainerActivity.setTitleName(categoryName);
    }
}
