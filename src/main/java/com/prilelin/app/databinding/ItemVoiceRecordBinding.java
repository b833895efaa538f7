/*
 * Binds an ItemVoiceRecord to a voice-record list row. The row shows the recipient's portrait and
 * name and the time description, and its play icon, share icon, name colour and voice container
 * follow the playback status. Setting the item, or a change in any observed part of it (status,
 * time text, voice record, recipient profile), ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits, re-reads only the values whose bits are
 * set and writes only the affected views. The constructor marks everything dirty so the first pass
 * fills every bound view.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.app.bean.ItemVoiceRecord;
import com.prilelin.app.bean.VoiceStatus;
import com.prilelin.app.util.DataBinder;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.model.VoiceRecord;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class ItemVoiceRecordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to their slots 7 to 10 in the bindings
     * array; slots 0 to 6 are the bound views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_container, 7);
        sViewsWithIds.put(R.id.seekBar, 8);
        sViewsWithIds.put(R.id.played_timestamp, 9);
        sViewsWithIds.put(R.id.remained_length, 10);
    }

    public final ImageView playBtn;
    public final TextView playedTimestamp;
    public final CircleImageView portrait;
    public final TextView remainedLength;
    public final SeekBar seekBar;
    public final ImageView shareBtn;
    public final RelativeLayout topContainer;
    public final RelativeLayout voiceContainer;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView2;
    // variables
    private ItemVoiceRecord mItemVoiceRecord;
    private final TextView mboundView3;
    /**
     * Stored bits: 0x1 status, 0x2 time text, 0x4 voice record, 0x8 recipient, 0x10 item, 0x20 and
     * 0x40 recipient fields 44 and 39, 0x80 full invalidate. Higher bits exist only in
     * executeBindings' local copy. The field starts at all ones until the constructor's
     * invalidateAll sets it to 0x80.
     */
    private long mDirtyFlags = -1L;

    public ItemVoiceRecordBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the number of observed slots, 0 to 4, used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 5);
        // The layout holds 11 views, indexed 0 to 10 in the returned array.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the bound views have their tags cleared; the id-only views at slots 7 to 10 are
        // left as they are.
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.playBtn = (ImageView) bindings[6];
        this.playBtn.setTag(null);
        this.playedTimestamp = (TextView) bindings[9];
        this.portrait = (CircleImageView) bindings[1];
        this.portrait.setTag(null);
        this.remainedLength = (TextView) bindings[10];
        this.seekBar = (SeekBar) bindings[8];
        this.shareBtn = (ImageView) bindings[4];
        this.shareBtn.setTag(null);
        this.topContainer = (RelativeLayout) bindings[7];
        this.voiceContainer = (RelativeLayout) bindings[5];
        this.voiceContainer.setTag(null);
        setRootTag(root);
        // Without this the views would stay empty until the first setter call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask tested in executeBindings (0xff, 0x91, 0x92, 0xfc, 0xbc,
            // 0xdc), so a full invalidate recomputes and rewrites every bound view.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 30 goes to setItemVoiceRecord, and any other id returns false so the
            // caller can tell this layout has no such variable. A non-ItemVoiceRecord value here
            // throws ClassCastException.
            case 30:
                setItemVoiceRecord((ItemVoiceRecord) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItemVoiceRecord(ItemVoiceRecord ItemVoiceRecord) {
        // Moves slot 4's listener to the new item, so its own property changes arrive through
        // onFieldChange case 4.
        updateRegistration(4, ItemVoiceRecord);
        this.mItemVoiceRecord = ItemVoiceRecord;
        synchronized (this) {
            // 0x10 is in every view mask, so a new item refreshes status visuals, time text, name
            // and portrait together.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public ItemVoiceRecord getItemVoiceRecord() {
        return mItemVoiceRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVoiceStatusI((ObservableInt) object, fieldId);
            case 1:
                return onChangeTimeDescItem((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeVoiceRecordI((VoiceRecord) object, fieldId);
            case 3:
                return onChangeToVoiceRecor((UserPublicProfile) object, fieldId);
            case 4:
                return onChangeItemVoiceRec((ItemVoiceRecord) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 counts here; it sets 0x1, which reaches the icons, colour and visibility
     * through mask 0x91.
     */
    private boolean onChangeVoiceStatusI(ObservableInt ObservableVoiceStatusInt, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTimeDescItem(ObservableField<String> ObservableTimeDescString, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * fieldId 0 sets the record bit 0x4. Field 78 sets the recipient bit 0x8, so getTo() is read
     * again and both name and portrait are refreshed.
     */
    private boolean onChangeVoiceRecordI(VoiceRecord VoiceRecordVoiceRecord, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 78: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * fieldId 0 sets 0x8 and refreshes both name and portrait. Field 39 sets 0x40, which of the
     * two leaf masks only 0xdc contains, so only the name is re-read. Field 44 sets 0x20, found
     * only in 0xbc, so only the portrait is re-read.
     */
    private boolean onChangeToVoiceRecor(UserPublicProfile UserPublicProfileToVoiceRecord, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 39: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 44: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field 83 sets the voice-record bit 0x4, so getVoiceRecord() and the recipient under it are
     * read and registered again.
     */
    private boolean onChangeItemVoiceRec(ItemVoiceRecord ItemVoiceRecordItemVoiceRecord, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 83: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusValue = 0;
        int textViewAndroidColorColorOthers = 0;
        boolean itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPlayingBoolean = false;
        boolean itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPREPAREValueItemVoiceRecordVoiceStatusPREPAREBooleanX = false;
        Drawable imageViewShareBtnJavaLangObjectNullableAndroidDrawableDrawable1 = null;
        ObservableInt itemVoiceRecordVoiceStatus = null;
        ObservableField<String> itemVoiceRecordTimeDesc = null;
        String timeDescItemVoiceRecordTimeDesc = null;
        Drawable imageViewPlayBtnJavaLangObjectNullableAndroidDrawableDrawable = null;
        String toNameJavaLangString = null;
        boolean itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusStopBoolean = false;
        boolean itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPlayingItemVoiceRecordVoiceStatusPREPAREBooleanX = false;
        String toPortraitJavaLangString = null;
        int voiceContainerAndroidVisibilityVisibleGone = 0;
        VoiceRecord itemVoiceRecordVoiceRecord = null;
        UserPublicProfile itemVoiceRecordVoiceRecordTo = null;
        ItemVoiceRecord itemVoiceRecord = mItemVoiceRecord;

        // 0xff covers every stored bit; bits above it are only added to the local copy below.
        if ((dirtyFlags & 0xffL) != 0) {
            // Mask 0x91 is status, item or full invalidate. A null item or status reads as 0, and
            // that 0 goes through the same comparisons as a real status value.
            if ((dirtyFlags & 0x91L) != 0) {
                // read itemVoiceRecord.voiceStatus
                itemVoiceRecordVoiceStatus = (itemVoiceRecord != null) ? itemVoiceRecord.voiceStatus : null;
                // Re-registers slot 0 on the current status object so later set() calls on it land
                // in onChangeVoiceStatusI.
                updateRegistration(0, itemVoiceRecordVoiceStatus);
                // read itemVoiceRecord.voiceStatus.get()
                itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusValue = (itemVoiceRecordVoiceStatus != null) ? itemVoiceRecordVoiceStatus.get() : 0;

                // read (itemVoiceRecord.voiceStatus.get()) == (VoiceStatus.PLAYING)
                itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPlayingBoolean = itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusValue == VoiceStatus.PLAYING.value;
                // read (itemVoiceRecord.voiceStatus.get()) == (VoiceStatus.STOP)
                itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusStopBoolean = itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusValue == VoiceStatus.STOP.value;

                if ((dirtyFlags & 0x91L) != 0) {
                    // 0x2000 marks PLAYING and 0x1000 marks not PLAYING; 0x1000 then gates the
                    // PREPARE comparison further down.
                    if (itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPlayingBoolean) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // Records which side of the STOP test was taken in bits of the local copy; the
                // STOP flag itself drives the colour, share icon and visibility below.
                if ((dirtyFlags & 0x91L) != 0) {
                    if (itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusStopBoolean) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                    }
                }

                // read (itemVoiceRecord.voiceStatus.get()) == (VoiceStatus.STOP) ? (@color/color_222) : (@color/blue)
                textViewAndroidColorColorOthers = (itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusStopBoolean) ? (DynamicUtil.getColorFromResource(mboundView2, R.color.color_222)) : (DynamicUtil.getColorFromResource(mboundView2, R.color.blue));
                // read (itemVoiceRecord.voiceStatus.get()) == (VoiceStatus.STOP) ? (@drawable/button_share) : (@drawable/button_share_blue)
                imageViewShareBtnJavaLangObjectNullableAndroidDrawableDrawable1 = (itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusStopBoolean) ? (DynamicUtil.getDrawableFromResource(shareBtn, R.drawable.button_share)) : (DynamicUtil.getDrawableFromResource(shareBtn, R.drawable.button_share_blue));
                // read (itemVoiceRecord.voiceStatus.get()) == (VoiceStatus.STOP) ? (View.GONE) : (View.VISIBLE)
                voiceContainerAndroidVisibilityVisibleGone = (itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusStopBoolean) ? (View.GONE) : (View.VISIBLE);
            }
            // Mask 0x92 is time text, item or full invalidate; re-registering slot 1 follows a
            // replaced timeDesc field.
            if ((dirtyFlags & 0x92L) != 0) {
                // read itemVoiceRecord.timeDesc
                itemVoiceRecordTimeDesc = (itemVoiceRecord != null) ? itemVoiceRecord.timeDesc : null;
                updateRegistration(1, itemVoiceRecordTimeDesc);
                // read itemVoiceRecord.timeDesc.get()
                timeDescItemVoiceRecordTimeDesc = (itemVoiceRecordTimeDesc != null) ? itemVoiceRecordTimeDesc.get() : null;
            }
            // Mask 0xfc fires on any record, recipient or recipient-field bit, the item or full
            // invalidate. The record and its recipient are re-read and slots 2 and 3 re-registered
            // so listeners track the current objects.
            if ((dirtyFlags & 0xfcL) != 0) {
                // read itemVoiceRecord.voiceRecord
                itemVoiceRecordVoiceRecord = (itemVoiceRecord != null) ? itemVoiceRecord.getVoiceRecord() : null;
                updateRegistration(2, itemVoiceRecordVoiceRecord);
                // read itemVoiceRecord.voiceRecord.to
                itemVoiceRecordVoiceRecordTo = (itemVoiceRecordVoiceRecord != null) ? itemVoiceRecordVoiceRecord.getTo() : null;
                updateRegistration(3, itemVoiceRecordVoiceRecordTo);

                // Portrait bits (0xbc) leave out the name-only bit 0x40.
                if ((dirtyFlags & 0xbcL) != 0) {
                    // read itemVoiceRecord.voiceRecord.to.portrait
                    toPortraitJavaLangString = (itemVoiceRecordVoiceRecordTo != null) ? itemVoiceRecordVoiceRecordTo.getPortrait() : null;
                }
                // Name bits (0xdc) leave out the portrait-only bit 0x20.
                if ((dirtyFlags & 0xdcL) != 0) {
                    // read itemVoiceRecord.voiceRecord.to.name
                    toNameJavaLangString = (itemVoiceRecordVoiceRecordTo != null) ? itemVoiceRecordVoiceRecordTo.getName() : null;
                }
            }
        }
        // 0x1000 is set when the status is not PLAYING, so PREPARE only needs checking then
        if ((dirtyFlags & 0x1000L) != 0) {
            // read (itemVoiceRecord.voiceStatus.get()) == (VoiceStatus.PREPARE)
            itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPREPAREValueItemVoiceRecordVoiceStatusPREPAREBooleanX = itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusValue == VoiceStatus.PREPARE.value;
        }
        // A status of PLAYING gives true without the PREPARE test. PREPARE gives true through the
        // 0x1000 branch. Any other status gives false. True picks the stop icon and false the play
        // icon.
        if ((dirtyFlags & 0x91L) != 0) {
            // read PLAYING ? true : PREPARE
            itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPlayingItemVoiceRecordVoiceStatusPREPAREBooleanX = itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPlayingBoolean ? true : itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPREPAREValueItemVoiceRecordVoiceStatusPREPAREBooleanX;

            // Sets 0x8000 for the stop icon or 0x4000 for the play icon in the local copy only.
            if ((dirtyFlags & 0x91L) != 0) {
                if (itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPlayingItemVoiceRecordVoiceStatusPREPAREBooleanX) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // read (PLAYING or PREPARE) ? @drawable/button_stop_blue : @drawable/button_play_blue
            imageViewPlayBtnJavaLangObjectNullableAndroidDrawableDrawable = (itemVoiceRecordVoiceStatusItemVoiceRecordVoiceStatusPlayingItemVoiceRecordVoiceStatusPREPAREBooleanX) ? (DynamicUtil.getDrawableFromResource(playBtn, R.drawable.button_stop_blue)) : (DynamicUtil.getDrawableFromResource(playBtn, R.drawable.button_play_blue));
        }
        // The same mboundView2 also gets the recipient name at the write below, so the name shows
        // in color_222 when stopped and in blue otherwise.
        if ((dirtyFlags & 0x91L) != 0) {
            this.mboundView2.setTextColor(textViewAndroidColorColorOthers);
            ImageViewBindingAdapter.setImageDrawable(this.playBtn, imageViewPlayBtnJavaLangObjectNullableAndroidDrawableDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.shareBtn, imageViewShareBtnJavaLangObjectNullableAndroidDrawableDrawable1);
            // The voice container is GONE when the status is STOP and VISIBLE for every other
            // status.
            this.voiceContainer.setVisibility(voiceContainerAndroidVisibilityVisibleGone);
        }
        if ((dirtyFlags & 0xdcL) != 0) {
            // A null recipient or item gives null here, which clears the name text.
            TextViewBindingAdapter.setText(this.mboundView2, toNameJavaLangString);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            // Writes the time text. It becomes null when the item or its timeDesc is null.
            TextViewBindingAdapter.setText(this.mboundView3, timeDescItemVoiceRecordTimeDesc);
        }
        if ((dirtyFlags & 0xbcL) != 0) {
            // Passes the portrait URL, possibly null, to DataBinder.setImageUrl to load into the
            // circle image.
            DataBinder.setImageUrl(this.portrait, toPortraitJavaLangString);
        }
    }

    /**
     * Uses the default binding component; the four-argument overload inflates item_voice_record
     * through DataBindingUtil.
     */
    public static ItemVoiceRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVoiceRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemVoiceRecordBinding>inflate(inflater, R.layout.item_voice_record, root, attachToRoot, bindingComponent);
    }

    public static ItemVoiceRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVoiceRecordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then checks and wraps
        // the root through bind.
        return bind(inflater.inflate(R.layout.item_voice_record, null, false), bindingComponent);
    }

    public static ItemVoiceRecordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVoiceRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_voice_record_0; any other view throws here
        // before a binding is built.
        if (!"layout/item_voice_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVoiceRecordBinding(bindingComponent, view);
    }
}
