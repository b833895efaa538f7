/*
 * Binds the fragment_appointment_time_table_setting layout to one observable list, which it pushes
 * into a BindingRecyclerView through BindingRecyclerView.setModelList. setVariable, setListData
 * and list-change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later reads and clears those bits under the object's lock and then does the view work. Every
 * inflate and bind path ends in the constructor, which maps the two views and marks everything
 * dirty, so the first pass always fills the recycler.
 */
package com.prilelin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class FragmentAppointmentTimeTableSettingBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts and no views located only by id, so both bound views are found
     * through their binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private android.databinding.ObservableList mListData;

    public FragmentAppointmentTimeTableSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Walks the view tree into an array of 2 slots: index 0 is the root LinearLayout and index
        // 1 the recycler, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[1];
        // The tag held the marker used to locate this view during mapping, so it is cleared once
        // the view has been found.
        this.bindRecycleView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // No setter uses bit 0x2; it falls inside the 0x3 mask of executeBindings, so
                // invalidating always re-applies the list.
                mDirtyFlags = 0x2L;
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
        // 36 is the same id that setListData passes to notifyPropertyChanged. Any other id returns
        // false, telling the caller the variable does not belong to this layout.
        if (36 == variableId) {
            setListData((android.databinding.ObservableList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListData(android.databinding.ObservableList ListData) {
        // Registers a listener on the list under local field id 0, which onFieldChange routes to
        // onChangeListData; a new list replaces the registration held at that id.
        updateRegistration(0, ListData);
        this.mListData = ListData;
        synchronized(this) {
            // Only marks the list dirty; the recycler is not touched until executeBindings runs.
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
        switch (localFieldId) {
            case 0 :
                return onChangeListData((android.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListData(android.databinding.ObservableList ListData, int fieldId) {
        switch (fieldId) {
            // The list listener reports its changes with field id 0, so any mutation of the list
            // marks bit 0x1 and returns true to request a rebind.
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
            // Copying and clearing the flags in one locked step means a change arriving during
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList listData = mListData;

        // Mask 0x3 covers a new or mutated list (0x1) and invalidateAll (0x2); a null list is
        // still passed on to setModelList.
        if ((dirtyFlags & 0x3L) != 0) {
                com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.setModelList(this.bindRecycleView, listData);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentAppointmentTimeTableSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentTimeTableSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentAppointmentTimeTableSettingBinding>inflate(inflater, R.layout.fragment_appointment_time_table_setting, root, attachToRoot, bindingComponent);
    }
    public static FragmentAppointmentTimeTableSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentTimeTableSettingBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with no parent gives the root no parent layout params; bind then checks the
        // root tag.
        return bind(inflater.inflate(R.layout.fragment_appointment_time_table_setting, null, false), bindingComponent);
    }
    public static FragmentAppointmentTimeTableSettingBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentTimeTableSettingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag names the layout and variant 0, so a view from any other layout fails here with
        // its actual tag in the message instead of failing on a cast.
        if (!"layout/fragment_appointment_time_table_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAppointmentTimeTableSettingBinding(bindingComponent, view);
    }
}
