/*
 * Binds one review item layout to an ItemTeacherDetailReview bean, showing the reviewer's
 * portrait, name and promotion icon, the review time and text, and either a love score or voice
 * playback controls. Setters and observable callbacks only OR bits into mDirtyFlags and request a
 * rebind; executeBindings later takes and clears those bits and rewrites only the views whose
 * inputs changed. Listeners sit in five registration slots, on the bean, its nested Review, the
 * VoiceRecord, the reviewer profile and the voiceStatus ObservableInt, and are moved whenever one
 * of those nested objects is replaced. Instances come from the static inflate and bind methods,
 * which check the layout's root tag first.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;
import com.prilelin.app.bean.ItemTeacherDetailReview;
import com.prilelin.app.bean.VoiceStatus;
import com.prilelin.app.util.DataBinder;
import com.prilelin.app.util.TimeUtil;
import com.prilelin.generatedAPI.API.model.Review;
import com.prilelin.generatedAPI.API.model.UserInPromotion;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.model.VoiceRecord;

import java.util.Date;
import java.util.List;

/**
 * Low dirty bits name inputs: 0x1 nested review, 0x2 the bean, 0x4 voice record, 0x8 reviewer,
 * 0x10 voice status, 0x20 time, 0x40 content, 0x80 length, 0x100 played times, 0x200 portrait,
 * 0x400 name, 0x800 promotions, 0x1000 everything. Bits above 0x1000 are never stored in
 * mDirtyFlags; executeBindings sets them in its local copy to mark which branch values it must
 * compute.
 */
public class ItemTeacherDetailReviewBinding extends ViewDataBinding {
    /**
     * The layout has no included bindings, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four view ids to array slots 12 to 15; these views carry an id but no binding
     * expression, so mapBindings finds them by id instead of by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_voice, 12);
        sViewsWithIds.put(R.id.played_timestamp, 13);
        sViewsWithIds.put(R.id.seekBar, 14);
        sViewsWithIds.put(R.id.remained_length, 15);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout btnVoice;
    @NonNull
    public final android.widget.LinearLayout itemDetail;
    /**
     * ivVoice, playedTimestamp, seekBar and remainedLength are public and never written by
     * executeBindings, so any change to them comes from code that holds this binding.
     */
    @NonNull
    public final android.widget.ImageView ivVoice;
    /**
     * Views below that are private are written only by executeBindings.
     */
    @NonNull
    private final com.netease.nim.uikit.common.ui.imageview.CircleImageView portraitView;
    @NonNull
    private final com.prilelin.app.view.LoveScoreView loveScoreView;
    @NonNull
    private final android.widget.TextView nameView;
    @NonNull
    private final android.widget.ImageView promotionIcon;
    @NonNull
    private final android.widget.TextView timeView;
    @NonNull
    private final android.widget.TextView playedTimesView;
    @NonNull
    public final android.widget.ImageView playBtn;
    @NonNull
    public final android.widget.TextView playedTimestamp;
    @NonNull
    public final android.widget.TextView remainedLength;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.TextView textView2;
    @NonNull
    public final android.widget.TextView tvVoice;
    @NonNull
    public final android.widget.LinearLayout voiceContainer;
    // variables
    @Nullable
    private com.prilelin.app.bean.ItemTeacherDetailReview mReview;

    public ItemTeacherDetailReviewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five listener slots, matching the local field ids 0 to 4 handled in onFieldChange.
        super(bindingComponent, root, 5);
        // Walks the inflated tree and fills a 16-slot array; slots 0 to 11 come from binding tags
        // in the layout, 12 to 15 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnVoice = (android.widget.LinearLayout) bindings[6];
        // Clears the binding tag mapBindings used to locate the view; the four views found by id
        // skip this step.
        this.btnVoice.setTag(null);
        this.itemDetail = (android.widget.LinearLayout) bindings[0];
        this.itemDetail.setTag(null);
        this.ivVoice = (android.widget.ImageView) bindings[12];
        this.portraitView = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.portraitView.setTag(null);
        this.loveScoreView = (com.prilelin.app.view.LoveScoreView) bindings[11];
        this.loveScoreView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        this.promotionIcon = (android.widget.ImageView) bindings[3];
        this.promotionIcon.setTag(null);
        this.timeView = (android.widget.TextView) bindings[4];
        this.timeView.setTag(null);
        this.playedTimesView = (android.widget.TextView) bindings[8];
        this.playedTimesView.setTag(null);
        this.playBtn = (android.widget.ImageView) bindings[10];
        this.playBtn.setTag(null);
        this.playedTimestamp = (android.widget.TextView) bindings[13];
        this.remainedLength = (android.widget.TextView) bindings[15];
        this.seekBar = (android.widget.SeekBar) bindings[14];
        this.textView2 = (android.widget.TextView) bindings[5];
        this.textView2.setTag(null);
        this.tvVoice = (android.widget.TextView) bindings[7];
        this.tvVoice.setTag(null);
        this.voiceContainer = (android.widget.LinearLayout) bindings[9];
        this.voiceContainer.setTag(null);
        // Tags the root so the binding can later be looked up from its root view.
        setRootTag(root);
        // Replaces the all-ones initial dirty value with 0x1000 and schedules the first full
        // binding pass.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs because 0x1000 appears in every mask built from the low input bits,
     * so the next pass recomputes every bound view anyway.
     */
    @Override
    public void invalidateAll() {
        // mDirtyFlags is touched by setters, listener callbacks and executeBindings, all under
        // this same lock.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * True from the moment any dirty bit is set until executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 53, the same id setReview announces, is a variable of this layout; any other id
        // returns false.
        switch (variableId) {
            case 53 :
                setReview((com.prilelin.app.bean.ItemTeacherDetailReview) variable);
                return true;
        }
        return false;
    }

    /**
     * Registers slot 1 before storing so later property events from the new bean are heard; a null
     * bean unregisters that slot and the next pass shows the empty state with no voice, love score
     * visible and voice views GONE.
     */
    public void setReview(@Nullable com.prilelin.app.bean.ItemTeacherDetailReview Review) {
        updateRegistration(1, Review);
        this.mReview = Review;
        synchronized(this) {
            // Bit 0x2 lies in every top-level mask, so a new bean recomputes all views.
            mDirtyFlags |= 0x2L;
        }
        // Lets observers of this binding object learn that its review variable changed.
        notifyPropertyChanged(53);
        // Schedules executeBindings instead of running it here, so several setter calls collapse
        // into one pass.
        super.requestRebind();
    }
    @Nullable
    public com.prilelin.app.bean.ItemTeacherDetailReview getReview() {
        return mReview;
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 nested Review, 1 bean, 2
     * VoiceRecord, 3 reviewer, 4 voiceStatus. Returning true makes the base class request a
     * rebind; false means the event changes no bound view.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReviewInfo((com.prilelin.generatedAPI.API.model.Review) object, fieldId);
            case 1 :
                return onChangeReview((com.prilelin.app.bean.ItemTeacherDetailReview) object, fieldId);
            case 2 :
                return onChangeVoiceRecord((com.prilelin.generatedAPI.API.model.VoiceRecord) object, fieldId);
            case 3 :
                return onChangeReviewer((com.prilelin.generatedAPI.API.model.UserPublicProfile) object, fieldId);
            case 4 :
                return onChangeVoiceStatus((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is a whole-object change and marks 0x1 as if a new nested review arrived; single
     * properties map to their own bits: 14 content, 54 reviewer, 70 time, 83 voice record.
     */
    private boolean onChangeReviewInfo(com.prilelin.generatedAPI.API.model.Review ReviewInfo, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 14 :
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            case 54 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            case 70 :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            case 83 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * fieldId 0 marks 0x2 as if a new bean were set; 53 means the bean swapped its nested Review
     * and marks 0x1.
     */
    private boolean onChangeReview(com.prilelin.app.bean.ItemTeacherDetailReview Review, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 53 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Whole-record change marks 0x4; 35 is the length and 43 the played-times property.
     */
    private boolean onChangeVoiceRecord(com.prilelin.generatedAPI.API.model.VoiceRecord VoiceRecord, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            case 35 :
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            case 43 :
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }
    /**
     * Whole-profile change marks 0x8; 39 name, 44 portrait and 47 promotions each get their own
     * bit.
     */
    private boolean onChangeReviewer(com.prilelin.generatedAPI.API.model.UserPublicProfile Reviewer, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            case 39 :
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            case 44 :
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            case 47 :
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }
    /**
     * An ObservableInt reports changes with fieldId 0, so any set() marks 0x10, which reruns the
     * voice visibility and play-icon group under mask 0x1017.
     */
    private boolean onChangeVoiceStatus(android.databinding.ObservableInt VoiceStatus, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Reads each model value at most once per pass, guarded by masks that combine an input's bit
     * with the bits of every object on its path; values not read keep their null, zero or false
     * defaults, and those defaults are what gets written when a group is dirty but the data is
     * missing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock; a change arriving during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemTeacherDetailReview review = mReview;
        Review reviewInfo = null;
        Date reviewInfoTime = null;
        VoiceRecord voiceRecord = null;
        boolean hasVoice = false;
        int loveScoreVisibility = 0;
        UserPublicProfile reviewInfoReviewer = null;
        List<UserInPromotion> reviewerPromotions = null;
        int reviewerPromotionsCount = 0;
        int promotionIconVisibility = 0;
        String reviewerName = null;
        String reviewerPortrait = null;
        String reviewInfoContent = null;
        Long voiceRecordLength = null;
        String voiceRecordLengthFormatted = null;
        Long voiceRecordPlayedTimes = null;
        String voiceRecordPlayedTimesString = null;
        ObservableInt reviewVoiceStatus = null;
        int voiceStatusValue = 0;
        boolean isStop = false;
        boolean isPlaying = false;
        boolean isNotStop = false;
        boolean isPreparing = false;
        boolean isPlayingOrPreparing = false;
        int btnVoiceVisibility = 0;
        int voiceContainerVisibility = 0;
        String playedTimesText = null;
        String lengthText = null;
        Drawable playBtnDrawable = null;

        // Any low input bit; the high branch bits are never present at this point.
        if ((dirtyFlags & 0x1fffL) != 0) {
            if (review != null) {
                reviewInfo = review.getReview();
            }
            // Runs on every pass that touches the model, moving the slot-0 listener to the current
            // nested Review, or dropping it when the bean or its review is null.
            updateRegistration(0, reviewInfo);

            if ((dirtyFlags & 0x1023L) != 0) {
                if (reviewInfo != null) {
                    reviewInfoTime = reviewInfo.getTime();
                }
            }
            // Includes the length and played-times bits because those values are read through the
            // voice record fetched here.
            if ((dirtyFlags & 0x1197L) != 0) {
                if (reviewInfo != null) {
                    voiceRecord = reviewInfo.getVoiceRecord();
                }
                updateRegistration(2, voiceRecord);
                hasVoice = voiceRecord != null;

                // mark which conditional branches depend on the voice record
                if ((dirtyFlags & 0x1017L) != 0) {
                    if (hasVoice) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x800000L;
                    }
                }
                // Each group picks a hasVoice-true or hasVoice-false bit for its own value: 0x1007
                // love score, 0x1107 played times, 0x1087 length. The true bits later gate reading
                // the record's fields, so getLength and getPlayedTimes are called only when a
                // record exists.
                if ((dirtyFlags & 0x1007L) != 0) {
                    if (hasVoice) {
                        dirtyFlags |= 0x10000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x1107L) != 0) {
                    if (hasVoice) {
                        dirtyFlags |= 0x100000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                if ((dirtyFlags & 0x1087L) != 0) {
                    if (hasVoice) {
                        dirtyFlags |= 0x400000000L;
                    }
                    else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                if ((dirtyFlags & 0x1007L) != 0) {
                    // the score is hidden for voice reviews
                    loveScoreVisibility = hasVoice ? android.view.View.GONE : android.view.View.VISIBLE;
                }
            }
            // Reviewer values share mask 0x1e0b, and the slot-3 listener follows whichever profile
            // the review currently holds.
            if ((dirtyFlags & 0x1e0bL) != 0) {
                if (reviewInfo != null) {
                    reviewInfoReviewer = reviewInfo.getReviewer();
                }
                updateRegistration(3, reviewInfoReviewer);

                // Example: two promotions give a count of 2, so the icon is VISIBLE; a null
                // profile or null list leaves the count at 0 and the icon GONE.
                if ((dirtyFlags & 0x180bL) != 0) {
                    if (reviewInfoReviewer != null) {
                        reviewerPromotions = reviewInfoReviewer.getPromotions();
                    }
                    if (reviewerPromotions != null) {
                        reviewerPromotionsCount = reviewerPromotions.size();
                    }
                    boolean hasPromotions = reviewerPromotionsCount > 0;
                    if ((dirtyFlags & 0x180bL) != 0) {
                        if (hasPromotions) {
                            dirtyFlags |= 0x40000000L;
                        }
                        else {
                            dirtyFlags |= 0x20000000L;
                        }
                    }
                    promotionIconVisibility = hasPromotions ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x140bL) != 0) {
                    if (reviewInfoReviewer != null) {
                        reviewerName = reviewInfoReviewer.getName();
                    }
                }
                if ((dirtyFlags & 0x120bL) != 0) {
                    if (reviewInfoReviewer != null) {
                        reviewerPortrait = reviewInfoReviewer.getPortrait();
                    }
                }
            }
            if ((dirtyFlags & 0x1043L) != 0) {
                if (reviewInfo != null) {
                    reviewInfoContent = reviewInfo.getContent();
                }
            }
        }

        // Set only on the hasVoice-true path, so without a record lengthText becomes an empty
        // string instead of a formatted value.
        if ((dirtyFlags & 0x400000000L) != 0) {
            if (voiceRecord != null) {
                voiceRecordLength = voiceRecord.getLength();
            }
            voiceRecordLengthFormatted = TimeUtil.formatSecondToMMSS(voiceRecordLength);
        }
        if ((dirtyFlags & 0x100000000L) != 0) {
            if (voiceRecord != null) {
                voiceRecordPlayedTimes = voiceRecord.getPlayedTimes();
            }
            voiceRecordPlayedTimesString = String.valueOf(voiceRecordPlayedTimes);
        }
        // 0x1104000 is the union of the three hasVoice-true status bits, so the voice status is
        // read, and slot 4 registered, only when the review has a voice record.
        if ((dirtyFlags & 0x1104000L) != 0) {
            if (review != null) {
                reviewVoiceStatus = review.voiceStatus;
            }
            updateRegistration(4, reviewVoiceStatus);

            if (reviewVoiceStatus != null) {
                voiceStatusValue = reviewVoiceStatus.get();
            }
            // Each status comparison runs only when its branch bit asked for it.
            if ((dirtyFlags & 0x4000L) != 0) {
                isStop = voiceStatusValue == VoiceStatus.STOP.value;
            }
            if ((dirtyFlags & 0x1000000L) != 0) {
                isPlaying = voiceStatusValue == VoiceStatus.PLAYING.value;
                if ((dirtyFlags & 0x1000000L) != 0) {
                    // A false isPlaying sets 0x200000, the only route to the PREPARE comparison
                    // further down.
                    if (isPlaying) {
                        dirtyFlags |= 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x200000L;
                    }
                }
            }
            if ((dirtyFlags & 0x100000L) != 0) {
                isNotStop = voiceStatusValue != VoiceStatus.STOP.value;
            }
        }
        // Example with a record present: status equal to STOP.value gives btnVoice VISIBLE and
        // voiceContainer GONE; any other status gives the reverse. Without a record both are GONE.
        if ((dirtyFlags & 0x1017L) != 0) {
            boolean showBtnVoice = hasVoice ? isStop : false;
            boolean showVoiceContainer = hasVoice ? isNotStop : false;
            if ((dirtyFlags & 0x1017L) != 0) {
                if (showBtnVoice) {
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x1017L) != 0) {
                if (showVoiceContainer) {
                    dirtyFlags |= 0x4000000L;
                }
                else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            btnVoiceVisibility = showBtnVoice ? android.view.View.VISIBLE : android.view.View.GONE;
            voiceContainerVisibility = showVoiceContainer ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x1107L) != 0) {
            // Without a voice record the play count text is cleared to an empty string.
            playedTimesText = hasVoice ? voiceRecordPlayedTimesString : "";
        }
        if ((dirtyFlags & 0x1087L) != 0) {
            lengthText = hasVoice ? voiceRecordLengthFormatted : "";
        }
        if ((dirtyFlags & 0x200000L) != 0) {
            // Evaluated only when isPlaying was false, so during playback the PREPARE comparison
            // is skipped.
            isPreparing = voiceStatusValue == VoiceStatus.PREPARE.value;
        }
        if ((dirtyFlags & 0x1000000L) != 0) {
            isPlayingOrPreparing = isPlaying ? true : isPreparing;
        }
        if ((dirtyFlags & 0x1017L) != 0) {
            // The stop drawable appears while the status matches PLAYING or PREPARE; otherwise,
            // including when there is no record, the play drawable is used.
            boolean showStopIcon = hasVoice ? isPlayingOrPreparing : false;
            if ((dirtyFlags & 0x1017L) != 0) {
                if (showStopIcon) {
                    dirtyFlags |= 0x10000L;
                }
                else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if (showStopIcon) {
                playBtnDrawable = DynamicUtil.getDrawableFromResource(this.playBtn, R.drawable.button_stop_line);
            }
            else {
                playBtnDrawable = DynamicUtil.getDrawableFromResource(this.playBtn, R.drawable.button_play_line);
            }
        }

        if ((dirtyFlags & 0x1017L) != 0) {
            this.btnVoice.setVisibility(btnVoiceVisibility);
            // The played-times text shares btnVoice's visibility, so the count is shown only while
            // the voice is stopped.
            this.playedTimesView.setVisibility(btnVoiceVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.playBtn, playBtnDrawable);
            this.voiceContainer.setVisibility(voiceContainerVisibility);
        }
        if ((dirtyFlags & 0x120bL) != 0) {
            DataBinder.setImageUrl(this.portraitView, reviewerPortrait);
        }
        if ((dirtyFlags & 0x1007L) != 0) {
            this.loveScoreView.setVisibility(loveScoreVisibility);
        }
        if ((dirtyFlags & 0x140bL) != 0) {
            TextViewBindingAdapter.setText(this.nameView, reviewerName);
        }
        if ((dirtyFlags & 0x100bL) != 0) {
            // Receives the whole reviewer object under 0x100b, so it reruns when the profile is
            // replaced but not when only its name, portrait or promotions change.
            DataBinder.setTrWidth(this.nameView, reviewInfoReviewer);
        }
        if ((dirtyFlags & 0x180bL) != 0) {
            this.promotionIcon.setVisibility(promotionIconVisibility);
            // The icon helper gets the raw list, which may be null when the reviewer or its
            // promotions are missing.
            DataBinder.setShowIcon(this.promotionIcon, reviewerPromotions);
        }
        if ((dirtyFlags & 0x1023L) != 0) {
            // A null time reaches the formatter when the review or its time is missing.
            DataBinder.setFormatDate(this.timeView, reviewInfoTime);
        }
        if ((dirtyFlags & 0x1107L) != 0) {
            TextViewBindingAdapter.setText(this.playedTimesView, playedTimesText);
        }
        if ((dirtyFlags & 0x1043L) != 0) {
            TextViewBindingAdapter.setText(this.textView2, reviewInfoContent);
        }
        if ((dirtyFlags & 0x1087L) != 0) {
            TextViewBindingAdapter.setText(this.tvVoice, lengthText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the app's default binding component.
     */
    public static ItemTeacherDetailReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil so the binding class registered for this layout is
        // created and attached to the root.
        return (ItemTeacherDetailReviewBinding) DataBindingUtil.inflate(inflater, R.layout.item_teacher_detail_review,
                root, attachToRoot, bindingComponent);
    }

    public static ItemTeacherDetailReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, then binds the detached root.
     */
    public static ItemTeacherDetailReviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_teacher_detail_review, null, false), bindingComponent);
    }

    public static ItemTeacherDetailReviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailReviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag the data binding build places on this layout's root; any
        // other view makes this throw a RuntimeException that includes the tag found.
        if (!"layout/item_teacher_detail_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTeacherDetailReviewBinding(bindingComponent, view);
    }
}
