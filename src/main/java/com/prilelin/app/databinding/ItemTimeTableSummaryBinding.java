/*
 * Keeps one time-table summary row in step with an ApptTimeTableItem: the row shows a student
 * portrait, a time label and a background outline that depends on status. Setting the item, or a
 * recognized change on an observed object, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes those bits in one locked swap and refreshes only the views whose
 * masks they hit. Observed objects occupy five slots: appointment 0, time table 1, student profile
 * 2, item 3 and status 4. They are re-registered on each rebind, so replacing any link in the
 * chain is noticed.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.app.bean.ApptTimeTableItem;
import com.prilelin.app.bean.TimeTableStatus;
import com.prilelin.app.util.DataUtil;
import com.prilelin.generatedAPI.API.model.Appointment;
import com.prilelin.generatedAPI.API.model.TimeTable;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class ItemTimeTableSummaryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    public final TextView content;
    public final CircleImageView portrait;
    public final LinearLayout rootView;
    private ApptTimeTableItem mApptTimeTableItem;
    /**
     * Pending refresh bits. This starts at -1 so every bit is set; the constructor's invalidateAll
     * then narrows it to 0x80.
     */
    private long mDirtyFlags = -1L;

    public ItemTimeTableSummaryBinding(DataBindingComponent bindingComponent, View root) {
        // The five observer slots match local ids 0 to 4 in onFieldChange. Three views are
        // collected from the layout, with index 0 the root row and indices 1 and 2 the portrait
        // and label.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.content = (TextView) bindings[2];
        this.content.setTag(null);
        this.portrait = (CircleImageView) bindings[1];
        this.portrait.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first pass binds all views at
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 lies inside all three masks used by executeBindings (0xaf, 0xc8 and 0x98), so a
            // full invalidation refreshes the portrait, the time text and the status views alike.
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unconsumed bit, including 0x80 from invalidateAll, counts as pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is accepted; any other id returns false, so the caller learns that
        // nothing was set.
        switch (variableId) {
            case 5 :
                setApptTimeTableItem((ApptTimeTableItem) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setApptTimeTableItem(ApptTimeTableItem apptTimeTableItem) {
        // Moves slot 3's observer from the previous item to the new one, or drops it on null,
        // before storing the item. Changes on the old item then stop reaching this binding.
        updateRegistration(3, apptTimeTableItem);
        this.mApptTimeTableItem = apptTimeTableItem;
        synchronized(this) {
            // 0x8 lies in all three masks, so a new item recomputes every view.
            mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public ApptTimeTableItem getApptTimeTableItem() {
        return mApptTimeTableItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observer slot. Returning true tells the base class that a rebind is
        // needed; false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeAppointment((Appointment) object, fieldId);
            case 1 :
                return onChangeTimeTable((TimeTable) object, fieldId);
            case 2 :
                return onChangeStudentUser((UserPublicProfile) object, fieldId);
            case 3 :
                return onChangeApptTimeTableItem((ApptTimeTableItem) object, fieldId);
            case 4 :
                return onChangeStatus((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change (field 0) marks 0x1 and field 64 marks 0x4. Both bits fall only under
     * 0xaf, so either one refreshes just the portrait path.
     */
    private boolean onChangeAppointment(Appointment Appointment, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
            case 64: {
                synchronized(this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 0 marks 0x2 and field 2 marks 0x1; both reach only the 0xaf portrait block.
     */
    private boolean onChangeTimeTable(TimeTable TimeTable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 0 marks 0x4 and field 44 marks 0x20; both lie only in 0xaf, so they refresh just the
     * portrait.
     */
    private boolean onChangeStudentUser(UserPublicProfile StudentUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                    mDirtyFlags |= 0x20;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 0 marks 0x8, which affects every view, and field 73 marks 0x2, which affects only the
     * portrait. Field 71 marks 0x40, found only in 0xc8, so it refreshes just the time label.
     */
    private boolean onChangeApptTimeTableItem(ApptTimeTableItem ApptTimeTableItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8;
                }
                return true;
            }
            case 73: {
                synchronized(this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
            case 71: {
                synchronized(this) {
                    mDirtyFlags |= 0x40;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Any change of the int value sets 0x10. That bit is found only in mask 0x98, so only
     * clickability and background are recomputed.
     */
    private boolean onChangeStatus(ObservableInt Status, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A change that arrives while views are
        // being set therefore marks a fresh bit and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean statusActive = false;
        boolean statusInactive = false;
        int statusValue = 0;
        String timeText = null;
        SparseArray<String> apptTimeMap = null;
        UserPublicProfile studentUser = null;
        String studentUserPortrait = null;
        com.prilelin.generatedAPI.API.model.TimeTable timeTable = null;
        com.prilelin.generatedAPI.API.model.Appointment appt = null;
        ObservableInt status = null;
        com.prilelin.app.bean.ApptTimeTableItem apptTimeTableItem = mApptTimeTableItem;
        Drawable rootViewBackground = null;
        int timeIndex = 0;

        // Portrait path: each link, from item to time table to appointment to student profile, is
        // read and re-registered so observers follow the current objects. A null link leaves every
        // later value null, and setImageUrl then receives a null URL.
        if ((dirtyFlags & 0xafL) != 0) {


                if (apptTimeTableItem != null) {
                    // read apptTimeTableItem.timeTable
                    timeTable = apptTimeTableItem.getTimeTable();
                }
            updateRegistration(1, timeTable);


                if (timeTable != null) {
                    // read apptTimeTableItem.timeTable.appointment
                    appt = timeTable.getAppointment();
                }
            updateRegistration(0, appt);


                if (appt != null) {
                    // read apptTimeTableItem.timeTable.appointment.studentUser
                    studentUser = appt.getStudentUser();
                }
            updateRegistration(2, studentUser);


                if (studentUser != null) {
                    // read apptTimeTableItem.timeTable.appointment.studentUser.portrait
                    studentUserPortrait = studentUser.getPortrait();
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {



                // timeIndex stays 0 when the item is null, so the lookup further down then uses
                // key 0.
                if (apptTimeTableItem != null) {
                    // read apptTimeTableItem.timeIndex
                    timeIndex = apptTimeTableItem.getTimeIndex();
                }
        }
        if ((dirtyFlags & 0x98L) != 0) {



                // status stays null and statusValue stays 0 when the item or its status is
                // missing. That 0 is then compared against both status values like any other int.
                if (apptTimeTableItem != null) {
                    // read apptTimeTableItem.status
                    status = apptTimeTableItem.status;
                }
            updateRegistration(4, status);


                if (status != null) {
                    // read apptTimeTableItem.status.get()
                    statusValue = status.get();
                }


                // read apptTimeTableItem.status.get() == TimeTableStatus.ACTIVE.value
                statusActive = statusValue == TimeTableStatus.ACTIVE.value;
                // read apptTimeTableItem.status.get() == TimeTableStatus.INACTIVE.value
                statusInactive = statusValue == TimeTableStatus.INACTIVE.value;
            if((dirtyFlags & 0x98L) != 0) {
                if(statusInactive) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // inactive items get the gray outline, all others the blue one
                rootViewBackground = statusInactive ? DynamicUtil.getDrawableFromResource(rootView, R.drawable.shape_rect_stroke_gray_1_r_4) : DynamicUtil.getDrawableFromResource(rootView, R.drawable.shape_rect_stroke_blue_1_r_4);
        }
        // The map is read from the singleton and is not observed, so editing it alone does not
        // refresh the label. SparseArray.get yields null for an index that is absent, and that
        // null is then passed to setText.
        if ((dirtyFlags & 0xc8L) != 0) {
                // read DataUtil.getInstance()
                DataUtil dataUtil = DataUtil.getInstance();
                if (dataUtil != null) {
                    // read DataUtil.getInstance().apptTimeMap
                    apptTimeMap = dataUtil.apptTimeMap;
                }
                if (apptTimeMap != null) {
                    // read DataUtil.getInstance().apptTimeMap.get(apptTimeTableItem.timeIndex)
                    timeText = apptTimeMap.get(timeIndex);
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, timeText);
        }
        // For an ACTIVE row only the row is clickable, and for an INACTIVE row only the portrait
        // is. For any other value neither view is clickable.
        if ((dirtyFlags & 0x98L) != 0) {

            this.portrait.setClickable(statusInactive);
            this.rootView.setClickable(statusActive);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootView, rootViewBackground);
        }
        if ((dirtyFlags & 0xafL) != 0) {

            com.prilelin.app.util.DataBinder.setImageUrl(this.portrait, studentUserPortrait);
        }
    }

    /**
     * The factories use the default binding component unless one is passed. The overloads that
     * take a parent go through DataBindingUtil; the others inflate a detached view and call bind.
     */
    public static ItemTimeTableSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTimeTableSummaryBinding)DataBindingUtil.inflate(inflater, com.prilelin.app.R.layout.item_time_table_summary, root, attachToRoot, bindingComponent);
    }
    public static ItemTimeTableSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableSummaryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.item_time_table_summary, null, false), bindingComponent);
    }
    public static ItemTimeTableSummaryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableSummaryBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout fails at once with a
        // RuntimeException that reports the tag it found.
        if (!"layout/item_time_table_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeTableSummaryBinding(bindingComponent, view);
    }
}
