/*
 * Shows a MyApptTimeTableGroup as a LinearLayout row that holds a text label and a
 * BindingRecyclerView of Appointment items. Two objects are observed: the group in slot 0, and its
 * appointments list in slot 1, which executeBindings registers again each time it reads the list.
 * Change callbacks only set dirty bits and return true, and executeBindings reads the group's
 * properties whose bits are set. It then pushes each value to its view under the same mask it was
 * read with. The static helpers inflate item_time_table_group2 or check an existing view's tag.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView;
import com.prilelin.app.bean.MyApptTimeTableGroup;
import com.prilelin.generatedAPI.API.model.Appointment;

public class ItemTimeTableGroup2Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;



    private final LinearLayout groupView;

    public final BindingRecyclerView bindRecycleView;

    private final TextView leftTextView;

    private MyApptTimeTableGroup mTimeTableGroup;
    public ItemTimeTableGroup2Binding(DataBindingComponent bindingComponent, View root) {
        // The count of 2 is the number of observer slots, and it matches the local ids 0 and 1
        // used with updateRegistration.
        super(bindingComponent, root, 2);
        // Three views are mapped: index 0 is the group layout, 1 is the label and 2 is the
        // recycler.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bindRecycleView = (BindingRecyclerView) bindings[2];
        this.bindRecycleView.setTag(null);

        this.groupView = (LinearLayout) bindings[0];
        this.groupView.setTag(null);
        this.leftTextView = (TextView) bindings[1];
        this.leftTextView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 is the full-refresh bit. It sits in both the 0xd and 0xb masks, so the label
            // and the list are both refreshed.
            mDirtyFlags = 8L;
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
                setTimeTableGroup((com.prilelin.app.bean.MyApptTimeTableGroup) variable);
                break;
            default:
                variableSet = false;
                break;
        }    return variableSet;
    }


    public void setTimeTableGroup(MyApptTimeTableGroup timeTableGroup) {
        // Moves observer slot 0 from the old group to the new one. A null group simply clears the
        // slot, so later changes on the old object no longer reach this binding.
        updateRegistration(0, timeTableGroup);

        this.mTimeTableGroup = timeTableGroup;
        synchronized(this) {
            // Bit 0x1 is in both masks, so a new group rewrites the label and the list together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public MyApptTimeTableGroup getTimeTableGroup() {
        return mTimeTableGroup;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the group and slot 1 is the appointments list. Returning true asks for a
        // rebind, and false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeTimeTableGroup((MyApptTimeTableGroup) object, fieldId);
            case 1 :
                return onChangeAppointments((ObservableList<Appointment>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTimeTableGroup(MyApptTimeTableGroup TimeTableGroup, int fieldId) {
        // Field id 0 sets the whole-group bit 0x1. Id 4 sets the appointments bit 0x2, and id 34
        // sets the leftText bit 0x4. Any other id is ignored and does not rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAppointments(ObservableList<Appointment> Appointments, int fieldId) {
        switch (fieldId) {
            // Changes to the list arrive with field id 0 and set the appointments bit, so the list
            // is handed to the recycler again.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        // These locals start as null. If the group is null, the label and the list both receive
        // null when their bits are set.
        String timeTableGroupLeftText = null;
        com.prilelin.app.bean.MyApptTimeTableGroup timeTableGroup = mTimeTableGroup;
        android.databinding.ObservableList<Appointment> timeTableGroupAppointments = null;

        // 0xf is the union of all four bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is group, leftText or refresh. If only the list changed (flags 0x2), the text is
            // not read again.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (timeTableGroup != null) {
                        // read timeTableGroup.leftText
                        timeTableGroupLeftText = timeTableGroup.getLeftText();
                    }
            }
            // 0xb is group, appointments or refresh. For example, flags 0x4 from a leftText change
            // skip this read.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (timeTableGroup != null) {
                        // read timeTableGroup.appointments
                        timeTableGroupAppointments = timeTableGroup.getAppointments();
                    }
                    // Points slot 1 at the list now held by the group, or at null. This way the
                    // binding observes a replacement list and stops observing the old one.
                    updateRegistration(1, timeTableGroupAppointments);
            }
        }
        // Each view is written under the same mask that filled its local. Writing outside that
        // mask would push the default null and blank the view.
        if ((dirtyFlags & 0xbL) != 0) {

            BindingRecyclerView.setModelList(this.bindRecycleView, timeTableGroupAppointments);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.leftTextView, timeTableGroupLeftText);
        }
    }

    /* flag mapping
        0x1: timeTableGroup
        0x2: timeTableGroup.appointments
        0x4: timeTableGroup.leftText
        0x8: null
        flag mapping end*/


    public static ItemTimeTableGroup2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableGroup2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with this layout id, and the result is cast to this binding
        // type.
        return (ItemTimeTableGroup2Binding)DataBindingUtil.<ItemTimeTableGroup2Binding>inflate(inflater, com.prilelin.app.R.layout.item_time_table_group2, root, attachToRoot, bindingComponent);
    }
    public static ItemTimeTableGroup2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableGroup2Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.item_time_table_group2, null, false), bindingComponent);
    }
    public static ItemTimeTableGroup2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableGroup2Binding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's marker tag is accepted. Anything else throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/item_time_table_group2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeTableGroup2Binding(bindingComponent, view);
    }
}
