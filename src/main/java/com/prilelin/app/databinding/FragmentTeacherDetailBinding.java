/*
 * Binds the teacher-detail layout to one observable list. The constructor finds the views once,
 * and the list is pushed into the recycler view whenever it is replaced or reports a change.
 * Setters and change callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later reads and clears those bits under the same lock and applies the list. Bit 0x1 marks a new
 * or changed list and bit 0x2 a full invalidation, so either one reaches setModelList.
 */
package com.prilelin.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prilelin.app.R;

public class FragmentTeacherDetailBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appointment_btn, 2);
        sViewsWithIds.put(R.id.call_button, 3);
        sViewsWithIds.put(R.id.tv_call, 4);
    }
    // views
    @NonNull
    public final android.widget.TextView appointmentBtn;
    @NonNull
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    @NonNull
    public final android.widget.LinearLayout callButton;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView tvCall;
    // variables
    private android.databinding.ObservableList mListData;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentTeacherDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observed-object slot, which setListData fills as local field 0.
        super(bindingComponent, root, 1);
        // mapBindings returns five slots for the root's views, and each cast below relies on its
        // slot index matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appointmentBtn = (android.widget.TextView) bindings[2];
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[1];
        this.bindRecycleView.setTag(null);
        this.callButton = (android.widget.LinearLayout) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCall = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Forces a first pass so the recycler view gets the list, even while it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so 0x2 alone stands for rebinding everything, and
                // executeBindings accepts it through its 0x3 mask.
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
     * Returns false for any id other than 36, so callers can tell the variable was not taken; a
     * value that isn't an ObservableList fails in the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 36 :
                setListData((android.databinding.ObservableList) variable);
                break;
            default:
                variableSet = false;
                break;
        }    return variableSet;
    }

    public void setListData(@Nullable android.databinding.ObservableList ListData) {
        // Moves the change listener to this list before storing it, so later edits to the new list
        // arrive through onFieldChange.
        updateRegistration(0, ListData);
        this.mListData = ListData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        // Only schedules the pass; the views change when executeBindings runs.
        super.requestRebind();
    }
    @Nullable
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
        // Only field id 0 marks the list dirty; any other id returns false and causes no rebind.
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
        // Reads and clears the flags in one locked step, so a change that lands during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList ListData = mListData;
        // Example: after invalidateAll the flags are 0x2, 0x2 & 0x3 is nonzero, and the current
        // list, possibly null, is handed to the recycler view.
        if (((dirtyFlags & 0x3L) != 0)) {
            if (((dirtyFlags & 0x3L) != 0)) {
                com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.setModelList(this.bindRecycleView, ListData);
            }
        }
    }

    public static FragmentTeacherDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTeacherDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentTeacherDetailBinding) android.databinding.DataBindingUtil.<FragmentTeacherDetailBinding>inflate(inflater, com.prilelin.app.R.layout.fragment_teacher_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTeacherDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTeacherDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates unattached and then runs bind, so the tag check applies on this path too.
        return bind(inflater.inflate(com.prilelin.app.R.layout.fragment_teacher_detail, null, false), bindingComponent);
    }    @NonNull
    public static FragmentTeacherDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTeacherDetailBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view is rejected with an
        // exception that names its actual tag.
        if (!"layout/fragment_teacher_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTeacherDetailBinding(bindingComponent, view);
    }
}
