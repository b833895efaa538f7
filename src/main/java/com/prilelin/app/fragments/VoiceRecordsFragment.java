/*
 * Shows a paged list of the logged-in user's voice records, plays one record at a time through the
 * shared NPMediaPlayer, and lets each row be shared. Pages come from loadData, which runs on
 * pull-to-refresh (startLoad resets the page to -1) and on append; the fields hold the page
 * counter, the server's total count and the list. currentItemVoiceRecord marks the one row the
 * player belongs to. Each bound row builds its own player listener, and that listener changes the
 * row only while the row's model is still the current one. When a current row is bound, it reads
 * position and buffering back from the player, so reused views show the right progress.
 */
package com.prilelin.app.fragments;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.bean.ItemVoiceRecord;
import com.prilelin.app.bean.VoiceStatus;
import com.prilelin.app.databinding.FragmentVoiceRecordsBinding;
import com.prilelin.app.databinding.ItemVoiceRecordBinding;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.app.util.NPMediaPlayer;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.TimeUtil;
import com.prilelin.app.util.UMShareConstant;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.app.view.UMShareDialog;
import com.prilelin.generatedAPI.API.model.VoiceRecord;
import com.prilelin.generatedAPI.API.voiceRecord.GetVoiceRecordsMessage;
import com.prilelin.generatedAPI.API.voiceRecord.PlayVoiceRecordMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class VoiceRecordsFragment extends BaseRootFragment<FragmentVoiceRecordsBinding> {

    private final String TAG = "VoiceRecordsFragment";
    private ObservableList<ItemVoiceRecord> recordsList;
    /**
     * -1 means no page has been requested yet. loadData increments before sending, so the first
     * request asks for page 0.
     */
    private int currentPage = -1;
    /**
     * Page size sent with each GetVoiceRecordsMessage.
     */
    private final int PAGE_COUNT = 10;
    /**
     * Total reported by the last successful response. loadData stops fetching once the list size
     * reaches it.
     */
    private int totalCount = 0;
    /**
     * Set once the empty-list placeholder is registered, so it is registered only after the first
     * successful response and only once.
     */
    private boolean hasBlank = false;
    private UMShareDialog shareDialog;
    private NPMediaPlayer player;
    /**
     * True while the user drags any seek bar. Progress updates then skip setProgress so the thumb
     * is not pulled away from the finger.
     */
    private boolean isSeekingVoice = false;
    /**
     * The row whose playback state the player's callbacks may change. onStop resets it to null.
     */
    private ItemVoiceRecord currentItemVoiceRecord = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_records;
    }

    @Override
    protected void setBindings() {
        player = NPMediaPlayer.getInstance(getActivity());
        recordsList = new ObservableArrayList<>();
        binding.setTitle(getString(R.string.home_btn_label_record));
        binding.bindRecycleView.setModelList(recordsList);
        initRecyclerView();
        // The refresh is started only for a logged-in user. It is posted 500 ms later, on a
        // Handler created on this thread.
        if (UserManager.getActiveUser() != null && UserManager.checkLogin()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.bindRecycleView.startRefresh();
                }
            }, 500L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getActiveUser() != null && UserManager.checkLogin()) {
            // A logged-in user gets a refresh only when nothing is loaded yet, so coming back to
            // the page keeps the list. Logging out empties the list.
            if (recordsList.size() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.bindRecycleView.startRefresh();
                    }
                }, 500L);
            }
        } else {
            if (recordsList.size() > 0) {
                recordsList.clear();
                binding.bindRecycleView.setModelList(recordsList);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The share dialog lives in a field so it can be dismissed here.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    private void initRecyclerView() {
        // The refresh header only starts the ring's frame animation, and only when the ring's
        // background is an AnimationDrawable.
        binding.bindRecycleView.registerRefreshHeader(R.layout.pull_to_refresh_header, BR.header, new ModelBasedView.Binder<PullToRefreshHeaderBinding, BindingRecyclerView.LoadState>() {
            @Override
            public void bind(PullToRefreshHeaderBinding viewDataBinding, BindingRecyclerView.LoadState loadState) {
                Drawable background = viewDataBinding.ring.getBackground();
                if (background instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) background;
                    frameAnimation.start();
                }
            }
        });
        binding.bindRecycleView.register(ItemVoiceRecord.class, R.layout.item_voice_record, BR.itemVoiceRecord, new ModelBasedView.ComplexBinder<ItemVoiceRecordBinding, ItemVoiceRecord>() {
            @Override
            public int getSpanSize(ItemVoiceRecord voiceRecord) {
                return 0;
            }

            @Override
            public void bind(final ItemVoiceRecordBinding mBinding, final ItemVoiceRecord voiceRecord) {
                // The player controls are hidden for any row whose status is STOP.
                mBinding.voiceContainer.setVisibility(voiceRecord.voiceStatus.get() == VoiceStatus.STOP.value ? View.GONE : View.VISIBLE);
                mBinding.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject jsonObject = new JSONObject();
                        // Opens the TeacherDetail screen with the record's recipient as JSON, plus
                        // a flag naming this fragment as the caller.
                        jsonObject.put("teacher", voiceRecord.getVoiceRecord().getTo().getJsonMap());
                        jsonObject.put("isFromVoiceRecordsFragment", true);
                        ReactNativeRouter.staticStartNative(getActivity(), null, "TeacherDetail", jsonObject.toString());
                    }
                });
                final NPMediaPlayer.NPMediaPlayListener listener = getMediaPlayListener(mBinding);
                final String voiceUrl = mBinding.getItemVoiceRecord().getVoiceRecord().getPath();
                // A row that is not current is forced to STOP, so a reused view cannot keep
                // another row's state. The current row copies the player's status, times, progress
                // and buffering, and reattaches this binding's listener so callbacks update the
                // view now on screen.
                if (currentItemVoiceRecord != voiceRecord) {
                    voiceRecord.voiceStatus.set(VoiceStatus.STOP.value);
                } else {
                    voiceRecord.voiceStatus.set(player.getVoiceStatus().value);
                    mBinding.playedTimestamp.setText(TimeUtil.formatSecondToHHMMSS((player.getFullVoiceLength() - player.getRemainedVoiceLength()) / 1000));
                    mBinding.remainedLength.setText(TimeUtil.formatSecondToHHMMSS(player.getRemainedVoiceLength() / 1000));
                    if (!isSeekingVoice) {
                        // Progress is the played share in percent. With a full length of 60000 ms
                        // and 15000 ms remaining, 100 - 100*15000/60000 = 75. The divisor is at
                        // least 1, so a length of 0 cannot divide by zero.
                        mBinding.seekBar.setProgress(100 - (int) ((100 * player.getRemainedVoiceLength()) / (player.getFullVoiceLength() > 1 ? player.getFullVoiceLength() : 1)));
                    }
                    mBinding.seekBar.setSecondaryProgress(player.getBufferingPercent());
                    player.setListener(listener);
                }
                mBinding.topContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both branches of the isPlaying check act the same. A row that is not
                        // stopped is stopped. A stopped row first stops whatever is playing, then
                        // becomes current, reports the play to the server, takes the listener,
                        // resets its bar and starts its URL. stopPlay runs before
                        // currentItemVoiceRecord changes, so an onStop delivered during that call
                        // still matches the old row.
                        if (player.isPlaying()) {
                            if (voiceRecord.voiceStatus.get() != VoiceStatus.STOP.value) {
                                player.stopPlay();
                            } else {
                                player.stopPlay();
                                currentItemVoiceRecord = voiceRecord;
                                postPlayVoiceRecordMsg(voiceRecord.getVoiceRecord().getId());
                                player.setListener(listener);
                                mBinding.seekBar.setProgress(0);
                                player.startPlay(voiceUrl);
                            }
                        } else {
                            if (voiceRecord.voiceStatus.get() != VoiceStatus.STOP.value) {
                                player.stopPlay();
                            } else {
                                player.stopPlay();
                                currentItemVoiceRecord = voiceRecord;
                                postPlayVoiceRecordMsg(voiceRecord.getVoiceRecord().getId());
                                player.setListener(listener);
                                mBinding.seekBar.setProgress(0);
                                player.startPlay(voiceUrl);
                            }
                        }
                    }
                });
                mBinding.playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pauses only when this row shows PLAYING and the player agrees. Every
                        // other case calls startPlay with this row's URL.
                        if (voiceRecord.voiceStatus.get() == VoiceStatus.PLAYING.value && player.isPlaying()) {
                            player.pausePlay();
                        } else {
                            player.startPlay(voiceUrl);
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
                        // The flag is cleared first, so later onPlaying calls move the bar again.
                        isSeekingVoice = false;
                        if (player.getFullVoiceLength() > 0) {
                            // Percent is turned into milliseconds: progress 40 on a 90000 ms
                            // record seeks to 40*90000/100 = 36000. Nothing happens while the full
                            // length is 0.
                            player.seekTo((int) (seekBar.getProgress() * player.getFullVoiceLength() / 100));
                            mBinding.playedTimestamp.setText(TimeUtil.formatSecondToHHMMSS((player.getFullVoiceLength() - player.getRemainedVoiceLength()) / 1000));
                            mBinding.remainedLength.setText(TimeUtil.formatSecondToHHMMSS(player.getRemainedVoiceLength() / 1000));
                        }
                    }
                });
                mBinding.shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new dialog is made on each click and stored so that onPause can
                        // dismiss it.
                        shareDialog = UMShareDialog.newInstance();
                        shareDialog.setListener(new UMShareDialog.ItemClickListener() {
                            @Override
                            public void onItemClick(SHARE_MEDIA shareMedia) {
                                ShareAction shareAction = new ShareAction(getActivity());
                                shareAction.setCallback(new UMShareListener() {
                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        CustomToast.showToast(getActivity(), R.string.label_share_success, 3);
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        CustomToast.showToast(getActivity(), R.string.label_share_cancel, 3);
                                    }
                                });
                                // The share link uses the record id. Title and text use the
                                // recipient's name.
                                String targetUrl = UMShareConstant.getRecordShareUrl(voiceRecord.getVoiceRecord().getId());
                                String title = UMShareConstant.getRecordShareTitle(voiceRecord.getVoiceRecord().getTo().getName());
                                String content = UMShareConstant.getRecordShareContent(voiceRecord.getVoiceRecord().getTo().getName());
                                shareAction
                                        .withTitle(title)
                                        .withText(content)
                                        .withMedia(new UMImage(getActivity(), R.drawable.share))
                                        .withTargetUrl(targetUrl)
                                        .setPlatform(shareMedia)
                                        .share();
                            }
                        }).show(getChildFragmentManager(), "share_dialog");
                    }
                });
            }
        });
        // Footer shown while more pages are appended.
        binding.bindRecycleView.registerFooter(R.layout.layout_loadmore_footer, BR.footer);
        binding.bindRecycleView.setOnLoadStateChangeListener(new BindingRecyclerView.OnLoadStateChangeListener() {
            @Override
            public boolean startAppend() {
                // A new page is requested only if no append is already running. The return value
                // compares the list with totalCount from the last finished response, because
                // loadData answers later.
                if (binding.bindRecycleView.getLoadState() != BindingRecyclerView.Status_Appending) {
                    loadData();
                }
                return recordsList.size() < totalCount;
            }

            @Override
            public void startLoad() {
                // Resetting to -1 makes loadData skip its end-of-list check and request page 0.
                // Any playing record is stopped.
                currentPage = -1;
                loadData();
                if (player.isPlaying()) {
                    player.stopPlay();
                }
            }
        });
    }


    /**
     * Tells the server that a record was played. The answer is not used.
     */
    private void postPlayVoiceRecordMsg(long voiceRecordId) {
        PlayVoiceRecordMessage msg = new PlayVoiceRecordMessage(voiceRecordId);
        server.postRequest(msg, new ServerResultEvent<PlayVoiceRecordMessage>() {
                    @Override
                    public void onResult(ServerResult<PlayVoiceRecordMessage> result) {
                    }
                },
                null
        );
    }

    /**
     * Every callback first checks that this binding still shows the current record, so listeners
     * left over from other rows change nothing.
     */
    private NPMediaPlayer.NPMediaPlayListener getMediaPlayListener(final ItemVoiceRecordBinding itemBinding) {
        return new NPMediaPlayer.NPMediaPlayListener() {
            @Override
            public void onPrepare() {
                if (itemBinding.getItemVoiceRecord() == currentItemVoiceRecord) {
                    if (itemBinding.getItemVoiceRecord().voiceStatus.get() != VoiceStatus.PREPARE.value) {
                        itemBinding.getItemVoiceRecord().voiceStatus.set(VoiceStatus.PREPARE.value);
                        // Before playback starts, the record's own length in seconds is shown as
                        // the time remaining.
                        itemBinding.remainedLength.setText(TimeUtil.formatSecondToHHMMSS(currentItemVoiceRecord.getVoiceRecord().getLength()));
                    }
                }
            }

            @Override
            public void onPlaying(long remained) {
                if (itemBinding.getItemVoiceRecord() == currentItemVoiceRecord) {
                    if (itemBinding.getItemVoiceRecord().voiceStatus.get() != VoiceStatus.PLAYING.value) {
                        itemBinding.getItemVoiceRecord().voiceStatus.set(VoiceStatus.PLAYING.value);
                    }
                    // remained is in milliseconds. With a full length of 60000 and 45000
                    // remaining, the labels show 15 s played and 45 s left.
                    itemBinding.playedTimestamp.setText(TimeUtil.formatSecondToHHMMSS((player.getFullVoiceLength() - remained) / 1000));
                    itemBinding.remainedLength.setText(TimeUtil.formatSecondToHHMMSS(remained / 1000));
                    if (!isSeekingVoice) {
                        itemBinding.seekBar.setProgress(100 - (int) ((100 * remained) / (player.getFullVoiceLength() > 1 ? player.getFullVoiceLength() : 1)));
                    }
                }
            }

            @Override
            public void onPause() {
                if (itemBinding.getItemVoiceRecord() == currentItemVoiceRecord) {
                    if (itemBinding.getItemVoiceRecord().voiceStatus.get() != VoiceStatus.PAUSE.value) {
                        itemBinding.getItemVoiceRecord().voiceStatus.set(VoiceStatus.PAUSE.value);
                    }
                }
            }

            @Override
            public void onStop() {
                if (itemBinding.getItemVoiceRecord() == currentItemVoiceRecord) {
                    if (itemBinding.getItemVoiceRecord().voiceStatus.get() != VoiceStatus.STOP.value) {
                        itemBinding.getItemVoiceRecord().voiceStatus.set(VoiceStatus.STOP.value);
                    }
                    // Clearing the current row makes later callbacks from this listener do
                    // nothing, and the labels go back to 0 played and the full length.
                    currentItemVoiceRecord = null;
                    itemBinding.playedTimestamp.setText(TimeUtil.formatSecondToHHMMSS(0));
                    itemBinding.remainedLength.setText(TimeUtil.formatSecondToHHMMSS(itemBinding.getItemVoiceRecord().getVoiceRecord().getLength()));
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (itemBinding.getItemVoiceRecord() == currentItemVoiceRecord) {
                    itemBinding.seekBar.setSecondaryProgress(percent);
                }
            }
        };
    }

    private void loadData() {
        // Stops once every record is loaded, unless a refresh has set the page to -1.
        if (recordsList.size() >= totalCount && currentPage != -1) {
            return;
        }
        // currentPage is advanced before the response arrives. A failed request steps it back, so
        // the same page is requested again.
        currentPage++;
        // The page is captured so that a failure steps back only if no other request has moved
        // currentPage since.
        final int requestedPage = currentPage;
        server.postRequest(new GetVoiceRecordsMessage(currentPage, PAGE_COUNT),
                new ServerResultEvent<GetVoiceRecordsMessage>() {
                    @Override
                    public void onResult(ServerResult<GetVoiceRecordsMessage> result) {
                        if (!result.success && currentPage == requestedPage) {
                            currentPage--;
                        }
                        // The UI is left alone when checkUiExisting reports it gone. loadComplete
                        // then does not run either.
                        if (checkUiExisting()) {
                            if (result.success) {
                                totalCount = result.result.getTotalCount();
                                if (!hasBlank && getActivity() != null) {
                                    binding.bindRecycleView.registerBlankPlaceholder(getString(R.string.text_empty_student_no_recording), R.layout.layout_blank, BR.text);
                                    hasBlank = true;
                                }
                                // Page 0 replaces the list instead of appending, which is what a
                                // refresh needs.
                                if (currentPage == 0) {
                                    recordsList.clear();
                                }
                                handleData(result.result.getRecords());
                            } else {
                                CustomToast.showToast(getActivity(), result.message, 3);
                            }
                            // Ends the refresh or append indicator after both success and failure.
                            binding.bindRecycleView.loadComplete();
                        }
                    }
                },
                null
        );
    }

    private void handleData(List<VoiceRecord> records) {
        for (VoiceRecord item : records) {
            // Each row gets a label made of the length and the record date.
            String timeDID = "时长 " + TimeUtil.formatSecondToHHMMSS(item.getLength()) +
                    " · " + TimeUtil.dateFormatYYYYMMDD(item.getRecordAt());
            recordsList.add(new ItemVoiceRecord(item, timeDID));
        }
        // The model list is set again only for the first page. Later pages grow the same
        // observable list.
        if (currentPage == 0) {
            binding.bindRecycleView.setModelList(recordsList);
        }
    }


    @Override
    protected boolean canSeeThisPage() {
        return true;
    }

    @Override
    protected int title() {
        return 0;
    }
}
