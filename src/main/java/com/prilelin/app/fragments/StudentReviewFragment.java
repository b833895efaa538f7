/*
 * Lists the comments for the active user's id, grouped under month-day headers, with
 * pull-to-refresh, load-more and an empty placeholder. commentList mixes String header rows with
 * Comment rows, and timeFlagList holds the same header strings, so their size difference is the
 * number of comments held. A refresh resets currentPage to -1 and loadData fetches page 0; appends
 * fetch the next page while fewer comments than totalCount are held, and handleData puts each new
 * comment after a header for its date. Tapping a comment's detail view opens a CommentShare screen
 * with that comment.
 */
package com.prilelin.app.fragments;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentRecycleviewBinding;
import com.prilelin.app.databinding.ItemReadReviewToStudentBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.comment.getStudentCommentsMessage;
import com.prilelin.generatedAPI.API.model.Comment;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import java.util.ArrayList;
import java.util.List;

public class StudentReviewFragment extends BaseRootFragment<FragmentRecycleviewBinding> {

    private int pageCount = 10;
    private int currentPage = -1;
    private int totalCount = 0;
    /**
     * Read once in setBindings and sent with every comment request.
     */
    private Long userId;
    /**
     * String date headers and Comment items in display order; a new instance replaces it on every
     * page-0 reply.
     */
    private ObservableList commentList;
    /**
     * Date keys that already have a header row in commentList; its size is subtracted from
     * commentList's to count comments.
     */
    private List<String> timeFlagList;
    private boolean hasBlank = false;//是否有blankLayout,防止重复注册

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    @Override
    protected void setBindings() {
        commentList = new ObservableArrayList<>();
        timeFlagList = new ArrayList<>();
        userId = UserManager.getActiveUser().getUserId();
        // The layout receives this list through data binding; loadData binds again after replacing
        // it.
        binding.setListData(commentList);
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

        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);

        //评论列表
        binding.bindRecycleView.register(String.class, R.layout.item_time, BR.timeString);
        // Comment rows use this card, whose detail view opens readReviewDetail; the String rows
        // registered just above use the date header layout.
        binding.bindRecycleView.register(Comment.class, R.layout.item_read_review_to_student,
                BR.comment, new ModelBasedView.ComplexBinder<ItemReadReviewToStudentBinding, Comment>() {
            @Override
            public void bind(ItemReadReviewToStudentBinding itemBinding, final Comment comment) {
                //查看评论详情
                itemBinding.itemDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        readReviewDetail(comment);
                    }
                });
            }

            @Override
            public int getSpanSize(Comment comment) {
                return 0;
            }
        });
        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // The appending state skips the request; the return value is still computed from the
                // current counts.
                if (binding.bindRecycleView.getLoadState() != BindingRecyclerView.Status_Appending) {
                    loadData();
                }
                // More remain while comments held are fewer than totalCount: 13 rows with 3
                // headers is 10 comments, under a total of 25, giving true.
                return commentList.size() - timeFlagList.size() < totalCount;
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
        return UserManager.userIsStudent();
    }

    private void readReviewDetail(Comment comment) {
        // The comment's JSON map is nested under the key comment, and the resulting JSON text is
        // passed to the CommentShare screen.
        JSONObject map = new JSONObject();
        map.put("comment", comment.getJsonMap());
        ReactNativeRouter.staticStartNative(this, null, "CommentShare", map.toString());
    }

    private void loadData() {
        // totalCount starts at 0, so the first load passes only through currentPage == -1; after
        // that a request goes out only while fewer comments than totalCount are held, such as 10
        // of 25.
        if (commentList.size() - timeFlagList.size() < totalCount || currentPage == -1) {
            currentPage += 1;
            // Remembers the page this request advanced to, so a failure can roll the counter back.
            final int requestedPage = currentPage;
            server.postRequest(new getStudentCommentsMessage(userId, currentPage, pageCount), new ServerResultEvent<getStudentCommentsMessage>() {
                @Override
                public void onResult(ServerResult<getStudentCommentsMessage> result) {
                    if (checkUiExisting()) {
                        if (result.success) {
                            totalCount = result.result.getTotalCount();
                            if (!hasBlank && getActivity() != null) {//注册空列表占位
                                binding.bindRecycleView.registerBlankPlaceholder(getString(R.string.label_student_comment_empty),
                                        R.layout.layout_blank, BR.text);
                                hasBlank = true;
                            }
                            // A page-0 reply swaps in a new list and clears the header keys, so a
                            // refresh rebuilds every header instead of keeping old ones.
                            if (currentPage == 0) {
                                commentList = new ObservableArrayList<>();
                                timeFlagList.clear();
                                binding.setListData(commentList);
                            }
                            handleData(result.result.getComments());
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
    private void handleData(List<Comment> comments) {
        // Comments are appended in the order received; the loop stops at the first one commentList
        // already contains, and any that follow it in the page are skipped.
        for (int i = 0; i < comments.size(); i++) {
            if (!commentList.contains(comments.get(i))) {
                // The month plus one is added as numbers before the string join, so a month value
                // of 2 and day 5 give "3-5". The key has no year, so comments from equal
                // month-days share one header.
                String date = comments.get(i).getTime().getMonth() + 1 + "-" +
                        comments.get(i).getTime().getDate();
                // A header is inserted just before the first comment carrying a new key; later
                // comments with that key are added without one.
                if (!timeFlagList.contains(date)) {
                    timeFlagList.add(date);
                    commentList.add(date);
                }
                commentList.add(comments.get(i));
            } else {
                break;
            }
        }
    }
}
