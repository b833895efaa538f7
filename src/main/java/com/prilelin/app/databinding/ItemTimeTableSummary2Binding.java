/*
 * Shows one timetable slot in a row made of a round portrait and a text view. The data comes from
 * an ApptTimeTableItem. The text is the slot's time string, looked up in the shared DataUtil time
 * map; when the status is CHECKED it is wrapped in a string resource label. The status value also
 * picks the row background, the text colour, whether the row is clickable and whether the portrait
 * is visible. The portrait is loaded from item → timeTable → appointment → studentUser. Five
 * observable slots feed change callbacks that OR bits into mDirtyFlags and request a rebind.
 * executeBindings then recomputes only the groups whose bits are set and writes those views.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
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
import com.prilelin.app.util.DataBinder;
import com.prilelin.app.util.DataUtil;
import com.prilelin.generatedAPI.API.model.Appointment;
import com.prilelin.generatedAPI.API.model.TimeTable;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class ItemTimeTableSummary2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView content;
    public final CircleImageView portrait;
    public final LinearLayout rootView;
    private ApptTimeTableItem mApptTimeTableItem;
    /**
     * Pending-work bits. 0x1 means appointment changed, 0x2 timeTable, 0x4 studentUser, 0x8 the
     * item, 0x10 the status value, 0x20 studentUser property 44, 0x40 item property 71, and 0x80
     * means everything. Bits from 0x100 upward are only ever set on the local copy inside
     * executeBindings, never on this field.
     */
    private long mDirtyFlags = -1;

    public ItemTimeTableSummary2Binding(DataBindingComponent bindingComponent, View root) {
        // Five observable slots are reserved, matching local ids 0 to 4 in onFieldChange.
        // mapBindings resolves three views: index 0 is the root, 1 the portrait and 2 the content.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.content = (TextView) bindings[2];
        this.content.setTag(null);
        this.portrait = (CircleImageView) bindings[1];
        this.portrait.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 lies inside every mask tested in executeBindings (0xff, 0xaf, 0xd8, 0x98), so
            // it forces a full recompute. It overwrites any pending bits rather than adding to
            // them.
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
            // Only variable id 5 is accepted; any other id returns false so the caller knows it
            // was not handled here.
            case 5:
                setApptTimeTableItem((ApptTimeTableItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setApptTimeTableItem(ApptTimeTableItem apptTimeTableItem) {
        // Moves the slot 3 listener onto the new item, so the item's own property changes reach
        // onChangeApptTimeTable. Bit 0x8 is in all three view masks, so text, visuals and portrait
        // are all refreshed.
        updateRegistration(3, apptTimeTableItem);
        this.mApptTimeTableItem = apptTimeTableItem;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public ApptTimeTableItem getApptTimeTableItem() {
        return mApptTimeTableItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAppointment((Appointment) object, fieldId);
            case 1:
                return onChangeTimeTable((TimeTable) object, fieldId);
            case 2:
                return onChangeStudentUser((UserPublicProfile) object, fieldId);
            case 3:
                return onChangeApptTimeTable((ApptTimeTableItem) object, fieldId);
            case 4:
                return onChangeStatus((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Property 0 means the whole appointment changed and reruns the portrait chain from
     * appointment down. Property 64 sets the same bit as a replaced studentUser.
     */
    private boolean onChangeAppointment(Appointment appointment, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 64:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Property 2 of the timeTable sets 0x1, the bit used for a replaced appointment, so the chain
     * re-reads the appointment.
     */
    private boolean onChangeTimeTable(TimeTable timeTable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 2: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeStudentUser(UserPublicProfile studentUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 44:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    /**
     * Property 71 sets 0x40, which is only in mask 0xd8, so it refreshes the status-derived text
     * but not colours or portrait. Property 73 sets 0x2 and reruns only the portrait chain.
     */
    private boolean onChangeApptTimeTable(ApptTimeTableItem apptTimeTable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 71: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 73:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * ObservableInt reports a value change as property 0. Bit 0x10 reruns colours, clickability,
     * portrait visibility and text.
     */
    private boolean onChangeStatus(ObservableInt status, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A change that arrives while views are being
        // written therefore sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int portraitVisibility = 0;
        boolean isChecked = false;
        String studentUserPortrait = null;
        Appointment appointment = null;
        String apptTimeMapGetTimeIndex = null;
        String aroundLabel = null;
        boolean rootViewClickable = false;
        int statusReadValue = 0;
        Drawable activeBackground = null;
        TimeTable timeTable = null;
        SparseArray<String> apptTimeMap = null;
        String contentText = null;
        UserPublicProfile studentUser = null;
        int timeIndex = 0;
        Drawable rootViewBackground = null;
        ApptTimeTableItem apptTimeTable = mApptTimeTableItem;
        int contentTextColor = 0;
        ObservableInt status = null;
        boolean isInactive = false;
        int activeTextColor = 0;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0xaf is the portrait chain: invalidate, item, timeTable, appointment, studentUser or
            // its property 44. Each step re-registers its slot with whatever it just read, passing
            // null when a parent is missing, so listeners follow the current object graph.
            if ((dirtyFlags & 0xafL) != 0) {
                if (apptTimeTable != null) {
                    // read apptTimeTable.timeTable
                    timeTable = apptTimeTable.getTimeTable();
                }
                updateRegistration(1, timeTable);

                if (timeTable != null) {
                    // read apptTimeTable.timeTable.appointment
                    appointment = timeTable.getAppointment();
                }
                updateRegistration(0, appointment);

                if (appointment != null) {
                    // read apptTimeTable.timeTable.appointment.studentUser
                    studentUser = appointment.getStudentUser();
                }
                updateRegistration(2, studentUser);

                if (studentUser != null) {
                    // read apptTimeTable.timeTable.appointment.studentUser.portrait
                    studentUserPortrait = studentUser.getPortrait();
                }
            }
            // 0xd8 covers invalidate, property 71, status and the item. A null item or status
            // leaves statusReadValue at 0, which is then compared with the enum values like any
            // other number.
            if ((dirtyFlags & 0xd8L) != 0) {
                if (apptTimeTable != null) {
                    // read apptTimeTable.status
                    status = apptTimeTable.status;
                }
                updateRegistration(4, status);

                if (status != null) {
                    // read apptTimeTable.status.get()
                    statusReadValue = status.get();
                }

                // read apptTimeTable.status.get() == TimeTableStatus.CHECKED.value
                isChecked = statusReadValue == TimeTableStatus.CHECKED.value;
                // The local copy gains 0x2000 when checked and 0x1000 otherwise. Either bit
                // enables the time lookup below; only 0x2000 enables formatting the label.
                if ((dirtyFlags & 0xd8L) != 0) {
                    if (isChecked) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // 0x98 excludes 0x40, so a change of item property 71 alone updates the text but
                // leaves colours, background and clickability as they were.
                if ((dirtyFlags & 0x98L) != 0) {
                    // read apptTimeTable.status.get() != TimeTableStatus.INACTIVE.value
                    rootViewClickable = statusReadValue != TimeTableStatus.INACTIVE.value;
                    // read apptTimeTable.status.get() == TimeTableStatus.INACTIVE.value
                    isInactive = statusReadValue == TimeTableStatus.INACTIVE.value;
                    // When not inactive, bits 0x4000 and 0x10000 request the background and text
                    // colour computed in the next block. When inactive, those values are never
                    // read, so that work is skipped.
                    if ((dirtyFlags & 0x98L) != 0) {
                        if (isInactive) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                        } else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                        }
                    }
                    // the portrait is only shown for inactive slots
                    portraitVisibility = isInactive ? View.VISIBLE : View.GONE;
                }
            }
        }

        // Example: status ACTIVE gives the blue outline drawable and blue text. A value that is
        // neither ACTIVE nor INACTIVE gives the solid yellow drawable and white text.
        if ((dirtyFlags & 0x14000L) != 0) {
            // read apptTimeTable.status.get() == TimeTableStatus.ACTIVE.value
            boolean isActive = statusReadValue == TimeTableStatus.ACTIVE.value;
            if ((dirtyFlags & 0x4000L) != 0) {
                if (isActive) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x10000L) != 0) {
                if (isActive) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                activeBackground = isActive
                        ? DynamicUtil.getDrawableFromResource(rootView, R.drawable.shape_rect_stroke_blue_1_r_4)
                        : DynamicUtil.getDrawableFromResource(rootView, R.drawable.shape_rect_solid_yellow_r_4);
            }
            if ((dirtyFlags & 0x10000L) != 0) {
                activeTextColor = isActive
                        ? DynamicUtil.getColorFromResource(content, R.color.blue)
                        : DynamicUtil.getColorFromResource(content, R.color.white);
            }
        }

        // Runs whenever the status block ran, since exactly one of 0x1000 or 0x2000 is set there.
        // A null DataUtil instance, a null map or an index with no SparseArray entry all leave the
        // time string null.
        if ((dirtyFlags & 0x3000L) != 0) {
            if (apptTimeTable != null) {
                // read apptTimeTable.timeIndex
                timeIndex = apptTimeTable.getTimeIndex();
            }
            // read DataUtil.instance
            DataUtil dataUtilInstance = DataUtil.getInstance();
            if (dataUtilInstance != null) {
                // read DataUtil.instance.apptTimeMap
                apptTimeMap = dataUtilInstance.apptTimeMap;
            }
            if (apptTimeMap != null) {
                // read DataUtil.instance.apptTimeMap.get(apptTimeTable.timeIndex)
                apptTimeMapGetTimeIndex = apptTimeMap.get(timeIndex);
            }
            // Only a checked slot pays for resource formatting. The time string, possibly null, is
            // the format argument.
            if ((dirtyFlags & 0x2000L) != 0) {
                // read @string/label_appointment_has_around
                aroundLabel = content.getResources().getString(R.string.label_appointment_has_around,
                        apptTimeMapGetTimeIndex);
            }
        }

        if ((dirtyFlags & 0xd8L) != 0) {
            // Example: with status CHECKED the text is the formatted label; any other status shows
            // the bare time string.
            contentText = isChecked ? aroundLabel : apptTimeMapGetTimeIndex;
        }
        if ((dirtyFlags & 0x98L) != 0) {
            // INACTIVE overrides the other statuses with the gray outline and light gray text.
            // Otherwise the values picked by the ACTIVE test are used.
            rootViewBackground = isInactive
                    ? DynamicUtil.getDrawableFromResource(rootView, R.drawable.shape_rect_stroke_gray_1_r_4)
                    : activeBackground;
            contentTextColor = isInactive
                    ? DynamicUtil.getColorFromResource(content, R.color.lightgray)
                    : activeTextColor;
        }
        // Views are written only after every value is computed, and only for groups whose bits
        // were set, so an unrelated change never resets another view.
        if ((dirtyFlags & 0x98L) != 0) {
            content.setTextColor(contentTextColor);
            portrait.setVisibility(portraitVisibility);
            rootView.setClickable(rootViewClickable);
            ViewBindingAdapter.setBackground(rootView, rootViewBackground);
        }
        if ((dirtyFlags & 0xd8L) != 0) {
            TextViewBindingAdapter.setText(content, contentText);
        }
        if ((dirtyFlags & 0xafL) != 0) {
            // Receives null whenever any link from item to studentUser is null; the result then
            // depends on DataBinder.setImageUrl.
            DataBinder.setImageUrl(this.portrait, studentUserPortrait);
        }
    }

    /**
     * Overloads without a DataBindingComponent use the default one. This pair inflates through
     * DataBindingUtil and honours attachToRoot.
     */
    public static ItemTimeTableSummary2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTimeTableSummary2Binding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTimeTableSummary2Binding) DataBindingUtil.inflate(inflater,
                R.layout.item_time_table_summary2, root, attachToRoot, bindingComponent);
    }

    public static ItemTimeTableSummary2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTimeTableSummary2Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with a null parent and then binds, so no parent layout params are applied to
        // the root.
        return bind(inflater.inflate(R.layout.item_time_table_summary2, null, false), bindingComponent);
    }

    public static ItemTimeTableSummary2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTimeTableSummary2Binding bind(View view,
            DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag differs from this layout's tag, failing at once instead of
        // casting views from another layout.
        if (!"layout/item_time_table_summary2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeTableSummary2Binding(bindingComponent, view);
    }
}
