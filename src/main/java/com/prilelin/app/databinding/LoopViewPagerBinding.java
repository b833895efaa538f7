/*
 * Gives typed access to the views of a layout that holds a RollPagerView and eight LinearLayouts.
 * No data is pushed into any of these views. The views are located through the id-to-slot table
 * filled in the static block, and the constructor casts each slot into a public field. setVariable
 * accepts id 9 without storing anything, there are no observable registrations, and
 * executeBindings only resets the dirty bits. The inflate and bind helpers mirror the other
 * bindings and check the root view's tag.
 */
package com.prilelin.app.databinding;

import com.prilelin.app.R;

public class LoopViewPagerBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array; index 0 is reserved for the root, so
     * the nine entries fill indices 1 to 9.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.course_index_all, 2);
        sViewsWithIds.put(R.id.course_index_preliminary, 3);
        sViewsWithIds.put(R.id.course_index_abroad, 4);
        sViewsWithIds.put(R.id.course_index_business, 5);
        sViewsWithIds.put(R.id.course_index_test, 6);
        sViewsWithIds.put(R.id.course_index_interests, 7);
        sViewsWithIds.put(R.id.course_index_kids, 8);
        sViewsWithIds.put(R.id.course_index_other, 9);
    }
    // views
    public final android.widget.LinearLayout courseIndexAbroad;
    public final android.widget.LinearLayout courseIndexAll;
    public final android.widget.LinearLayout courseIndexBusiness;
    public final android.widget.LinearLayout courseIndexInterests;
    public final android.widget.LinearLayout courseIndexKids;
    public final android.widget.LinearLayout courseIndexOther;
    public final android.widget.LinearLayout courseIndexPreliminary;
    public final android.widget.LinearLayout courseIndexTest;
    private final android.widget.LinearLayout mboundView0;
    public final com.jude.rollviewpager.RollPagerView viewPager;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public LoopViewPagerBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots are reserved, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        // The array has 10 slots: the root at 0 plus the nine views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.courseIndexAbroad = (android.widget.LinearLayout) bindings[4];
        this.courseIndexAll = (android.widget.LinearLayout) bindings[2];
        this.courseIndexBusiness = (android.widget.LinearLayout) bindings[5];
        this.courseIndexInterests = (android.widget.LinearLayout) bindings[7];
        this.courseIndexKids = (android.widget.LinearLayout) bindings[8];
        this.courseIndexOther = (android.widget.LinearLayout) bindings[9];
        this.courseIndexPreliminary = (android.widget.LinearLayout) bindings[3];
        this.courseIndexTest = (android.widget.LinearLayout) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root carries a binding tag; the other views were located by id, so their tags
        // are left untouched.
        this.mboundView0.setTag(null);
        this.viewPager = (com.jude.rollviewpager.RollPagerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit ever set. It keeps hasPendingBindings true until
                // executeBindings runs and clears it.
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
        // 9 is the only id reported as handled; any other id returns false.
        switch (variableId) {
            // banners is accepted but not bound to any view
            case 9 :
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setBanners(java.util.ArrayList<com.prilelin.generatedAPI.API.model.Banner> Banners) {
    }
    public java.util.ArrayList<com.prilelin.generatedAPI.API.model.Banner> getBanners() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered in this binding, so every call returns false and nothing is
        // scheduled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the bits under the lock is the whole binding pass here; afterwards
        // hasPendingBindings returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static LoopViewPagerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LoopViewPagerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.loop_view_pager, optionally attaching it to root, and returns its
        // binding.
        return android.databinding.DataBindingUtil.<LoopViewPagerBinding>inflate(inflater, R.layout.loop_view_pager, root, attachToRoot, bindingComponent);
    }
    public static LoopViewPagerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LoopViewPagerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked by bind.
        return bind(inflater.inflate(R.layout.loop_view_pager, null, false), bindingComponent);
    }
    public static LoopViewPagerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LoopViewPagerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Views not tagged "layout/loop_view_pager_0", including those with a null tag, cause a
        // RuntimeException.
        if (!"layout/loop_view_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoopViewPagerBinding(bindingComponent, view);
    }
}
