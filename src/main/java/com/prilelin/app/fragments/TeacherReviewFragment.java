/*
 * Lists reviews for the active user's id in a pull-to-refresh recycler, loading pages of ten and
 * appending them as the user scrolls. A refresh sets currentPage to -1 and calls loadData, which
 * moves to the next page and sends a request. A successful reply on page 0 binds a new observable
 * list to the layout, and each successful reply appends its reviews. The empty-list placeholder is
 * registered after the first successful reply. The page is visible only when UserManager reports
 * the user is a teacher.
 */
package com.prilelin.app.fragments;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentRecycleviewBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.model.Review;
import com.prilelin.generatedAPI.API.review.getTeacherReviewsMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

public class TeacherReviewFragment extends BaseRootFragment<FragmentRecycleviewBinding> {

    private int currentPage = -1;
    private final int pageCount = 10;
    private ObservableList<Review> reviewList;
    private int totalCount = 0;
    /**
     * Set once the blank placeholder has been registered, so it is registered only once per
     * fragment instance.
     */
    private boolean hasBlank = false;
    /**
     * Read once in setBindings and sent with every request.
     */
    private Long userId;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void setBindings() {
        reviewList = new ObservableArrayList<>();
        userId = UserManager.getActiveUser().getUserId();
        binding.setListData(reviewList);

        initRecycleView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.bindRecycleView.startRefresh();
            }
        }, 500);
    }

    private void initRecycleView() {
        binding.bindRecycleView.registerRefreshHeader(R.layout.pull_to_refresh_header, BR.header, new ModelBasedView.Binder<PullToRefreshHeaderBinding, BindingRecyclerView.LoadState>() {
            @Override
            public void bind(PullToRefreshHeaderBinding viewDataBinding, BindingRecyclerView.LoadState loadState) {
                Log.d("BaseRootFragment", "bind: " + loadState.getStatus());
                Drawable drawable = viewDataBinding.ring.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        });
        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);
        binding.bindRecycleView.register(Review.class, R.layout.item_teacher_review, BR.review);
        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // No request is issued while the view reports the appending state.
                if (binding.bindRecycleView.getLoadState() != BindingRecyclerView.Status_Appending) {
                    loadData();
                }
                // Tells the view whether more reviews exist, using the count held before the reply
                // arrives.
                return reviewList.size() < totalCount;
            }

            @Override
            public void startLoad() {
                // With -1, loadData passes its guard even when the list is full, and the next
                // request is page 0.
                currentPage = -1;
                loadData();
            }
        });
    }


    private void loadData() {
        // Loads only while fewer reviews are shown than the server reported, or at the start of a
        // refresh. For example, 20 shown out of 20 total stops paging.
        if (reviewList.size() < totalCount || currentPage == -1) {
            currentPage++;
            // Captured so a failed reply moves currentPage back only if no later request has
            // advanced it, which lets the same page be requested again.
            final int requestedPage = currentPage;
            server.postRequest(new getTeacherReviewsMessage(userId, currentPage, pageCount), new ServerResultEvent<getTeacherReviewsMessage>() {
                @Override
                public void onResult(ServerResult<getTeacherReviewsMessage> result) {
                    if (checkUiExisting()) {
                        if (result.success) {
                            totalCount = result.result.getTotalCount();
                            if (!hasBlank && getActivity() != null) {
                                binding.bindRecycleView.registerBlankPlaceholder(getString(R.string.text_empty_review), R.layout.layout_blank, BR.text);
                                hasBlank = true;
                            }
                            // Binding a new list on page 0 drops the reviews shown before the
                            // refresh.
                            if (currentPage == 0) {
                                reviewList = new ObservableArrayList<>();
                                binding.setListData(reviewList);
                            }
                            reviewList.addAll(result.result.getReviews());
                        } else {
                            if (currentPage == requestedPage) {
                                currentPage--;
                            }
                            CustomToast.showToast(mContainerActivity, result.message, 3);
                        }
                        // Ends the loading state on both success and failure.
                        binding.bindRecycleView.loadComplete();
                    }
                }
            }, null);
        }
    }

    @Override
    protected int title() {
        return R.string.title_teacher_my_reviews;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsTeacher();
    }

}
