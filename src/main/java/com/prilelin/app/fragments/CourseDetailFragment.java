/*
 * Shows one course as the single row of a pull-to-refresh list, with a bottom button whose text,
 * icon and action follow the course's state. setBindings registers the header and row binders and
 * starts a refresh 500 ms later; each refresh calls getCourseDetail. On the first pass
 * getCourseDetail takes the id, the flags and any passed course from the bundle and JSON
 * arguments, then asks the server for the course. Replies to the info and buy requests set
 * mCourse, leftMinutes and buyStatus, replace the list row and call setCourseButton. A tap on the
 * button then calls the teacher if the course is bought, and otherwise runs the buy flow with a
 * balance check and a confirm dialog. Pulling the list past its top changes the title bar alpha.
 */
package com.prilelin.app.fragments;

import android.content.DialogInterface;
import android.databinding.ObservableArrayList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentCourseDetailBinding;
import com.prilelin.app.databinding.ItemCourseDetailBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.NativeStorageModule;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.ReactNativeVoipRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.course.BuyCourseMessage;
import com.prilelin.generatedAPI.API.course.CourseInfoMessage;
import com.prilelin.generatedAPI.API.enums.TeacherStatus;
import com.prilelin.generatedAPI.API.enums.UserCourseStatus;
import com.prilelin.generatedAPI.API.model.Course;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailFragment extends BaseRootFragment<FragmentCourseDetailBinding> {

    /**
     * Id sent in CourseInfoMessage; it comes from the bundle's "id" and is replaced by the id of a
     * course passed in the JSON arguments.
     */
    private long mCourseId;
    /**
     * Sent with the course request; both default to false from the bundle, and forceLatest
     * defaults to true.
     */
    private boolean forceThisCourse;
    private boolean forceLatest;
    private Course mCourse;
    /**
     * Remaining call minutes shown in the bought label; the info reply sets it, and a purchase
     * sets it to the course's total minutes.
     */
    private int leftMinutes;
    /**
     * Starts as NONE, so the button shows the buy state until a reply says BOUGHT.
     */
    private UserCourseStatus buyStatus = UserCourseStatus.NONE;
    /**
     * Holds at most the one current course: getLocalCourse adds the passed course once, and each
     * reply clears the list before adding.
     */
    private ObservableArrayList detailList;

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected boolean canSeeThisPage() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail;
    }

    @Override
    protected void setBindings() {
        // Must run before initData, because the delayed startRefresh fires the startLoad listener
        // registered here.
        initRecycleView();
        initData();
    }

    private void initData() {
        // Created before any load, since both getLocalCourse and the reply handlers add to it.
        detailList = new ObservableArrayList<>();
        binding.setListData(detailList);
        // startRefresh goes through startLoad to getCourseDetail, so the first request runs 500 ms
        // after binding.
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
                public void bind(PullToRefreshHeaderBinding viewDataBinding,
                                 BindingRecyclerView.LoadState model) {
                    // Starts the header ring's frame animation each time the header is bound, but
                    // only if its background is an AnimationDrawable.
                    Log.d("BaseRootFragment", "bind: " + model.getStatus());
                    Drawable bg = viewDataBinding.ring.getBackground();
                    if (bg instanceof AnimationDrawable) {
                        ((AnimationDrawable) bg).start();
                    }
                }
            });
        binding.bindRecycleView.register(Course.class, R.layout.item_course_detail, BR.course, new ModelBasedView.Binder<ItemCourseDetailBinding, Course>() {
            @Override
            public void bind(ItemCourseDetailBinding itemCourseDetailBinding, final Course model) {
                itemCourseDetailBinding.btnCoursePictures.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Builds {"pictures": [...], "editable": false} and opens the
                            // "CoursePicture" screen with it as a string; a JSON error is printed
                            // and no screen opens.
                            JSONObject pictures = new JSONObject().put("pictures", new JSONArray(model.getPictures())).put("editable", false);
                            ReactNativeRouter.staticStartNative(mContainerActivity, null, "CoursePicture", pictures.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public void startLoad() {
                // Every pull to refresh reloads the course from the server.
                getCourseDetail();
            }

            @Override
            public boolean startAppend() {
                // The page has only one row, so append requests are answered with false.
                return false;
            }
        });
    }

    /**
     * On the first load mCourse is still null, so the bundle and JSON arguments are read first and
     * shown at once; every load then asks the server for the course and its buy status.
     */
    private void getCourseDetail() {
        if (mCourse == null) {
            getLocalCourse();
        }
            // The callback ignores a reply that arrives after the UI is gone.
            server.postRequest(new CourseInfoMessage(mCourseId, forceThisCourse, forceLatest), new ServerResultEvent<CourseInfoMessage>() {
                @Override
                public void onResult(ServerResult<CourseInfoMessage> result) {
                    if (!checkUiExisting()) {
                        return;
                    }
                    if (result.success) {
                        // The server course replaces any course passed in the arguments, and
                        // clearing first keeps it the only row.
                        mCourse = result.result.getCourse();
                        leftMinutes = result.result.getLeftMinutes();
                        buyStatus = result.result.getStatus();
                        detailList.clear();
                        detailList.add(mCourse);
                        setCourseButton();
                    } else {
                        // On failure the list keeps whatever it showed, such as the course passed
                        // in the arguments.
                        CustomToast.showToast(mContainerActivity, result.message, 3);
                    }
                }
            }, null);
    }

    private void getLocalCourse() {
        if (mBundle != null) {
            // Bundle values are read first: forceThisCourse defaults to false and forceLatest to
            // true.
            mCourseId = mBundle.getLong("id");
            forceThisCourse = mBundle.getBoolean("forceThisCourse");
            forceLatest = mBundle.getBoolean("forceLatest", true);
        }
        try {
            // All three checks test "item", so the JSON flags override the bundle only when a
            // course is passed, with optBoolean defaults of false and true.
            if (jsonData.has("item")) {
                JSONObject item = jsonData.optJSONObject("item");
                mCourse = new Course(item);
            }
            if (jsonData.has("item")) {
                forceThisCourse = jsonData.optBoolean("forceThisCourse", false);
            }
            if (jsonData.has("item")) {
                forceLatest = jsonData.optBoolean("forceLatest", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A passed course wins over the bundle id: with bundle id 5 and an item whose course id is
        // 8, the request asks for course 8, and the item is shown before the reply arrives.
        if (mCourse != null) {
            mCourseId = mCourse.getCourseId();
            detailList.add(mCourse);
        }
    }

    public void setCourseButton() {
        if (mCourse != null) {
            String buttonHint = "";
            // Clears the icon and sets the click action on every call, so a phone icon from an
            // earlier bought state never stays on a non-bought label.
            binding.tvCall.setCompoundDrawables(null, null, null, null);
            setButtonClick();
            // A bought course always shows the minutes label and phone icon, whether it is active
            // or not; the other branches cover an unbought course that is active or inactive.
            if (mCourse.isActive()) {
                if (buyStatus == UserCourseStatus.BOUGHT) {
                    buttonHint = getResources().getString(R.string.label_btn_call_teacher_left_minutes, leftMinutes);
                    Drawable phone = getResources().getDrawable(R.drawable.btn_phone);
                    binding.tvCall.setCompoundDrawables(phone, null, null, null);
                } else {
                    // The course can be bought while fewer copies have been sold than exist; once
                    // the two counts are equal it shows as sold out with a gray background.
                    if (mCourse.getTotalSoldCount() < mCourse.getTotalCount()) {
                        // Price divided by 100 in integer arithmetic, so a price of 1999 shows as
                        // 19.
                        buttonHint = getResources().getString(R.string.label_course_buy, mCourse.getPrice() / 100);
                    } else {
                        buttonHint = getResources().getString(R.string.label_hint_course_has_been_sold_out);
                        binding.callButton.setBackground(getResources().getDrawable(R.drawable.button_shape_gray));
                    }
                }

            } else {
                if (buyStatus == UserCourseStatus.BOUGHT) {
                    buttonHint = getResources().getString(R.string.label_btn_call_teacher_left_minutes, leftMinutes);
                    Drawable phone = getResources().getDrawable(R.drawable.btn_phone);
                    binding.tvCall.setCompoundDrawables(phone, null, null, null);
                } else {
                    buttonHint = getResources().getString(R.string.error_course_not_exist);
                    binding.callButton.setBackground(getResources().getDrawable(R.drawable.button_shape_gray));
                }
            }
            binding.tvCall.setText(buttonHint);
        }
    }

    private void setButtonClick() {
        binding.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the network first and then checkLogin; the buy or call step runs only
                // when both pass.
                if (!NetworkUtil.isNetAvailable(mContainerActivity)) {
                    CustomToast.showToast(mContainerActivity, getString(R.string.error_connect_fail), 5);
                } else if (checkLogin()) {
                    if (mCourse.getCreator().getInBlacklist()) {
                        CustomToast.showToast(mContainerActivity, getString(R.string.label_htin_teacher_already_defriend), 5);
                    }
                    // The bought state picks the action: a call when bought, and otherwise the
                    // purchase flow.
                    if (buyStatus == UserCourseStatus.BOUGHT) {
                        makeCall(mCourse);
                    } else {
                        buyCourse(mCourse);
                    }
                }
            }
        });
    }

    private void makeCall(Course course){
        // A stored "has_call" value of "1" blocks a new call and shows the in-call error.
        if (NativeStorageModule.getData("has_call") != null && NativeStorageModule.getData("has_call").equals("1")) {
            CustomToast.showToast(mContainerActivity, getString(R.string.error_is_calling), 5);
            return;
        }
        // The call starts only when the course creator's teacher status is AVAILABLE.
        if (course.getCreator().getTeacher().getStatus() != TeacherStatus.AVAILABLE) {
            CustomToast.showToast(mContainerActivity, getString(R.string.error_calling_teacher_not_available), 5);
            return;
        }
        ReactNativeVoipRouter.callTeacher(mContainerActivity, course.getCreator().getUserId(), 0);
    }

    private void buyCourse(final Course course) {
        // An inactive course cannot be bought and shows the course-missing error.
        if (!course.isActive()) {
            CustomToast.showToast(mContainerActivity, getString(R.string.error_course_not_exist), 5);
            return;
        }
        // The balance check runs only when there is an active user; if the balance is lower than
        // the price, the alert offers the Balance screen instead of the confirm dialog.
        if (UserManager.getActiveUser() != null && UserManager.getActiveUser().getMoney() < course.getPrice()) {
            DialogHelper.showLittleMoneyAlert(mContainerActivity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReactNativeRouter.staticNavigateForResult(mContainerActivity, null, "Balance", "Balance", null, "Balance");
                    return;
                }
            }, getString(R.string.error_course_cant_buy_not_enough_money));
        } else {
            // The confirm dialog shows the price divided by 100; OK sends the purchase, Cancel
            // only dismisses.
            DialogHelper.showNormalDialog(mContainerActivity, true,
                getString(R.string.text_course_buy_hint, course.getPrice() / 100),
                getString(R.string.cancel),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doBuyCourse(course.getCourseId());
                    }
                });
        }
    }

    private void doBuyCourse(Long courseId) {
        server.postRequest(new BuyCourseMessage(courseId), new ServerResultEvent<BuyCourseMessage>() {
            @Override
            public void onResult(ServerResult<BuyCourseMessage> result) {
                if (!checkUiExisting()) {
                    return;
                }
                if (result.success) {
                    mCourse = result.result.getCourse();
                    // After a purchase the state is set locally, with the full course minutes and
                    // BOUGHT, and no course-info request is made.
                    leftMinutes = mCourse.getTotalMinutes();
                    buyStatus = UserCourseStatus.BOUGHT;
                    detailList.clear();
                    detailList.add(mCourse);
                    setCourseButton();
                } else {
                    CustomToast.showToast(mContainerActivity, result.message, 3);
                }
            }
        }, null);

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mContainerActivity.setTransparentTitle();
        // Registered in initTitleBar after the transparent title is set, so scrolling updates a
        // bar that starts out transparent.
        binding.bindRecycleView.setPositionChangeListener(new BindingRecyclerView.PositionChangeListener() {
            @Override
            public void positionUpdated(int firstPosition, int lastPosition,
                                        int totalCount, int scrollY,
                                        List<RecyclerView.ViewHolder> viewHolders) {
                // Only negative scrollY changes the title bar, and the loading state is skipped. The
                // alpha grows linearly over 190 dp, so at -95 dp it is 0.5.
                if (scrollY >= 0 || binding.bindRecycleView.getLoadState() == BindingRecyclerView.Status_Loading) {
                    return;
                }
                mContainerActivity.setTitleBarWithScroll(-scrollY * 1.0F / ScreenUtil.dip2px(190.0F), R.drawable.icon_next_2, -1);
            }
        });
    }

}
