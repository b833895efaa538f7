/*
 * Binds a row of a round portrait and a text view to one Appointment. The text is the entry in the
 * shared DataUtil time map for the appointment's time, and the portrait loads from its
 * teacherUser. It observes two slots: slot 0 is the appointment and slot 1 its teacherUser. Their
 * callbacks OR bits into mDirtyFlags and request a rebind. executeBindings snapshots the bits and
 * refreshes the text, the portrait, or both.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.app.util.DataBinder;
import com.prilelin.app.util.DataUtil;
import com.prilelin.generatedAPI.API.model.Appointment;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class ItemTimeTableSummary3Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView content;
    public final CircleImageView portrait;
    public final LinearLayout rootView;
    private Appointment mAppointment;
    /**
     * Pending-work bits. 0x1 means appointment replaced or changed, 0x2 teacherUser (appointment
     * property 67 or a new object), 0x4 appointment property 70, 0x8 teacherUser property 44, and
     * 0x10 means everything.
     */
    private long mDirtyFlags = -1L;

    public ItemTimeTableSummary3Binding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots, matching local ids 0 and 1 in onFieldChange; three views are
        // resolved from the layout.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        content = (TextView) bindings[2];
        content.setTag(null);
        portrait = (CircleImageView) bindings[1];
        portrait.setTag(null);
        rootView = (LinearLayout) bindings[0];
        rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in both masks, 0x1b for the portrait and 0x15 for the text, so both views
            // are refreshed.
            mDirtyFlags = 0x10L;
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
            case 2:
                setAppointment((Appointment) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setAppointment(Appointment appointment) {
        // Re-points slot 0 at the new appointment so its property changes arrive in
        // onChangeAppointment.
        updateRegistration(0, appointment);
        this.mAppointment = appointment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public Appointment getAppointment() {
        return mAppointment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAppointment((Appointment) object, fieldId);
            case 1:
                return onChangeTeacherUser((UserPublicProfile) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAppointment(Appointment appointment, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property 67 sets the same bit as a replaced teacherUser and reruns only the portrait
            // path. Property 70 sets 0x4, which is only in the text mask 0x15.
            case 67: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 70:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Property 44 sets 0x8, which reloads only the portrait.
     */
    private boolean onChangeTeacherUser(UserPublicProfile teacherUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 44:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and reset happen together under the lock, so changes raised while views are
        // written schedule a new pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Appointment appointment = mAppointment;
        String apptTimeMapGetTimeIndex = null;
        UserPublicProfile teacherUser = null;
        SparseArray<String> apptTimeMap = null;
        String appointmentTeacherUserPortrait = null;
        Integer appointmentTime = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Slot 1 is re-registered every time the portrait path runs, with null when there is
            // no appointment, so it always tracks the current appointment's teacherUser.
            if ((dirtyFlags & 0x1bL) != 0) {
                if (appointment != null) {
                    // read appointment.teacherUser
                    teacherUser = appointment.getTeacherUser();
                }
                updateRegistration(1, teacherUser);

                if (teacherUser != null) {
                    // read appointment.teacherUser.portrait
                    appointmentTeacherUserPortrait = teacherUser.getPortrait();
                }
            }
            // The time is read only when the text path will use it.
            if ((dirtyFlags & 0x15L) != 0 && appointment != null) {
                // read appointment.time
                appointmentTime = appointment.getTime();
            }
        }

        if ((dirtyFlags & 0x15L) != 0) {
            // read DataUtil.instance
            DataUtil dataUtilInstance = DataUtil.getInstance();
            if (dataUtilInstance != null) {
                // read DataUtil.instance.apptTimeMap
                apptTimeMap = dataUtilInstance.apptTimeMap;
            }
            if (apptTimeMap != null) {
                // read DataUtil.instance.apptTimeMap.get(appointment.time)
                apptTimeMapGetTimeIndex = apptTimeMap.get((appointmentTime != null) ? appointmentTime : 0);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(content, apptTimeMapGetTimeIndex);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Gets null whenever the appointment or its teacherUser is missing.
            DataBinder.setImageUrl(this.portrait, appointmentTeacherUserPortrait);
        }
    }

    public static ItemTimeTableSummary3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTimeTableSummary3Binding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTimeTableSummary3Binding) DataBindingUtil.inflate(inflater,
                R.layout.item_time_table_summary3, root, attachToRoot, bindingComponent);
    }

    public static ItemTimeTableSummary3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTimeTableSummary3Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds through the tag check below.
        return bind(inflater.inflate(R.layout.item_time_table_summary3, null, false), bindingComponent);
    }

    public static ItemTimeTableSummary3Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTimeTableSummary3Binding bind(View view,
            DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag does not match this layout's tag, failing at once instead
        // of mis-binding views from another layout.
        if (!"layout/item_time_table_summary3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeTableSummary3Binding(bindingComponent, view);
    }
}
