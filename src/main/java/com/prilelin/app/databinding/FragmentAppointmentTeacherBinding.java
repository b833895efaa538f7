/*
 * Connects an ObservableList to the BindingRecyclerView in the teacher appointment layout through
 * its static setModelList. setListData registers the list in observable slot 0 and sets dirty bit
 * 0x1. Changes reported on that list return through onFieldChange and set the same bit.
 * executeBindings clears the bits and passes the current list on. invalidateAll sets bit 0x2 so
 * that the next pass makes the call whatever the list state.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class FragmentAppointmentTeacherBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    private final android.widget.LinearLayout rootLayout;
    // variables
    private android.databinding.ObservableList mListData;

    /**
     * Bit 0x1 is the list (set or changed), and 0x2 is a full rebind. The initial -1 sets every
     * bit until the constructor's invalidateAll assigns 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentAppointmentTeacherBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, which is slot 0 as used by updateRegistration in
        // setListData.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[1];
        this.bindRecycleView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 36 is the only one handled, and it is passed to setListData. Other ids return false with
     * no state change.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 36 :
                setListData((android.databinding.ObservableList) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setListData(android.databinding.ObservableList ListData) {
        // Attaches slot 0 to this list, so that its reported changes arrive in onFieldChange with
        // local field id 0.
        updateRegistration(0, ListData);
        this.mListData = ListData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public android.databinding.ObservableList getListData() {
        return mListData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is registered, so every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeListData((android.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListData(android.databinding.ObservableList ListData, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true, which reports the change as relevant. Other
        // field ids return false and leave the flags alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // The flags are copied and cleared in one locked step, so a change that lands during
            // this pass is kept for the next one.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList listData = mListData;

        // Example: setListData alone leaves flags 0x1, and 0x1 & 0x3 is non-zero, so the list,
        // possibly null, is handed to setModelList.
        if ((dirtyFlags & 0x3L) != 0) {
            com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.setModelList(this.bindRecycleView, listData);
        }
    }

    public static FragmentAppointmentTeacherBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentTeacherBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAppointmentTeacherBinding)DataBindingUtil.<FragmentAppointmentTeacherBinding>inflate(inflater, R.layout.fragment_appointment_teacher, root, attachToRoot, bindingComponent);
    }
    public static FragmentAppointmentTeacherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentTeacherBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_appointment_teacher, null, false), bindingComponent);
    }
    public static FragmentAppointmentTeacherBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentTeacherBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException that names the tag found when the root lacks this layout's
        // tag, including when it has no tag.
        if (!"layout/fragment_appointment_teacher_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAppointmentTeacherBinding(bindingComponent, view);
    }
}
