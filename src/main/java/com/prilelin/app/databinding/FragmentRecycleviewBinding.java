/*
 * Binds the fragment_recycleview layout, a LinearLayout root wrapping one BindingRecyclerView, to
 * an observable list supplied through setListData or variable id 36. Assigning the list and
 * editing its contents both set dirty bit 0x1 and lead to a rebind. executeBindings then hands the
 * list to the recycler view's setModelList. invalidateAll sets bit 0x2, which causes the same
 * hand-off, and the static inflate and bind factories build instances after checking the root's
 * tag.
 */
package com.prilelin.app.databinding;

import android.view.View;

public class FragmentRecycleviewBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both tables are null: the layout has no included layouts and no id-only views, so
     * mapBindings finds its two views only through binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private android.databinding.ObservableList mListData;
    /**
     * Every bit starts set, but the constructor's invalidateAll call overwrites the flags with 0x2
     * before any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentRecycleviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[1];
        this.bindRecycleView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x2. Dropping a pending 0x1 is harmless because executeBindings
     * reacts to either bit with the same setModelList call.
     */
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
     * Id 36 routes to setListData and returns true; any other id returns false. A value that is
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
     * updateRegistration must run before the field is stored, so the listener moves from the old
     * list to the new one; passing null just removes it.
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
     * The snapshot-and-clear under the lock keeps later changes for a later pass. Example: after
     * setListData the copy holds 0x1, 0x1 & 0x3 is 0x1, so the list is pushed; a pass that finds 0
     * pushes nothing.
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
    public static FragmentRecycleviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRecycleviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentRecycleviewBinding)android.databinding.DataBindingUtil.<FragmentRecycleviewBinding>inflate(inflater, com.prilelin.app.R.layout.fragment_recycleview, root, attachToRoot, bindingComponent);
    }
    public static FragmentRecycleviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRecycleviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.fragment_recycleview, null, false), bindingComponent);
    }
    public static FragmentRecycleviewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Only a root tagged for this layout is accepted; otherwise a RuntimeException names the tag
     * found.
     */
    public static FragmentRecycleviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_recycleview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRecycleviewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): listData
        flag 1 (0x2L): null
    flag mapping end*/
}
