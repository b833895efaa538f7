/*
 * Feeds an ObservableList to the layout's BindingRecyclerView through its static setModelList.
 * setListData registers the list in observable slot 0 and sets dirty bit 0x1. A change reported on
 * that list comes back through onFieldChange and sets the same bit. In both cases executeBindings
 * takes and clears the bits and hands the current list to setModelList. invalidateAll sets bit 0x2
 * to force that call.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class FragmentAppointmentSettingBinding extends ViewDataBinding  {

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
     * Bit 0x1 stands for the list being replaced or changed, and 0x2 for a full rebind. The
     * starting value of -1 sets every bit until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentAppointmentSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots. Slot 0 is the one that updateRegistration uses
        // in setListData.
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
            // Bit 0x2 is included in the 0x3 test in executeBindings, so the list is passed on
            // again even if it has not changed.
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

    public boolean setVariable(int variableId, Object variable) {
        // Only id 36 is accepted, and it is sent to setListData. Any other id returns false and
        // leaves the state unchanged.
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
        // Ties slot 0 to this list, so that changes reported on it reach onFieldChange with local
        // field id 0.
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
        // Slot 0 is the only registered slot, so any other local id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeListData((android.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListData(android.databinding.ObservableList ListData, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true, which reports the change as relevant. Any
        // other field id leaves the flags alone.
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
            // Taking and clearing the flags in one locked step keeps a change that arrives during
            // this pass for the next pass.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList listData = mListData;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is non-zero, so
        // setModelList runs. The whole current list is passed, even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.setModelList(this.bindRecycleView, listData);
        }
    }

    public static FragmentAppointmentSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAppointmentSettingBinding)DataBindingUtil.<FragmentAppointmentSettingBinding>inflate(inflater, R.layout.fragment_appointment_setting, root, attachToRoot, bindingComponent);
    }
    public static FragmentAppointmentSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentSettingBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_appointment_setting, null, false), bindingComponent);
    }
    public static FragmentAppointmentSettingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentSettingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag, including one with no tag at all, throws a
        // RuntimeException that names the tag found.
        if (!"layout/fragment_appointment_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAppointmentSettingBinding(bindingComponent, view);
    }
}
