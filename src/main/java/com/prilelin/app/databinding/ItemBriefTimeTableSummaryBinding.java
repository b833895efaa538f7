/*
 * Draws one time-table slot as a row with a label. The label text comes from a shared lookup keyed
 * by the item's time index, and the row's background and text color switch on whether the item's
 * status equals TimeTableStatus.CHECKED. Two change sources are watched: the ApptTimeTableItem set
 * through setTimeTableItem (slot 1) and the ObservableInt in its status field (slot 0), which is
 * registered again each time the style is recomputed. Each change raises a dirty bit, and
 * executeBindings clears the bits and recomputes the style part, the text part, or both.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class ItemBriefTimeTableSummaryBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.TextView mboundView1;
    public final android.widget.LinearLayout rootView;
    // variables
    private com.prilelin.app.bean.ApptTimeTableItem mTimeTableItem;

    public ItemBriefTimeTableSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the item's status, 1 for the item itself.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit; both masks in executeBindings include it, so the
                // first pass sets style and text.
                mDirtyFlags = 0x8l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Id 75 is the only accepted variable; other ids return false, and a wrong type throws
            // ClassCastException in the cast.
            if (75 == variableId) {
                setTimeTableItem((com.prilelin.app.bean.ApptTimeTableItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setTimeTableItem(com.prilelin.app.bean.ApptTimeTableItem TimeTableItem) {
        // Moves slot 1 to the new item, or clears it for null. The status slot is not touched
        // here; it follows on the next executeBindings because bit 0x2 is in the style mask.
        updateRegistration(1, TimeTableItem);
        this.mTimeTableItem = TimeTableItem;
        synchronized(this) {
            mDirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    public com.prilelin.app.bean.ApptTimeTableItem getTimeTableItem() {
        return mTimeTableItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Fires when the ObservableInt held in status changes; only the colors depend on
                // it, so only bit 0x1 is raised.
                return onChangeStatus((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeTimeTableItem((com.prilelin.app.bean.ApptTimeTableItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatus(android.databinding.ObservableInt Status, int fieldId) {
        switch (fieldId) {
            // ObservableInt reports a set() as field id 0.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1l;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTimeTableItem(com.prilelin.app.bean.ApptTimeTableItem TimeTableItem, int fieldId) {
        switch (fieldId) {
            // A whole-item change raises 0x2, which both masks include, so style and text are both
            // recomputed.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2l;
                }
                return true;
            }
            // Field 71 raises only 0x4, which is in the text mask 0xe but not in the style mask
            // 0xb, so such a notice refreshes the label without re-reading status.
            case 71: {
                synchronized(this) {
                        mDirtyFlags |= 0x4l;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable rootViewBackground = null;
        boolean sameValueStatusCHECKEDValue0 = false;
        int timeTableStatusCHECKEDValue = 0;
        com.prilelin.app.bean.TimeTableStatus timeTableStatusCHECKED = null;
        int integerValueOfTimeTableItemTimeIndex = 0;
        java.lang.String timeTableApptTimeMapGetTimeTableItemTimeIndex = null;
        com.prilelin.app.util.DataUtil dataUtil = null;
        android.databinding.ObservableInt status = null;
        android.util.SparseArray<java.lang.String> timeTableApptTimeMap = null;
        com.prilelin.app.bean.ApptTimeTableItem timeTableItem = mTimeTableItem;
        // Text color for mboundView1; it stays 0 unless the style group runs, and it is applied
        // only under that same mask.
        int mboundView10x40 = 0;
        int timeTableItemTimeIndex = 0;
        int statusValue = 0;

        // 0xf: any of the four bits means something must be recomputed.
        if ((dirtyFlags & 0xfl) != 0) {


            // Style mask 0xb = status (0x1) | item (0x2) | invalidate-all (0x8).
            if ((dirtyFlags & 0xbl) != 0) {

                    if (timeTableItem != null) {
                        // read TimeTableItemStatus
                        status = timeTableItem.status;
                    }
                    // Re-registers slot 0 on whichever status object the item holds now; with a
                    // null item or null status the slot is cleared and statusValue stays 0.
                    updateRegistration(0, status);


                if (status != null) {
                    // read TimeTableItemStatusGet
                    statusValue = status.get();
                }

                    // read TimeTableStatusCHECKED
                    timeTableStatusCHECKED = com.prilelin.app.bean.TimeTableStatus.CHECKED;

                if (timeTableStatusCHECKED != null) {
                    // read TimeTableStatusCHECKEDValue
                    timeTableStatusCHECKEDValue = timeTableStatusCHECKED.value;
                }
                // read (TimeTableItemStatusGet) == (TimeTableStatusCHECKEDValue)
                sameValueStatusCHECKEDValue0 = (statusValue) == (timeTableStatusCHECKEDValue);
                if((dirtyFlags & 0xbl) != 0) {
                    if(sameValueStatusCHECKEDValue0) {
                            dirtyFlags |= 0x20l;
                            dirtyFlags |= 0x80l;
                    }
                    else {
                            dirtyFlags |= 0x10l;
                            dirtyFlags |= 0x40l;
                    }
                }


                // read (TimeTableItemStatusGet) == (TimeTableStatusCHECKEDValue) ? @color/white : @color/title_text
                mboundView10x40 = ((sameValueStatusCHECKEDValue0) ? (android.databinding.DynamicUtil.getColorFromResource(mboundView1, R.color.white)) : (android.databinding.DynamicUtil.getColorFromResource(mboundView1, R.color.title_text)));
                // read (TimeTableItemStatusGet) == (TimeTableStatusCHECKEDValue) ? @drawable/shape_rect_solid_blue_r_4 : @drawable/shape_rect_stroke_gray_1_r_4
                rootViewBackground = ((sameValueStatusCHECKEDValue0) ? (android.databinding.DynamicUtil.getDrawableFromResource(rootView, R.drawable.shape_rect_solid_blue_r_4)) : (android.databinding.DynamicUtil.getDrawableFromResource(rootView, R.drawable.shape_rect_stroke_gray_1_r_4)));
            }
            // Text mask 0xe = item (0x2) | item field 71 (0x4) | invalidate-all (0x8); a
            // status-only change (0x1) skips this lookup.
            if ((dirtyFlags & 0xeL) != 0) {



                    // A null item leaves timeIndex at 0, so the label becomes whatever the map
                    // holds for key 0.
                    if (timeTableItem != null) {
                        // read timeTableItem.timeIndex
                        timeTableItemTimeIndex = timeTableItem.getTimeIndex();
                    }


                    // read TimeTableItemTimeIndex
                    integerValueOfTimeTableItemTimeIndex = timeTableItemTimeIndex;


                    // read DataUtilGetInstance
                    dataUtil = com.prilelin.app.util.DataUtil.getInstance();


                if (dataUtil != null) {
                    // read DataUtilGetInstanceApptTimeMap
                    timeTableApptTimeMap = dataUtil.apptTimeMap;
                }


                // For example, timeIndex 3 shows apptTimeMap.get(3), and a missing key or a null
                // map leaves the text null. The map lives in the DataUtil singleton, so changing
                // it alone marks nothing dirty, and the label stays until an item change or a
                // field 71 notice.
                if (timeTableApptTimeMap != null) {
                    // read DataUtilGetInstanceApptTimeMapGetTimeTableItemTimeIndex
                    timeTableApptTimeMapGetTimeTableItemTimeIndex = timeTableApptTimeMap.get(integerValueOfTimeTableItemTimeIndex);
                }
        }
        }
        // Views are written only for the groups whose bits were set, so the color and background
        // keep their last values when only the label changed.
        if ((dirtyFlags & 0xbl) != 0) {

            this.mboundView1.setTextColor(mboundView10x40);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootView, rootViewBackground);
        }
        // Same mask as the lookup above, so a null here comes from a missing key or map, not from
        // a skipped computation.
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, timeTableApptTimeMapGetTimeTableItemTimeIndex);
        }
    }

    public static ItemBriefTimeTableSummaryBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBriefTimeTableSummaryBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemBriefTimeTableSummaryBinding) DataBindingUtil.inflate(inflater,
                R.layout.item_brief_time_table_summary, root, attachToRoot, bindingComponent);
    }

    public static ItemBriefTimeTableSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBriefTimeTableSummaryBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_brief_time_table_summary, null, false), bindingComponent);
    }

    public static ItemBriefTimeTableSummaryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBriefTimeTableSummaryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's root tag, before any cast of its
        // children.
        if (!"layout/item_brief_time_table_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBriefTimeTableSummaryBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffl;
    /* flag mapping
        flag 0 (0x1l): timeTableItem.status
        flag 1 (0x2l): timeTableItem
        flag 2 (0x4l): timeTableItem, field 71
        flag 3 (0x8l): null
    flag mapping end*/
}
