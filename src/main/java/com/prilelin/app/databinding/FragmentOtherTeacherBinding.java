/*
 * Binds the fragment_other_teacher layout, a LinearLayout root holding one BindingRecyclerView, to
 * a single observable list. setListData stores the list, registers a listener on it, sets dirty
 * bit 0x1 and schedules a rebind. Edits inside the list come back through onFieldChange and set
 * the same bit. executeBindings takes and clears the flags under the lock, then passes the current
 * list to the recycler view's setModelList when bit 0x1 or the full-refresh bit 0x2 is set.
 */
package com.prilelin.app.databinding;

import android.view.View;

public class FragmentOtherTeacherBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private android.databinding.ObservableList mListData;
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 1 passed to super reserves one observable slot, local field id 0, for the list.
     * mapBindings with a count of 2 puts the root in bindings[0] and the recycler view in
     * bindings[1], and each view's tag is cleared once it has been found.
     */
    public FragmentOtherTeacherBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[1];
        this.bindRecycleView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Only variable id 36 is accepted, the same id setListData reports through
     * notifyPropertyChanged. Any other id returns false and changes nothing, and a value that is
     * not an ObservableList fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            switch(variableId) {
                case 36 :
                    setListData((android.databinding.ObservableList) variable);
                    variableSet= true;
                    break;
                default :
                    variableSet = false;
            }
            return variableSet;
    }

    /**
     * updateRegistration runs first, so the listener on any earlier list is swapped for one on the
     * new list; a null list only removes it. The dirty bit then makes the next pass push this list
     * to the recycler view.
     */
    public void setListData(android.databinding.ObservableList ListData) {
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

    /**
     * Local field id 0 is the list slot reserved in the constructor. Returning true lets the base
     * class schedule a rebind; any other slot returns false.
     */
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
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Flags are copied and zeroed under the lock, so a change that arrives mid-pass sets fresh
     * bits for the next pass. Example: right after construction the flags are 0x2, 0x2 & 0x3 is
     * nonzero, and setModelList gets the list even while it is still null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList listData = mListData;

        if ((dirtyFlags & 0x3L) != 0) {
            com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.setModelList(this.bindRecycleView, listData);
        }
    }
    public static FragmentOtherTeacherBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentOtherTeacherBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentOtherTeacherBinding)android.databinding.DataBindingUtil.<FragmentOtherTeacherBinding>inflate(inflater, com.prilelin.app.R.layout.fragment_other_teacher, root, attachToRoot, bindingComponent);
    }
    public static FragmentOtherTeacherBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentOtherTeacherBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.fragment_other_teacher, null, false), bindingComponent);
    }
    public static FragmentOtherTeacherBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root's tag must equal this layout's tag. Any other view, including one with no tag,
     * throws a RuntimeException that quotes the tag it found.
     */
    public static FragmentOtherTeacherBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_other_teacher_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOtherTeacherBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): listData
        flag 1 (0x2L): null
    flag mapping end*/
}
