/*
 * Shows an ApptTimeTableGroup as a row with a left label, a status label, a right image and a
 * BindingRecyclerView of ApptTimeTableItem entries. Three objects are observed: the group's
 * isActive ObservableBoolean in slot 0, the group in slot 1 and its item list in slot 2. Slots 0
 * and 2 are registered again inside executeBindings whenever their values are read. Change
 * callbacks turn field ids into dirty bits, and executeBindings reads only the properties whose
 * bits are set. The isActive value together drives the status colour, the status text and whether
 * the right image is shown.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.prilelin.app.R;
import com.prilelin.app.bean.ApptTimeTableGroup;
import com.prilelin.app.bean.ApptTimeTableItem;

public class ItemTimeTableGroupBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // rightArea is found by its view id rather than a binding tag, and mapBindings places it
        // at index 5. This class exposes it but writes nothing to it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rightArea, 5);
    }
    private long mDirtyFlags = -1L;



    private final TextView statusView;

    private final LinearLayout groupView;

    public final BindingRecyclerView bindRecycleView;

    private final TextView leftTextView;

    public final LinearLayout rightArea;

    public final ImageView rightImg;

    private ApptTimeTableGroup mTimeTableGroup;
    public ItemTimeTableGroupBinding(DataBindingComponent bindingComponent, View root) {
        // Three observer slots match the local ids 0, 1 and 2 used with updateRegistration.
        super(bindingComponent, root, 3);
        // Six views are mapped: index 0 is the group layout, 1 the left label, 2 the right image,
        // 3 the status label, 4 the recycler and 5 rightArea.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bindRecycleView = (BindingRecyclerView) bindings[4];
        this.bindRecycleView.setTag(null);

        this.groupView = (LinearLayout) bindings[0];
        this.groupView.setTag(null);
        this.leftTextView = (TextView) bindings[1];
        this.leftTextView.setTag(null);
        this.statusView = (TextView) bindings[3];
        this.statusView.setTag(null);

        // rightArea was found by id, and its tag is left as it is.
        this.rightArea = (LinearLayout) bindings[5];

        this.rightImg = (ImageView) bindings[2];
        this.rightImg.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x10 is the full-refresh bit. It is part of each of the 0x1a, 0x13 and 0x16
            // masks, so every view is refreshed.
            mDirtyFlags = 16L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {

            case 74 :
                setTimeTableGroup((ApptTimeTableGroup) variable);
                break;
            default:
                variableSet = false;
                break;
        }    return variableSet;
    }


    public void setTimeTableGroup(ApptTimeTableGroup timeTableGroup) {
        // Slot 1 holds the group. Swapping in a new group, or null, moves the observer off the old
        // one.
        updateRegistration(1, timeTableGroup);

        this.mTimeTableGroup = timeTableGroup;
        synchronized(this) {
            // Bit 0x2 is in all three masks, so a new group recomputes the label, the status and
            // the list.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public ApptTimeTableGroup getTimeTableGroup() {
        return mTimeTableGroup;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the isActive observable, slot 1 the group and slot 2 the item list. Returning
        // true requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTimeTableGroupIsActive((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTimeTableGroup((ApptTimeTableGroup) object, fieldId);
            case 2 :
                return onChangeTimeTableGroupTimeTableItems((ObservableList<ApptTimeTableItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTimeTableGroupIsActive(ObservableBoolean TimeTableGroupIsActive, int fieldId) {
        switch (fieldId) {
            // A change to isActive sets only 0x1, so only the status text, the status colour and
            // the image visibility are recomputed.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTimeTableGroup(ApptTimeTableGroup TimeTableGroup, int fieldId) {
        // Field id 0 marks the whole group as 0x2. Id 34 sets the leftText bit 0x8, and id 76 sets
        // the item-list bit 0x4. Any other id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 76: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTimeTableGroupTimeTableItems(ObservableList<ApptTimeTableItem> TimeTableGroupTimeTableItems, int fieldId) {
        switch (fieldId) {
            // A list change arrives as field id 0 and sets the item-list bit, so the recycler is
            // given the list again.
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null group or a null isActive, the flag stays false, which gives the inactive
        // look: lightgray colour, the teacher-cancel label and a visible image.
        int statusViewAndroidColorBlueStatusViewAndroidColorLightgray = 0;
        int timeTableGroupIsActiveViewGONEViewVISIBLE = 0;
        boolean timeTableGroupIsActive = false;
        java.lang.String timeTableGroupLeftText = null;
        android.databinding.ObservableBoolean timeTableGroupIsActiveObservable = null;
        java.lang.String timeTableGroupIsActiveDoneTeacherCancel = null;
        com.prilelin.app.bean.ApptTimeTableGroup timeTableGroup = mTimeTableGroup;
        android.databinding.ObservableList<ApptTimeTableItem> timeTableGroupTimeTableItems = null;

        // 0x1f is the union of the five named bits, so the block is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x1a is group, leftText or refresh. An isActive change alone (0x1) does not read the
            // label again.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (timeTableGroup != null) {
                        // read timeTableGroup.leftText
                        timeTableGroupLeftText = timeTableGroup.getLeftText();
                    }
            }
            // 0x13 is isActive, group or refresh. The block reads the flag and derives all three
            // status values at once. For example, true gives blue, label_btn_done and GONE, while
            // false gives lightgray, label_appointment_teacher_cancel and VISIBLE.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (timeTableGroup != null) {
                        // read timeTableGroup.isActive
                        timeTableGroupIsActiveObservable = timeTableGroup.isActive;
                    }
                    // Slot 0 is pointed at the isActive field currently held by the group. If that
                    // field is replaced, the observer follows it, and a null field clears the
                    // slot.
                    updateRegistration(0, timeTableGroupIsActiveObservable);


                    if (timeTableGroupIsActiveObservable != null) {
                        // read timeTableGroup.isActive.get()
                        timeTableGroupIsActive = timeTableGroupIsActiveObservable.get();
                    }
                if((dirtyFlags & 0x13L) != 0) {
                    if(timeTableGroupIsActive) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read timeTableGroup.isActive ? color blue : color lightgray
                    statusViewAndroidColorBlueStatusViewAndroidColorLightgray = ((timeTableGroupIsActive) ? (DynamicUtil.getColorFromResource(statusView, R.color.blue)) : (DynamicUtil.getColorFromResource(statusView, R.color.lightgray)));

                    // read timeTableGroup.isActive ? View.GONE : View.VISIBLE
                    timeTableGroupIsActiveViewGONEViewVISIBLE = ((timeTableGroupIsActive) ? (View.GONE) : (View.VISIBLE));


                    // read timeTableGroup.isActive ? label_btn_done : label_appointment_teacher_cancel
                    timeTableGroupIsActiveDoneTeacherCancel = ((timeTableGroupIsActive) ? (statusView.getResources().getString(R.string.label_btn_done)) : (statusView.getResources().getString(R.string.label_appointment_teacher_cancel)));
            }
            // 0x16 is group, item list or refresh. A leftText change alone (0x8) skips this read.
            if ((dirtyFlags & 0x16L) != 0) {

                    if (timeTableGroup != null) {
                        // read timeTableGroup.timeTableItems
                        timeTableGroupTimeTableItems = timeTableGroup.getTimeTableItems();
                    }
                    // Slot 2 follows the group's current item list, so a replaced list is observed
                    // in place of the old one.
                    updateRegistration(2, timeTableGroupTimeTableItems);
            }
        }
        // Each write uses the same mask as the read that filled its local. Writing under a
        // different mask would push default values such as null or 0 to the views.
        if ((dirtyFlags & 0x16L) != 0) {

            BindingRecyclerView.setModelList(this.bindRecycleView, timeTableGroupTimeTableItems);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.leftTextView, timeTableGroupLeftText);
        }
        // The colour, the text and the image visibility are written together because all three
        // come from the same isActive value read above.
        if ((dirtyFlags & 0x13L) != 0) {

            this.statusView.setTextColor(statusViewAndroidColorBlueStatusViewAndroidColorLightgray);
            TextViewBindingAdapter.setText(this.statusView, timeTableGroupIsActiveDoneTeacherCancel);
            this.rightImg.setVisibility(timeTableGroupIsActiveViewGONEViewVISIBLE);
        }
    }

    /* flag mapping
        0x1: timeTableGroup.isActive
        0x2: timeTableGroup
        0x4: timeTableGroup.timeTableItems
        0x8: timeTableGroup.leftText
        0x10: null
        flag mapping end*/


    public static ItemTimeTableGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTimeTableGroupBinding)DataBindingUtil.<ItemTimeTableGroupBinding>inflate(inflater, com.prilelin.app.R.layout.item_time_table_group, root, attachToRoot, bindingComponent);
    }
    public static ItemTimeTableGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableGroupBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.item_time_table_group, null, false), bindingComponent);
    }
    public static ItemTimeTableGroupBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's marker tag is accepted. Any other view throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/item_time_table_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeTableGroupBinding(bindingComponent, view);
    }
}
