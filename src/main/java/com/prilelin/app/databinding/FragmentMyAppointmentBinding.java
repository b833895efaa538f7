/*
 * Binds the fragment_my_appointment layout, whose only bound view is a BindingRecyclerView fed
 * from an observable list through BindingRecyclerView.setModelList. Assigning the list or mutating
 * it only sets bits in mDirtyFlags and requests a rebind; executeBindings then takes and clears
 * those bits under the lock and updates the recycler. The constructor, reached from each inflate
 * and bind overload, maps the root and recycler and marks everything dirty so the list is applied
 * on the first pass.
 */
package com.prilelin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class FragmentMyAppointmentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-located views or included layouts; both views come from binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private android.databinding.ObservableList mListData;

    public FragmentMyAppointmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two slots: index 0 is the root LinearLayout and index 1 the recycler.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[1];
        // The binding tag used to find the view is cleared after mapping.
        this.bindRecycleView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is used only for invalidation and lies inside the 0x3 mask, forcing the list
                // to be re-applied.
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
        // Only id 36, the same id setListData notifies, is accepted; other ids report false.
        if (36 == variableId) {
            setListData((android.databinding.ObservableList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListData(android.databinding.ObservableList ListData) {
        // The listener is attached under local id 0, which onFieldChange routes to
        // onChangeListData; a new list replaces the previous registration.
        updateRegistration(0, ListData);
        this.mListData = ListData;
        synchronized(this) {
            // Only records that the list changed; the recycler update waits for executeBindings.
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
            // Mutations of the list arrive with field id 0 and mark bit 0x1; other field ids
            // return false.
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
            // The flags are taken and zeroed in one locked step, so a change during binding
            // schedules another pass.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList listData = mListData;

        // For example, a list swap sets 0x1 and an invalidation sets 0x2, and either passes the
        // 0x3 test; a null list is still passed on.
        if ((dirtyFlags & 0x3L) != 0) {
                com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.setModelList(this.bindRecycleView, listData);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentMyAppointmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMyAppointmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentMyAppointmentBinding>inflate(inflater, R.layout.fragment_my_appointment, root, attachToRoot, bindingComponent);
    }
    public static FragmentMyAppointmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMyAppointmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.fragment_my_appointment, null, false), bindingComponent);
    }
    public static FragmentMyAppointmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMyAppointmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's variant 0, reporting the actual tag.
        if (!"layout/fragment_my_appointment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyAppointmentBinding(bindingComponent, view);
    }
}
