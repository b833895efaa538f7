/*
 * Binds the fragment_course_detail layout: an observable list is pushed into a BindingRecyclerView
 * through BindingRecyclerView.setModelList. A call-button LinearLayout and its TextView are
 * located by resource id and exposed as public fields with no bound data. setListData and
 * list-change callbacks only set bits in mDirtyFlags and request a rebind; executeBindings
 * snapshots and clears the bits under lock and then updates the recycler. Every inflate and bind
 * path leads to the constructor, which maps four views and marks everything dirty so the first
 * pass fills the list.
 */
package com.prilelin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class FragmentCourseDetailBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The call button and its text are found by resource id in slots 2 and 3; having no binding
     * tag, they keep their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.call_button, 2);
        sViewsWithIds.put(R.id.tv_call, 3);
    }
    // views
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    public final android.widget.LinearLayout callButton;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvCall;
    // variables
    private android.databinding.ObservableList mListData;

    public FragmentCourseDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed object, the list, held at local field id 0.
        super(bindingComponent, root, 1);
        // The array has 4 slots: 0 is the root, 1 the recycler, and 2 and 3 the id-located call
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[1];
        // Only tagged views have their tags cleared after mapping; callButton and tvCall are left
        // as found.
        this.bindRecycleView.setTag(null);
        this.callButton = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCall = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 is set only here; it falls inside the 0x3 mask, so an invalidation
                // always re-applies the list.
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
        // 36 matches the id setListData passes to notifyPropertyChanged; any other id returns
        // false.
        if (36 == variableId) {
            setListData((android.databinding.ObservableList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListData(android.databinding.ObservableList ListData) {
        // Hooks a listener onto the list under local id 0 so that mutations reach
        // onChangeListData; setting another list replaces that registration.
        updateRegistration(0, ListData);
        this.mListData = ListData;
        synchronized(this) {
            // Marking the bit defers the recycler update to executeBindings.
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
            // The list listener reports every mutation with field id 0, which sets bit 0x1 and
            // asks for a rebind.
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
            // Reading and zeroing the flags together under the lock keeps changes made during
            // binding for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableList listData = mListData;

        // Runs for a changed list (0x1) or an invalidation (0x2); a null list is still handed to
        // setModelList.
        if ((dirtyFlags & 0x3L) != 0) {
                com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.setModelList(this.bindRecycleView, listData);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentCourseDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCourseDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentCourseDetailBinding>inflate(inflater, R.layout.fragment_course_detail, root, attachToRoot, bindingComponent);
    }
    public static FragmentCourseDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCourseDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and then validated by bind.
        return bind(inflater.inflate(R.layout.fragment_course_detail, null, false), bindingComponent);
    }
    public static FragmentCourseDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCourseDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root tag other than this layout's variant 0 throws, so a binding is never built over
        // the wrong view tree.
        if (!"layout/fragment_course_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCourseDetailBinding(bindingComponent, view);
    }
}
