/*
 * Ties the teacher grid layout to code: the root LinearLayout, the navigation bar and the
 * BindingRecyclerView are looked up once, and the bar's title follows the title variable. Changes
 * are not applied at once. setTitle or invalidateAll mark bits in mDirtyFlags and request a
 * rebind, and executeBindings then drains the bits and updates the bar if the title bit or the
 * full-refresh bit was set. Every static inflate and bind path ends in the constructor, which
 * queues an initial full binding.
 */
package com.prilelin.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.prilelin.app.R;

/**
 * Binds fragment_teacher_grid_home: a navigation bar showing the title above the teacher grid, which the fragment
 * fills through bindRecycleView.
 */
public class FragmentTeacherGridHomeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 of the mapped array is reserved for bind_recycle_view. The root (0) and
        // navigation bar (1) are found through their tags instead.
        sViewsWithIds.put(R.id.bind_recycle_view, 2);
    }
    // views
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    private final android.widget.LinearLayout mboundView0;
    private final com.obnotro.npuitoolkit.control.NPNavigationBar mboundView1;
    // variables
    private String mTitle;
    // dirty flag
    private long mDirtyFlags = -1;

    public FragmentTeacherGridHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 3 here is the slot count, and it must match the indices read just below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The bound views lose their marker tags after mapping, and setRootTag then re-tags only
        // the root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.obnotro.npuitoolkit.control.NPNavigationBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // This queues bit 0x2, so the title is pushed once even if setTitle is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, since 0x2 by itself already covers every
                // expression.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 77 is the title's variable id. Unknown ids make setVariable return false.
            case 77 :
                // The cast fails on a non-String value. null passes through and reaches the bar as
                // a null title.
                setTitle((String) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x1 is ORed in, so an earlier pending 0x2 survives.
            mDirtyFlags |= 0x1L;
        }
        // This notifies id 77, the same id setVariable routes to the title.
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered (0 in the constructor), so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed atomically, so a setTitle during this pass is not
            // lost. It leaves a new bit and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;

        // Example: flags 0x1 (title set) or 0x2 (full invalidate) both give a nonzero result with
        // mask 0x3, and 0 skips the write.
        if ((dirtyFlags & 0x3L) != 0) {
            com.obnotro.npuitoolkit.control.NPNavigationBar.setTitleText(this.mboundView1, title);
        }
    }

    public static FragmentTeacherGridHomeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTeacherGridHomeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentTeacherGridHomeBinding>inflate(inflater, R.layout.fragment_teacher_grid_home, root, attachToRoot, bindingComponent);
    }
    public static FragmentTeacherGridHomeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTeacherGridHomeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated detached, with a null parent, and then validated by bind.
        return bind(inflater.inflate(R.layout.fragment_teacher_grid_home, null, false), bindingComponent);
    }
    public static FragmentTeacherGridHomeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTeacherGridHomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of this layout, which carries this tag. Otherwise a
        // RuntimeException is thrown.
        if (!"layout/fragment_teacher_grid_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTeacherGridHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
