/*
 * Shows a teacher's profile as one recycler list. The list holds a header, a course section with a
 * divider, a review divider and paged reviews, with bottom buttons to book or call the teacher. A
 * pull-to-refresh calls loadData, which sends three requests: profile, courses and the first
 * review page. Each reply calls notifyList, which rebuilds the whole list only on the third call;
 * later review pages are appended straight to the list. One NPMediaPlayer plays either the
 * teacher's sound or one review's voice record. currentItemReview marks which review owns the
 * player, so row listeners only update their views when their review is that one.
 */
package com.prilelin.app.fragments;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.activity.LoginActivity;
import com.prilelin.app.activity.MyP2PMessageActivity;
import com.prilelin.app.bean.ItemTeacherDetailReview;
import com.prilelin.app.bean.VoiceStatus;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.databinding.FragmentTeacherDetailBinding;
import com.prilelin.app.databinding.ItemTeacherDetailCourseBinding;
import com.prilelin.app.databinding.ItemTeacherDetailDivideBinding;
import com.prilelin.app.databinding.ItemTeacherDetailHeadBinding;
import com.prilelin.app.databinding.ItemTeacherDetailReviewBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.databinding.ReportMenuBinding;
import com.prilelin.app.fragment.ReactNativeCustomTitleBarFragment;
import com.prilelin.app.util.NPMediaPlayer;
import com.prilelin.app.util.NativeStorageModule;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.ReactNativeVoipRouter;
import com.prilelin.app.util.TimeUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.course.TeacherCoursesMessage;
import com.prilelin.generatedAPI.API.enums.TeacherStatus;
import com.prilelin.generatedAPI.API.model.Course;
import com.prilelin.generatedAPI.API.model.Review;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.review.getTeacherReviewsMessage;
import com.prilelin.generatedAPI.API.user.AddBlacklistMessage;
import com.prilelin.generatedAPI.API.user.GetUserPublicProfileMessage;
import com.prilelin.generatedAPI.API.voiceRecord.PlayVoiceRecordMessage;
import com.prilelin.share.BaseApplication;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TeacherDetailFragment extends BaseRootFragment<FragmentTeacherDetailBinding> {
    /**
     * Target of every request. 0 means not known yet; it is set from the bundle "id", from the
     * passed teacher JSON, or from the server profile when that user is a teacher.
     */
    private long userId = 0;
    /**
     * -1 means no review page has been asked for since the last reset; getReviewList increments
     * before sending, so the first request is page 0.
     */
    private int currentPage = -1;
    private int pageCount = 10;
    /**
     * Total reviews reported by the server, compared with reviewList.size() to decide whether more
     * pages exist, and shown in the review divider title.
     */
    private int totalCount = 0;
    /**
     * Model list shown by the recycler, mixing UserPublicProfile, Divide, Course and
     * ItemTeacherDetailReview; the binder is chosen by each element's class. notifyList swaps in a
     * new instance on each rebuild.
     */
    private ObservableList detailList;
    private List<ItemTeacherDetailReview> reviewList;
    private List<Course> courseList;
    private UserPublicProfile teacher;
    /**
     * Review whose voice record the player is handling, or null. Recycled rows bound to other
     * reviews compare against it and ignore player callbacks.
     */
    private ItemTeacherDetailReview currentItemReview = null;
    private boolean isFromVoiceRecordsFragment = false;
    /**
     * True while the user drags a review seek bar, so playback updates skip setProgress and don't
     * move the thumb under the finger.
     */
    private boolean isSeekingVoice = false;
    /**
     * Counts replies of the current load; notifyList rebuilds when it reaches 3 and resets it to
     * 0.
     */
    private int countGet = 0;
    /**
     * Review divider of the latest rebuild; expanding the hidden courses marks it as no longer
     * unfolded.
     */
    private Divide mDivide1;
    /**
     * Courses past the third from the latest rebuild, or null when there are three or fewer.
     */
    private List<Course> hideCourseList;

    /**
     * Last header row binding bound, kept so refresh and the profile reply can reset its summary,
     * expand link and voice icon; null until the header is first bound.
     */
    private ItemTeacherDetailHeadBinding mItemTeacherDetailHeadBinding;
    private NPMediaPlayer player;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_detail;
    }

    @Override
    protected void setBindings() {
        player = NPMediaPlayer.getInstance(BaseApplication.getCurrentActivity());
        // Binders are registered before initData hands the list to the binding, so every model
        // type added later has a layout.
        initRecycleView();
        initData();
    }

    private void initData() {
        detailList = new ObservableArrayList();
        reviewList = new ArrayList<>();
        courseList = new ArrayList<>();
        binding.setListData(detailList);
        // Both fields start unset, so the first setBindings reads the fragment arguments here.
        if (userId == 0 && teacher == null) {
            getTeacherData();
        }
        // Starts the pull-to-refresh after 200 ms; its startLoad callback runs loadData, which
        // does the actual fetching.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.bindRecycleView.startRefresh();
            }
        }, 200);
    }

    private void initRecycleView() {
        binding.bindRecycleView.registerRefreshHeader(R.layout.pull_to_refresh_header, BR.header, new ModelBasedView.Binder<PullToRefreshHeaderBinding, BindingRecyclerView.LoadState>() {
            @Override
            public void bind(PullToRefreshHeaderBinding viewDataBinding, BindingRecyclerView.LoadState loadState) {
                // Starts the ring animation of the refresh header whenever the header is bound, if
                // its background is an AnimationDrawable.
                Log.d("BaseRootFragment", "bind: " + loadState.getStatus());
                Drawable drawable = viewDataBinding.ring.getBackground();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        });
        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);
        binding.bindRecycleView.register(UserPublicProfile.class, R.layout.item_teacher_detail_head, BR.teacher, new ModelBasedView.Binder<ItemTeacherDetailHeadBinding, UserPublicProfile>() {
            @Override
            public void bind(final ItemTeacherDetailHeadBinding itemTeacherDetailHeadBinding, final UserPublicProfile userPublicProfile) {
                mItemTeacherDetailHeadBinding = itemTeacherDetailHeadBinding;
                Resources resources = mContainerActivity.getResources();
                // The country value is lowercased to build a string resource name, so "CN" looks
                // up value_country_cn in this package.
                String country = userPublicProfile.getCountry().toString().toLowerCase(Locale.ROOT);
                int stringId = resources.getIdentifier("value_country_" + country, "string", mContainerActivity.getPackageName());
                itemTeacherDetailHeadBinding.ageCountry.setText(userPublicProfile.getAge() + " " + resources.getString(stringId));
                itemTeacherDetailHeadBinding.ivPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no photos a toast is shown; otherwise the Album screen opens for
                        // this teacher with editing disabled.
                        long photoCount = userPublicProfile.getPhotoCount();
                        if (photoCount == 0) {
                            CustomToast.showToast(mContainerActivity, R.string.label_htin_teacher_no_photo, 5);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("targetUserID", userId);
                            jsonObject.put("canEditing", false);
                            ReactNativeRouter.staticStartNative(mContainerActivity, null, "Album", jsonObject.toString());
                        }
                    }
                });
                itemTeacherDetailHeadBinding.btnSendMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            // Asks the chat kit for the teacher's user info, then opens a P2P chat
                            // with the same account id and logs a "Message" event.
                            NimUIKit.getUserInfoProvider().getUserInfo(teacher.getYunxinAccid());
                            MyP2PMessageActivity.start(mContainerActivity, teacher.getYunxinAccid(), null, "React");
                            MobclickAgent.onEvent(mContainerActivity, "Message");
                        }
                    }
                });
                // When the header is rebound while the teacher sound plays, the remaining seconds
                // are shown instead of the full length: 12,500 ms remaining shows 12''.
                AnimationDrawable animationDrawable = (AnimationDrawable) itemTeacherDetailHeadBinding.ivVoice.getBackground();
                if (animationDrawable == null || !animationDrawable.isRunning() || player.getRemainedVoiceLength() <= 0) {
                    itemTeacherDetailHeadBinding.tvVoice.setText(teacher.getSoundLength() + "''");
                } else {
                    itemTeacherDetailHeadBinding.tvVoice.setText((player.getRemainedVoiceLength() / 1000) + "''");
                }
                // Listener for the teacher's own sound: onPlaying starts the icon animation and
                // shows position / 1000 seconds, onPause stops the animation, and onStop restores
                // the full length text and the static icon.
                NPMediaPlayer.NPMediaPlayListener listener = new NPMediaPlayer.NPMediaPlayListener() {
                    @Override
                    public void onPrepare() {
                        return;
                    }

                    @Override
                    public void onPlaying(long position) {
                        AnimationDrawable animation = (AnimationDrawable) itemTeacherDetailHeadBinding.ivVoice.getBackground();
                        if (animation != null && !animation.isRunning()) {
                            animation.start();
                        }
                        itemTeacherDetailHeadBinding.tvVoice.setText((position / 1000) + "''");
                    }

                    @Override
                    public void onPause() {
                        // checkUiExisting guards against the fragment's views being gone when the
                        // player calls back.
                        if (checkUiExisting()){
                            AnimationDrawable animationDrawable = (AnimationDrawable) itemTeacherDetailHeadBinding.ivVoice.getBackground();
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                        }
                    }

                    @Override
                    public void onStop() {
                        if (checkUiExisting()){
                            itemTeacherDetailHeadBinding.tvVoice.setText(teacher.getSoundLength() + "''");
                            // Swapping in the voice_play drawable resets the icon, then the new
                            // background is stopped so it stays still.
                            itemTeacherDetailHeadBinding.ivVoice.setBackground(getResources().getDrawable(R.drawable.voice_play));
                            AnimationDrawable animationDrawable = (AnimationDrawable) mItemTeacherDetailHeadBinding.ivVoice.getBackground();
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                        }
                    }

                    @Override
                    public void onBufferingUpdate(int bufferingPercent) {
                        return;
                    }
                };

                itemTeacherDetailHeadBinding.btnVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pauses when the teacher's sound is the one playing; if another audio
                        // plays it is stopped first, and the listener is set before startPlay so
                        // callbacks reach this header.
                        if (player.isPlaying()) {
                            if (player.getCurrentAudio() == teacher.getSound()) {
                                player.pausePlay();
                            } else {
                                player.stopPlay();
                                player.setListener(listener);
                                player.startPlay(teacher.getSound());
                            }
                        } else {
                            player.setListener(listener);
                            player.startPlay(teacher.getSound());
                        }
                    }
                });
                itemTeacherDetailHeadBinding.tvExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the full summary and hides the link; getRemoteTeacher sets the
                        // summary back to 6 lines and loadData shows the link again.
                        itemTeacherDetailHeadBinding.tvSummary.setMaxLines(100);
                        itemTeacherDetailHeadBinding.tvExpand.setVisibility(View.GONE);
                    }
                });
            }
        });
        binding.bindRecycleView.register(Course.class, R.layout.item_teacher_detail_course, BR.course, new ModelBasedView.Binder<ItemTeacherDetailCourseBinding, Course>() {
            @Override
            public void bind(ItemTeacherDetailCourseBinding itemTeacherDetailCourseBinding, final Course course) {
                itemTeacherDetailCourseBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens CourseDetail with the course's map, forceLatest true and
                        // forceThisCourse false, tagging TeacherDetail as the parent.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("item", course.getJsonMap());
                        jsonObject.put("forceThisCourse", false);
                        jsonObject.put("forceLatest", true);
                        jsonObject.put("parent", "TeacherDetail");
                        ReactNativeRouter.staticNavigateForResult(mContainerActivity, null, "CourseDetail", "", jsonObject.toString(), "CourseDetail");
                    }
                });
            }
        });
        binding.bindRecycleView.register(ItemTeacherDetailReview.class, R.layout.item_teacher_detail_review, BR.review, new ModelBasedView.Binder<ItemTeacherDetailReviewBinding, ItemTeacherDetailReview>() {
            @Override
            public void bind(final ItemTeacherDetailReviewBinding mBinding, final ItemTeacherDetailReview review) {
                // A new listener is built for each bind, so it always writes to the row views this
                // review is bound to now.
                final NPMediaPlayer.NPMediaPlayListener listener = getItemReviewPlayListener(mBinding);
                String r = "";
                // reviewVoiceUrl stays empty when the review has no voice record.
                if (mBinding.getReview().getReview().getVoiceRecord() != null) {
                    r = mBinding.getReview().getReview().getVoiceRecord().getPath();
                }
                final String reviewVoiceUrl = r;

                // Rows not owning the player show STOP. The owning row copies the player's status,
                // times and progress and takes over the listener. Full 60,000 ms with 15,000
                // remaining gives progress 100 - 25 = 75; a full length of 1 or less divides by 1
                // instead.
                if (currentItemReview != review) {
                    review.voiceStatus.set(VoiceStatus.STOP.value);
                } else {
                    review.voiceStatus.set(player.getVoiceStatus().value);
                    mBinding.playedTimestamp.setText(TimeUtil.formatSecondToMMSS((player.getFullVoiceLength() - player.getRemainedVoiceLength()) / 1000));
                    mBinding.remainedLength.setText(TimeUtil.formatSecondToMMSS(player.getRemainedVoiceLength() / 1000));
                    if (!isSeekingVoice) {
                        mBinding.seekBar.setProgress(100 - (int) (player.getRemainedVoiceLength() * 100 / (player.getFullVoiceLength() > 1 ? player.getFullVoiceLength() : 1)));
                    }
                    mBinding.seekBar.setSecondaryProgress(player.getBufferingPercent());
                    player.setListener(listener);
                }

                mBinding.btnVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String voicePath = reviewVoiceUrl;
                        // Both branches act the same: a review whose status is not STOP is
                        // stopped, otherwise any playback is stopped and this review starts from
                        // the beginning.
                        if (player.isPlaying()) {
                            if (review.voiceStatus.get() != VoiceStatus.STOP.value) {
                                player.stopPlay();
                            } else {
                                player.stopPlay();
                                // Made current before startPlay so the new listener's callbacks
                                // pass the currentItemReview check.
                                currentItemReview = review;
                                // Reports the play to the server, whose reply is ignored, and
                                // raises the local played count by one so the row shows it.
                                postPlayVoiceRecordMsg(review.getReview().getVoiceRecord().getId());
                                review.getReview().getVoiceRecord().setPlayedTimes(review.getReview().getVoiceRecord().getPlayedTimes() + 1);
                                player.setListener(listener);
                                mBinding.seekBar.setProgress(0);
                                player.startPlay(voicePath);
                            }
                        } else {
                            if (review.voiceStatus.get() != VoiceStatus.STOP.value) {
                                player.stopPlay();
                            } else {
                                player.stopPlay();
                                currentItemReview = review;
                                postPlayVoiceRecordMsg(review.getReview().getVoiceRecord().getId());
                                review.getReview().getVoiceRecord().setPlayedTimes(review.getReview().getVoiceRecord().getPlayedTimes() + 1);
                                player.setListener(listener);
                                mBinding.seekBar.setProgress(0);
                                player.startPlay(voicePath);
                            }
                        }
                    }
                });
                mBinding.playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String voicePath = reviewVoiceUrl;
                        // Pauses only when this row is PLAYING and the player really is playing;
                        // otherwise the row's path is started.
                        if (mBinding.getReview().voiceStatus.get() == VoiceStatus.PLAYING.value && player.isPlaying()) {
                            player.pausePlay();
                        } else {
                            player.startPlay(voicePath);
                        }
                    }
                });
                mBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        isSeekingVoice = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        isSeekingVoice = false;
                        // Seeks only once the full length is known. 40% of a 60,000 ms record
                        // seeks to 24,000 ms, then the time labels are refreshed.
                        if (player.getFullVoiceLength() > 0) {
                            player.seekTo((int) (seekBar.getProgress() * player.getFullVoiceLength() / 100));
                            mBinding.playedTimestamp.setText(TimeUtil.formatSecondToMMSS((player.getFullVoiceLength() - player.getRemainedVoiceLength()) / 1000));
                            mBinding.remainedLength.setText(TimeUtil.formatSecondToMMSS(player.getRemainedVoiceLength() / 1000));
                        }
                    }
                });
            }
        });
        binding.bindRecycleView.register(Divide.class, R.layout.item_teacher_detail_divide, BR.divide, new ModelBasedView.Binder<ItemTeacherDetailDivideBinding, Divide>() {

            @Override
            public void bind(final ItemTeacherDetailDivideBinding itemTeacherDetailDivideBinding, final Divide divide) {
                itemTeacherDetailDivideBinding.tvExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 5 follows the teacher (0), the course divider (1) and the three
                        // shown courses (2 to 4), so the hidden courses appear right after the
                        // third.
                        detailList.addAll(5, hideCourseList);
                        // The review divider, which carried unfold while courses were hidden, is
                        // cleared once they are shown.
                        mDivide1.setUnfold(false);
                        itemTeacherDetailDivideBinding.tvExpand.setVisibility(View.GONE);
                    }
                });
            }
        });

        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // Appends only after at least one review is loaded. The return value is computed
                // before the new page arrives, so it compares the count before this page with
                // totalCount.
                if (reviewList.size() != 0) {
                    getReviewList();
                    return reviewList.size() < totalCount;
                } else {
                    return false;
                }
            }

            @Override
            public void startLoad() {
                // A refresh reloads everything and stops any playback, since the rows are about to
                // be replaced.
                loadData();
                if (player.isPlaying()) {
                    player.stopPlay();
                }
            }
        });
    }

    /**
     * Builds a review row listener whose callbacks only act when the row's review is
     * currentItemReview.
     */
    private NPMediaPlayer.NPMediaPlayListener getItemReviewPlayListener(final ItemTeacherDetailReviewBinding mBinding) {
        NPMediaPlayer.NPMediaPlayListener listener = new NPMediaPlayer.NPMediaPlayListener() {
            @Override
            public void onPrepare() {
                if (mBinding.getReview() == currentItemReview && mBinding.getReview().voiceStatus.get() != VoiceStatus.PREPARE.value) {
                    mBinding.getReview().voiceStatus.set(VoiceStatus.PREPARE.value);
                    // Shows the record's stored length while preparing, before the player knows
                    // the full length.
                    mBinding.remainedLength.setText(TimeUtil.formatSecondToMMSS(currentItemReview.getReview().getVoiceRecord().getLength()));
                }
            }

            @Override
            public void onPlaying(long position) {
                if (mBinding.getReview() == currentItemReview) {
                    if (mBinding.getReview().voiceStatus.get() != VoiceStatus.PLAYING.value) {
                        mBinding.getReview().voiceStatus.set(VoiceStatus.PLAYING.value);
                    }
                    // Position is used as the remaining time here, matching the rebind formula:
                    // full 60,000 and position 45,000 show 00:15 played, 00:45 remaining and
                    // progress 25.
                    mBinding.playedTimestamp.setText(TimeUtil.formatSecondToMMSS((player.getFullVoiceLength() - position) / 1000));
                    mBinding.remainedLength.setText(TimeUtil.formatSecondToMMSS(position / 1000));
                    if (!isSeekingVoice) {
                        mBinding.seekBar.setProgress(100 - (int) (position * 100 / (player.getFullVoiceLength() > 1 ? player.getFullVoiceLength() : 1)));
                    }
                }
            }

            @Override
            public void onPause() {
                if (checkUiExisting() && mBinding.getReview() == currentItemReview && mBinding.getReview().voiceStatus.get() != VoiceStatus.PAUSE.value) {
                    mBinding.getReview().voiceStatus.set(VoiceStatus.PAUSE.value);
                }
            }

            @Override
            public void onStop() {
                // Stopping releases ownership so no row treats itself as current, then resets the
                // times to 0 and the record's full length.
                if (checkUiExisting() && mBinding.getReview() == currentItemReview) {
                    currentItemReview = null;
                    if (mBinding.getReview().voiceStatus.get() != VoiceStatus.STOP.value) {
                        mBinding.getReview().voiceStatus.set(VoiceStatus.STOP.value);
                    }
                    mBinding.playedTimestamp.setText(TimeUtil.formatSecondToMMSS(0));
                    mBinding.remainedLength.setText(TimeUtil.formatSecondToMMSS(mBinding.getReview().getReview().getVoiceRecord().getLength()));
                }
            }

            @Override
            public void onBufferingUpdate(int bufferingPercent) {
                if (mBinding.getReview() == currentItemReview) {
                    // The seek bar's secondary progress shows the buffered percentage.
                    mBinding.seekBar.setSecondaryProgress(bufferingPercent);
                }
            }
        };
        return listener;
    }

    private void postPlayVoiceRecordMsg(long voiceRecordId) {
        // Tells the server a voice record was played; the result is not used.
        server.postRequest(new PlayVoiceRecordMessage(voiceRecordId), new ServerResultEvent<PlayVoiceRecordMessage>() {
            @Override
            public void onResult(ServerResult<PlayVoiceRecordMessage> serverResult) {

            }
        }, null);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Stops playback when the fragment leaves, and releases the player unless the page was
        // opened from the voice records screen.
        if (player.isPlaying()) {
            player.stopPlay();
        }
        if (!isFromVoiceRecordsFragment) {
            player.releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, not stopped, so the owning row keeps its state.
        if (player.isPlaying()) {
            player.pausePlay();
        }
    }

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected void initTitleBar() {
        // Makes the title bar transparent and adds a menu button that opens the report menu.
        super.initTitleBar();
        mContainerActivity.setTransparentTitle();
        mContainerActivity.setRightTitle("", getResources().getDrawable(R.drawable.btn_menu), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        binding.bindRecycleView.setPositionChangeListener(new BindingRecyclerView.PositionChangeListener() {
            @Override
            public void positionUpdated(int positionStart, int positionEnd, int viewHeight, int topOffset, List<RecyclerView.ViewHolder> viewHolders) {
                // The loading state is skipped. The title bar fades in over the first 300 dp of scroll:
                // with a 150 dp scroll (in px) the ratio is 0.5.
                if (topOffset < 0 && binding.bindRecycleView.getLoadState() != BindingRecyclerView.Status_Loading) {
                    mContainerActivity.setTitleBarWithScroll(-topOffset * 1f / ScreenUtil.dip2px(300), R.drawable.icon_next_2, R.drawable.btn_menu);
                }
            }
        });
    }

    private void showMenu() {
        // Needs both the activity and a loaded teacher, since the menu shows the teacher's
        // blacklist state.
        if (mContainerActivity == null) {
            return;
        }
        if (teacher == null) {
            return;
        }
        ReportMenuBinding menuBinding = DataBindingUtil.inflate(LayoutInflater.from(mContainerActivity), R.layout.report_menu, null, false);
        menuBinding.setInBlackList(teacher.getInBlacklist());
        // A focusable 100 x 100 dp popup under the right title text, shifted 70 dp left. The
        // transparent background with outside touch lets a tap outside dismiss it.
        final PopupWindow popupMenu = new PopupWindow(menuBinding.getRoot(), ScreenUtil.dip2px(100), ScreenUtil.dip2px(100), true);
        popupMenu.setTouchable(true);
        popupMenu.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes touches on to the popup's own views.
                return false;
            }
        });
        popupMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupMenu.setOutsideTouchable(true);
        popupMenu.showAsDropDown(mContainerActivity.getTitleView().findViewById(R.id.text_right), -ScreenUtil.dip2px(70), 0);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_report:
                        if (checkLogin()) {
                            // Report opens with the teacher's id as a string. The blacklist item
                            // sends the opposite of the current state, so it toggles. The popup is
                            // dismissed after any click, even when the login check fails.
                            ReactNativeRouter.staticNavigateForResult(mContainerActivity, null, "Report", "", String.valueOf(userId), "Report");
                        }
                        break;
                    case R.id.tv_defriend:
                        if (checkLogin()) {
                            deFriend(userId, !teacher.getInBlacklist());
                        }
                        break;
                }
                popupMenu.dismiss();
            }
        };
        menuBinding.tvReport.setOnClickListener(onClickListener);
        menuBinding.tvDefriend.setOnClickListener(onClickListener);
    }

    private void deFriend(long targetUserId, boolean inBlacklist) {
        // On success the teacher is replaced by the returned target user, so the next menu and
        // call check see the new blacklist state. The toast text follows that new state.
        server.postRequest(new AddBlacklistMessage(targetUserId, inBlacklist), new ServerResultEvent<AddBlacklistMessage>() {
            @Override
            public void onResult(ServerResult<AddBlacklistMessage> serverResult) {
                if (checkUiExisting()) {
                    if (serverResult.success) {
                        teacher = serverResult.result.getTargetUser();
                        CustomToast.showToast(mContainerActivity, teacher.getInBlacklist() ? R.string.label_hint_student_defriend_success : R.string.label_hint_student_cancel_defriend_success, 5);
                    } else {
                        CustomToast.showToast(mContainerActivity, R.string.label_htin_action_failed, 5);
                    }

                }
            }
        }, null);
    }


    @Override
    protected boolean canSeeThisPage() {
        return true;
    }

    private void getTeacherData() {
        // The optional "teacher" JSON and "isFromVoiceRecordsFragment" flag come from jsonData;
        // any exception while reading them is printed and ignored.
        try {
            if (jsonData.has("teacher")) {
                org.json.JSONObject commentJSON = jsonData.optJSONObject("teacher");
                teacher = new UserPublicProfile(commentJSON);
            }
            if (jsonData.has("isFromVoiceRecordsFragment")) {
                isFromVoiceRecordsFragment = (Boolean) jsonData.get("isFromVoiceRecordsFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBundle != null) {
            // The bundle id is overridden by the passed teacher's own id when that is present.
            userId = mBundle.getLong("id");
        }
        if (teacher != null && teacher.getUserId() != null) {
            userId = teacher.getUserId();
            // Putting the passed teacher in the list and setting the buttons at once shows the
            // header before any server reply.
            detailList.add(teacher);
            setBottomButtons();
        }
    }

    private void loadData() {
        // Resetting currentPage to -1 forces the first page request even when the old reviewList
        // size already reached totalCount.
        currentPage = -1;
        reviewList.clear();
        courseList.clear();
        // Each of these three requests must call notifyList once per load; the review request does
        // so only for page 0.
        getRemoteTeacher();
        getCourseList();
        getReviewList();
        if (mItemTeacherDetailHeadBinding != null) {
            mItemTeacherDetailHeadBinding.tvExpand.setVisibility(View.VISIBLE);
        }
    }


    private void getRemoteTeacher() {
        server.postRequest(new GetUserPublicProfileMessage(userId), new ServerResultEvent<GetUserPublicProfileMessage>() {
            @Override
            public void onResult(ServerResult<GetUserPublicProfileMessage> serverResult) {
                if (checkUiExisting()) {
                    if (serverResult.success) {
                        // Collapses the summary back to 6 lines and stops the voice animation
                        // before the new profile is shown.
                        if (mItemTeacherDetailHeadBinding != null) {
                            mItemTeacherDetailHeadBinding.tvSummary.setMaxLines(6);
                            AnimationDrawable animationDrawable = (AnimationDrawable) mItemTeacherDetailHeadBinding.ivVoice.getBackground();
                            if (animationDrawable != null) {
                                mItemTeacherDetailHeadBinding.ivVoice.setBackground(getResources().getDrawable(R.drawable.voice_play));
                                animationDrawable.stop();
                            }
                        }
                        teacher = serverResult.result.getUser();
                        // userId, title and buttons are only updated when the fetched user is a
                        // teacher.
                        if (teacher.isIsTeacher()) {
                            userId = teacher.getUserId();
                            if (mContainerActivity != null) {
                                mContainerActivity.setTitleName(teacher.getName());
                            }
                            setBottomButtons();
                        }
                    } else {
                        CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                    }
                    // Called after failure too, so a failed request still counts toward the three
                    // replies and the rebuild still happens.
                    notifyList();
                }
            }
        }, null);
    }

    private void getCourseList() {
        server.postRequest(new TeacherCoursesMessage(userId), new ServerResultEvent<TeacherCoursesMessage>() {
            @Override
            public void onResult(ServerResult<TeacherCoursesMessage> serverResult) {
                if (checkUiExisting()) {
                    if (serverResult.success) {
                        if (serverResult.result != null) {
                            // Replaces courseList with the server's list when the result is
                            // present; on failure the cleared list stays empty.
                            courseList = serverResult.result.getCourses();
                        }
                    } else {
                        CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                    }
                    notifyList();
                }
            }
        }, null);
    }

    private void getReviewList() {
        // Requests only while more reviews remain, or for the first page after a reset.
        if (reviewList.size() < totalCount || currentPage == -1) {
            currentPage++;
            // The page is captured so a reply can be matched against currentPage when it arrives.
            final int page = currentPage;
            server.postRequest(new getTeacherReviewsMessage(userId, currentPage, pageCount), new ServerResultEvent<getTeacherReviewsMessage>() {
                @Override
                public void onResult(ServerResult<getTeacherReviewsMessage> serverResult) {
                    if (checkUiExisting()) {
                        // A reply to a page sent before a refresh is dropped.
                        if (page != currentPage) {
                            return;
                        }
                        if (serverResult.success) {
                            totalCount = serverResult.result.getTotalCount();
                            List<ItemTeacherDetailReview> models = generateItemReviewList(serverResult.result.getReviews());
                            // Page 0 only goes into reviewList because the rebuild in notifyList
                            // adds it; later pages are appended to the shown list directly.
                            if (currentPage == 0) {
                                reviewList.addAll(models);
                            } else {
                                reviewList.addAll(models);
                                detailList.addAll(models);
                            }
                        } else {
                            // Rolling back the page makes the next append ask for the same page
                            // again; a failed page 0 returns to -1.
                            currentPage--;
                            CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                        }
                        if (page == 0) {
                            notifyList();
                        }
                        // Ends the refresh or load-more spinner whatever the result.
                        binding.bindRecycleView.loadComplete();
                    }
                }
            }, null);
        }
    }

    /**
     * Wraps each server review in an item model that carries its observable voice status.
     */
    private List<ItemTeacherDetailReview> generateItemReviewList(List<Review> reviews) {
        List<ItemTeacherDetailReview> itemReviewList = new ArrayList<ItemTeacherDetailReview>();
        for (Review review : reviews) {
            ItemTeacherDetailReview itemReview = new ItemTeacherDetailReview(review);
            itemReviewList.add(itemReview);
        }
        return itemReviewList;
    }

    private void setBottomButtons() {

        // Price is divided by 100 and ".0" is stripped: 5000 gives "50.0", shown as "50", while
        // 5050 stays "50.5".
        String text = getString(R.string.label_btn_call_teacher, teacher.getTeacher().getPrice() / 100f);
        binding.tvCall.setText(text.replace(".0", ""));
        // A signed-in teacher sees both buttons gray and without click handlers.
        if (UserManager.getActiveUser() != null && UserManager.getActiveUser().isIsTeacher()) {
            binding.appointmentBtn.setBackground(mContainerActivity.getResources().getDrawable(R.drawable.button_shape_gray));
            binding.appointmentBtn.setOnClickListener(null);
            binding.callButton.setBackground(mContainerActivity.getResources().getDrawable(R.drawable.button_shape_gray));
            binding.callButton.setOnClickListener(null);
        } else {
            binding.appointmentBtn.setBackground(mContainerActivity.getResources().getDrawable(R.drawable.shape_rect_solid_yellow_r_20));
            binding.appointmentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teacher != null) {
                        if (UserManager.getActiveUser() == null || !UserManager.checkLogin()) {
                            // Users who are not logged in are sent to the login screen with
                            // request code 101 instead of the booking screen.
                            ReactNativeCustomTitleBarFragment.showJSpageInCustomActivity(BaseApplication.getCurrentActivity(), LoginActivity.class, "Login", MyApplication.getInstance().getString(R.string.title_login), null, MyApplication.getInstance().getString(R.string.label_btn_go_register), null, "Alert", "RegisterEvent", 101, null);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("teacherId", teacher.getUserId());
                            ReactNativeRouter.staticStartNative(mContainerActivity, null, "AppointmentTeacher", jsonObject.toString());
                        }
                    }
                }
            });

            binding.callButton.setBackground(mContainerActivity.getResources().getDrawable(R.drawable.button_shape_blue));
            binding.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: network, login, blacklist, the stored "has_call" flag
                    // being "1", teacher status AVAILABLE, then balance. With price 5000 the user
                    // needs money of at least 10000; with no active user the call goes ahead.
                    if (!NetworkUtil.isNetAvailable(mContainerActivity)) {
                        CustomToast.showToast(mContainerActivity, getString(R.string.error_connect_fail), 5);
                    } else {
                        if (checkLogin()) {
                            if (teacher.getInBlacklist()) {
                                CustomToast.showToast(mContainerActivity, getString(R.string.label_htin_teacher_already_defriend), 5);
                            } else if (NativeStorageModule.getData("has_call") != null && NativeStorageModule.getData("has_call").equals("1")) {
                                CustomToast.showToast(mContainerActivity, getString(R.string.error_is_calling), 5);
                            } else if (teacher.getTeacher().getStatus() != TeacherStatus.AVAILABLE) {
                                CustomToast.showToast(mContainerActivity, getString(R.string.error_calling_teacher_not_available), 5);
                            } else if (UserManager.getActiveUser() == null || UserManager.getActiveUser().getMoney() >= teacher.getTeacher().getPrice() * 2) {
                                ReactNativeVoipRouter.callTeacher(mContainerActivity, userId, 0l);
                            } else {
                                showLittleMoneyAlertDialog(getString(R.string.error_require_recharge));
                            }
                        }
                    }
                }
            });
        }
    }


    private void showLittleMoneyAlertDialog(String content) {
        // The dialog's button opens the Balance screen so the user can recharge.
        DialogHelper.showLittleMoneyAlert(mContainerActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReactNativeRouter.staticNavigateForResult(mContainerActivity, null, "Balance", "Balance", null, "Balance");
            }
        }, content);
    }

    // Rebuilds the list once the teacher, course and first review responses have all arrived
    private void notifyList() {
        countGet++;
        // Builds a fresh list: teacher at 0, then when courses exist a course divider at 1 with up
        // to three courses from 2, then the review divider and the loaded reviews.
        if (countGet == 3) {
            countGet = 0;
            detailList = new ObservableArrayList();
            binding.bindRecycleView.setModelList(detailList);
            detailList.add(teacher);
            hideCourseList = null;
            if (!courseList.isEmpty()) {
                // The course divider is always created with unfold false.
                detailList.add(1, new Divide(false, getString(R.string.label_student_his_course), "course"));
                if (courseList.size() > 3) {
                    // Only the first three courses are shown; the rest are kept in hideCourseList
                    // for the divider's expand button. With 7 courses, items 3..6 are hidden and
                    // 0..2 are shown. The hidden courses are copied into their own list.
                    hideCourseList = new ArrayList<>(courseList.subList(3, courseList.size()));
                    courseList = courseList.subList(0, 3);
                }
                detailList.addAll(2, courseList);
            }
            // hideCourseList is reset on every rebuild, so the review divider is only marked as
            // unfolded when this rebuild has more than three courses.
            mDivide1 = new Divide(hideCourseList != null, mContainerActivity.getString(R.string.label_value_review_count, totalCount), "review");
            detailList.add(mDivide1);
            detailList.addAll(reviewList);
        }
    }


    /**
     * Section header model for the list. The tag is "course" or "review". unfold is true only on a
     * review divider built while courses are hidden, and its expand click inserts them at index 5.
     */
    public class Divide {
        private boolean unfold;
        private String smallTitle;
        private String tag;

        public Divide(boolean unfold, String smallTitle, String tag) {
            this.unfold = unfold;
            this.smallTitle = smallTitle;
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isUnfold() {
            return unfold;
        }

        public void setUnfold(boolean unfold) {
            this.unfold = unfold;
        }

        public String getSmallTitle() {
            return smallTitle;
        }

        public void setSmallTitle(String smallTitle) {
            this.smallTitle = smallTitle;
        }

    }
}
