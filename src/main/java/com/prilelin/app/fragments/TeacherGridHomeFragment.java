/*
 * Shows a pull-to-refresh grid whose first row is a banner carousel with category shortcuts and
 * whose other cells are teacher profiles. A refresh resets paging and sends two server requests,
 * one for banners and one for the first page of teachers. notifyList counts the replies and, on
 * the second one, rebuilds the model list with the banner list at index 0 followed by the
 * teachers. Later pages come from the load-more callback and are added straight to the list on
 * screen. Banner and cell clicks open React Native pages or native fragments, and the carousel
 * pauses and resumes with the fragment's visibility.
 */
package com.prilelin.app.fragments;

import android.content.res.Resources;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.activity.StateAwareActivity;
import com.prilelin.app.databinding.FragmentTeacherGridHomeBinding;
import com.prilelin.app.databinding.ItemTeacherGridBinding;
import com.prilelin.app.databinding.LoopViewPagerBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.fragment.ReactNativeFragment;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.banner.GetBannersMessage;
import com.prilelin.generatedAPI.API.course.CourseInfoMessage;
import com.prilelin.generatedAPI.API.model.Banner;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.teacher.GetTeachersMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import java.util.ArrayList;
import java.util.List;

public class TeacherGridHomeFragment extends BaseRootFragment<FragmentTeacherGridHomeBinding> {

    /**
     * Index of the last page requested. It starts at -1 so the first increment in getTeacherList
     * asks for page 0.
     */
    private int currentPage = -1;
    private final int pageCount = 10;

    /**
     * Raw-typed because it holds one ArrayList of banners at index 0 and UserPublicProfile items
     * after it; the recycler picks a layout by element class. notifyList replaces it with a new
     * instance, so any reference to the old list goes stale after a refresh.
     */
    private ObservableList itemList;

    private List<Banner> bannerList;
    /**
     * Holds only the first page of teachers while a refresh is running; later pages go to itemList
     * directly.
     */
    private List<UserPublicProfile> teacherList;

    /**
     * Total teacher count from the last successful reply, which startAppend uses to decide whether
     * more pages exist.
     */
    private int totalCount = 0;
    /**
     * Set when the banner row is bound and null until then, which is why each lifecycle method
     * checks it first.
     */
    private RollPagerView mViewPager;

    /**
     * Counts the replies received in the current refresh; notifyList acts on the second one and
     * resets the count to 0.
     */
    private int countGet = 0;

    public TeacherGridHomeFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_grid_home;
    }

    @Override
    protected void setBindings() {
        itemList = new ObservableArrayList();
        bannerList = new ArrayList<>();
        teacherList = new ArrayList<>();
        // An empty list is attached first so the recycler has a model before any data arrives.
        binding.bindRecycleView.setModelList(itemList);
        binding.setTitle(getString(R.string.title_home_page));

        initRecycleView();
        // The first refresh starts half a second after the bindings are set, not right away.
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
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != mViewPager) {
            if (hidden) {
                mViewPager.pause();
            } else {
                mViewPager.resume();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mViewPager) {
            mViewPager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mViewPager) {
            mViewPager.pause();
        }
    }


    private void initRecycleView() {
        // The header ring's background is started as a frame animation each time the header is
        // bound, whatever the load state. Other backgrounds are left alone.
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

        // The banner row is registered by the element class ArrayList, so notifyList inserts
        // bannerList itself, not its items, at index 0.
        binding.bindRecycleView.register(ArrayList.class, R.layout.loop_view_pager, BR.banners, new ModelBasedView.ComplexBinder<LoopViewPagerBinding, ArrayList>() {
            @Override
            public void bind(LoopViewPagerBinding loopViewPagerBinding, ArrayList list) {
                //设置图片集合
                mViewPager = loopViewPagerBinding.viewPager;
                // Builds parallel lists so a clicked page position indexes the URL of the same
                // banner. Every element must be a Banner or the cast throws.
                List<String> imgs = new ArrayList<>();
                final List<String> urls = new ArrayList<>();
                for (Object object : list) {
                    Banner banner = (Banner) object;
                    imgs.add(banner.getImage());
                    urls.add(banner.getUrl());
                }
                loopViewPagerBinding.viewPager.setAnimationDurtion(500);
                loopViewPagerBinding.viewPager.setAdapter(new LoopAdapter(loopViewPagerBinding.viewPager, imgs));
                loopViewPagerBinding.viewPager.setHintView(new ColorPointHintView(getActivity(), Color.WHITE, Color.GRAY));
                // The position comes from the carousel, which was given imgs, a list the same
                // length as urls.
                loopViewPagerBinding.viewPager.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String s = urls.get(position);
                        handleBannerClick(s);
                    }
                });
                setupClickListener(loopViewPagerBinding);
            }

            // Routes a banner URL. A value starting with "http" opens the web view page with the
            // URL as a JSON string. A value starting with "internal" needs an id after '#': for
            // example "internal/user#42" splits into two parts and gives id 42. The text is then
            // checked for "user", then "course", then "promotion", in that order. Empty or
            // unmatched values do nothing, and a non-numeric part after '#' makes parseLong throw.
            private void handleBannerClick(String s) {
                //handle banner click
                if (!TextUtils.isEmpty(s)) {
                    if (s.startsWith("http")) {
                        ReactNativeFragment.showJSpageInCustomActivity(getActivity(), StateAwareActivity.class, "WebviewPage", null, 100, new Gson().toJson(s));
                    } else if (s.startsWith("internal")) {
                        if (s.split("#").length > 1) {
                            long id = Long.parseLong(s.split("#")[1]);

                            Bundle bundle = new Bundle();
                            bundle.putLong("id", id);

                            if (s.contains("user")) {
                                ReactNativeRouter.startFrgament(TeacherGridHomeFragment.this, TeacherDetailFragment.class, bundle);
                            } else if (s.contains("course")) {
                                getCourse(id);
                            } else if (s.contains("promotion")) {
                                ReactNativeRouter.startFrgament(TeacherGridHomeFragment.this, PromotionFragment.class, bundle);
                            }
                        }
                    }
                }
            }

            // Fetches the course by id. Only if the UI still exists and the call succeeded does it
            // open CourseDetail with the course map and fixed flags; a failed call shows nothing.
            private void getCourse(long id) {
                server.postRequest(new CourseInfoMessage(id, false, true), new ServerResultEvent<CourseInfoMessage>() {
                    @Override
                    public void onResult(ServerResult<CourseInfoMessage> result) {
                        if (checkUiExisting()) {
                            if (result.success) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("item", result.result.getCourse().getJsonMap());
                                jsonObject.put("forceThisCourse", false);
                                jsonObject.put("forceLatest", true);
                                jsonObject.put("parent", "TeacherDetail");
                                ReactNativeRouter.staticNavigateForResult(getActivity(), null, "CourseDetail", "", jsonObject.toString(), "CourseDetail");
                            }
                        }
                    }
                }, null);
            }

            // Each shortcut gets a Jumper with a fixed category id, which is sent to CourseList
            // and also used to look up the category's display name.
            private void setupClickListener(LoopViewPagerBinding loopViewPagerBinding) {
                loopViewPagerBinding.courseIndexAll.setOnClickListener(new Jumper(0L));
                loopViewPagerBinding.courseIndexPreliminary.setOnClickListener(new Jumper(1L));
                loopViewPagerBinding.courseIndexAbroad.setOnClickListener(new Jumper(5L));
                loopViewPagerBinding.courseIndexBusiness.setOnClickListener(new Jumper(14L));
                loopViewPagerBinding.courseIndexTest.setOnClickListener(new Jumper(9L));
                loopViewPagerBinding.courseIndexInterests.setOnClickListener(new Jumper(18L));
                loopViewPagerBinding.courseIndexKids.setOnClickListener(new Jumper(22L));
                loopViewPagerBinding.courseIndexOther.setOnClickListener(new Jumper(23L));
            }

            // The banner row takes 2 spans, while each teacher cell takes 1.
            @Override
            public int getSpanSize(ArrayList arrayList) {
                return 2;
            }

            class Jumper implements View.OnClickListener {
                private Long categoryId;

                public Jumper(Long categoryId) {
                    this.categoryId = categoryId;
                }

                @Override
                public void onClick(View v) {
                    JSONObject obj = new JSONObject();
                    obj.put("categoryId", categoryId);
                    obj.put("categoryName", getCategoryName(categoryId));

                    ReactNativeRouter.staticStartNative(getActivity(), null, "CourseList", obj.toString());
                }

                /**
                 * Looks up the string resource named "course_category_" plus the id, so 14 gives
                 * course_category_14. If no such resource exists, getIdentifier returns 0 and
                 * getString throws Resources.NotFoundException.
                 */
                private String getCategoryName(long id) {
                    Resources res = getActivity().getResources();
                    int name = res.getIdentifier("course_category_" + (int) id, "string", getActivity().getPackageName());
                    return res.getString(name);
                }
            }
        });

        binding.bindRecycleView.register(UserPublicProfile.class, R.layout.item_teacher_grid, BR.teacher, new ModelBasedView.ComplexBinder<ItemTeacherGridBinding, UserPublicProfile>() {
            @Override
            public void bind(ItemTeacherGridBinding itemTeacherGridBinding, final UserPublicProfile item) {
                // Each cell opens TeacherDetail with the teacher's full JSON map.
                itemTeacherGridBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("teacher", item.getJsonMap());
                        ReactNativeRouter.staticStartNative(getActivity(), null, "TeacherDetail", jsonObject.toString());
                    }
                });
            }

            @Override
            public int getSpanSize(UserPublicProfile userPublicProfile) {
                return 1;
            }
        });

        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // itemList.size() - 1 is the number of teachers shown, since index 0 holds the
                // banner row. The next page is requested only when at least one teacher is shown.
                if (itemList.size() - 1 > 0) {
                    getTeacherList();
                }
                // Tells the view whether more items remain. For example, 21 items with totalCount
                // 35 gives 20 < 35, which is true.
                return itemList.size() - 1 < totalCount;
            }

            @Override
            public void startLoad() {
                // Pauses the carousel for the duration of the refresh, before reloading.
                if (mViewPager != null) {
                    mViewPager.pause();
                }
                loadData();
            }
        });
    }

    /**
     * Resets paging and the first-page buffer, then sends both requests at once. Their replies can
     * arrive in either order, which notifyList handles by counting.
     */
    private void loadData() {
        currentPage = -1;
        teacherList.clear();
        getBanners();
        getTeacherList();
    }


    private void getTeacherList() {
        // The increment happens before the value is captured, so the reply can compare page with
        // currentPage to tell whether a newer request has been sent since.
        currentPage++;
        final int page = currentPage;
        server.postRequest(new GetTeachersMessage(currentPage, pageCount), new ServerResultEvent<GetTeachersMessage>() {
            @Override
            public void onResult(ServerResult<GetTeachersMessage> result) {
                if (checkUiExisting()) {
                    // A reply for a page other than the one now expected belongs to an earlier
                    // load and is dropped.
                    if (page != currentPage) {
                        return;
                    }
                    //得到数据后关闭动画
                    if (result.success) {
                        totalCount = result.result.getTotalCount();
                        // Page 0 waits in teacherList for the banners; later pages are added to
                        // the list already shown.
                        if (currentPage == 0) {
                            teacherList.addAll(result.result.getUsers());
                        } else {
                            itemList.addAll(result.result.getUsers());
                        }
                    } else {
                        CustomToast.showToast(getActivity(), result.message, 3);
                    }
                    // Only the page-0 reply ends the refresh and counts toward notifyList, even
                    // when it failed, so a failed teacher request still lets the banners appear.
                    if (currentPage == 0) {
                        binding.bindRecycleView.loadComplete();
                        notifyList();
                    }
                }
            }
        }, null);
    }


    private void getBanners() {
        server.postRequest(new GetBannersMessage(), new ServerResultEvent<GetBannersMessage>() {
            @Override
            public void onResult(ServerResult<GetBannersMessage> result) {
                if (checkUiExisting()) {
                    if (result.success) {
                        // A successful reply replaces the list. On failure the previous banners
                        // are kept and shown again.
                        bannerList = new ArrayList<>();
                        bannerList.addAll(result.result.getBanners());

                    } else {
                        CustomToast.showToast(getActivity(), result.message, 3);
                    }
                    // Called on both success and failure so the reply count in notifyList always
                    // advances.
                    notifyList();
                }
            }
        }, null);
    }


    // Rebuilds the list once both the banners and the first page of teachers have arrived.
    private void notifyList() {
        countGet++;
        if (countGet == 2) {
            countGet = 0;
            // A new list is created and attached rather than the old one being cleared, so the
            // view receives the banner row and the teachers as one new model.
            itemList = new ObservableArrayList<>();
            binding.bindRecycleView.setModelList(itemList);
            itemList.add(0, bannerList);
            itemList.addAll(teacherList);
        }
    }

}
