/*
 * Data-binding class for layout_refresh, a layout with no variables. It only exposes the
 * PtrFrameLayout root as ptrFrame and the ScrollView as scrollView. The static inflate overloads
 * either go through DataBindingUtil or inflate the layout themselves and call bind, which checks
 * the root's tag before constructing. The dirty-flag methods follow the binding framework's
 * contract, but executeBindings has nothing to apply, so it only clears the flags.
 */
package com.prilelin.share.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.prilelin.share.R;

/**
 * Binds layout_refresh: the pull-to-refresh frame whose scroll view takes the page content.
 */
public class LayoutRefreshBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the scroll_view id to slot 1 of the bindings array. Slot 0 is the root frame, which
        // is found by its layout tag rather than by an id.
        sViewsWithIds.put(R.id.scroll_view, 1);
    }
    // views
    public final in.srain.cube.views.ptr.PtrFrameLayout ptrFrame;
    public final android.widget.ScrollView scrollView;
    // dirty flag
    private long mDirtyFlags = -1;

    public LayoutRefreshBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects two views: index 0 is the root and index 1 is the id-mapped scroll view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ptrFrame = (in.srain.cube.views.ptr.PtrFrameLayout) bindings[0];
        // The layout tag is cleared once bind has checked it.
        this.ptrFrame.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. The field starts at -1, with all bits set, and this call in
                // the constructor resets it to 0x1.
                mDirtyFlags = 0x1L;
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
        // The layout has no variables, so every id is rejected with false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LayoutRefreshBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutRefreshBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutRefreshBinding>inflate(inflater, R.layout.layout_refresh, root, attachToRoot, bindingComponent);
    }
    public static LayoutRefreshBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutRefreshBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_refresh, null, false), bindingComponent);
    }
    public static LayoutRefreshBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutRefreshBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from layout_refresh carries this tag. Any other view, or a root
        // whose tag an earlier binding has already cleared, throws.
        if (!"layout/layout_refresh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutRefreshBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
