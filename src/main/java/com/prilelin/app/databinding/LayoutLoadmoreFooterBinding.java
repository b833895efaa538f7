/*
 * Binds a load-more footer layout to a LoadState object. It shows the ProgressBar only when the
 * state's status is 3, and the TextView only when the status is 2. The footer arrives through
 * setFooter or setVariable with id 21. It is registered as observable slot 0, so its property
 * changes come back through onFieldChange, which sets dirty bits. executeBindings takes those bits
 * and clears them under the object's lock, reads the status once and applies both visibilities.
 * The static inflate and bind helpers build an instance from the layout, and bind first checks the
 * root view's tag.
 */
package com.prilelin.app.databinding;

import android.view.View;

public class LayoutLoadmoreFooterBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.ProgressBar mboundView1;
    public final android.widget.TextView text;
    // variables
    private com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState mFooter;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * Passing 1 to the superclass reserves one observable slot; setFooter's updateRegistration
     * uses that slot as local field id 0.
     */
    public LayoutLoadmoreFooterBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        // Finds the three tagged views of the layout and places them in a 3-slot array: slot 0 is
        // the root RelativeLayout, slot 1 the ProgressBar and slot 2 the TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tag was only needed to locate the view while mapping, so it is cleared here; the
        // same is done for the other two views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.text = (android.widget.TextView) bindings[2];
        this.text.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Forces a first full binding pass, so the initial visibilities are applied even if no
        // footer is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x4 instead of OR-ing it in. That bit lies inside the 0x7 mask
                // checked by executeBindings, so the next pass recomputes every view even though
                // no variable changed.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it came from invalidateAll, setFooter or an
            // observed property change.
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
            // 21 is the only variable id this layout knows. Any other id returns false, so a
            // caller can tell the variable does not belong to this layout.
            case 21 :
                // A value of another type throws ClassCastException here; null passes the cast and
                // later leaves both views hidden.
                setFooter((com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setFooter(com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState Footer) {
        // Moves the change listener in slot 0 to the new footer, so later property changes on it
        // reach onFieldChange with local id 0.
        updateRegistration(0, Footer);
        this.mFooter = Footer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        // Only schedules executeBindings; the views are not updated synchronously inside this
        // setter.
        super.requestRebind();
    }
    public com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState getFooter() {
        return mFooter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot registered in the constructor, so every other local id
                // falls through to false.
                return onChangeFooter((com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFooter(com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState Footer, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole object changed and 62 means its status changed. Returning
            // true makes the library schedule a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 62: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        // Changes to any other property of the footer do not affect these views, so they return
        // false and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and reset inside the lock. A change that arrives while the views are
        // updating sets fresh bits for a later pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState footer = mFooter;
        int footerStatus = 0;
        int footerStatusInt3View0Visible9 = 0;
        int footerStatusInt2View0Visible10 = 0;
        boolean footerStatusInt2 = false;
        boolean footerStatusInt3 = false;
        int footerStatusInt3View0Visible = 0;
        int footerStatusInt2View0Visible = 0;

        // Mask 0x7 covers a new footer (0x1), a status change (0x2) and a full invalidation (0x4).
        if ((dirtyFlags & 0x7L) != 0) {


                // With a null footer the status stays 0, which matches neither 2 nor 3, so both
                // views become GONE.
                if (footer != null) {
                    // read footer.status
                    footerStatus = footer.getStatus();
                }


                // read footer.status == 3
                footerStatusInt3 = (footerStatus) == (3);
                // read footer.status == 2
                footerStatusInt2 = (footerStatus) == (2);
            // Records in the local copy which outcome of the status == 3 test was taken (0x10
            // true, 0x8 false); the status == 2 test below does the same with 0x40 and 0x20.
            if((dirtyFlags & 0x7L) != 0) {
                if(footerStatusInt3) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(footerStatusInt2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read footer.status == 3 ? View.VISIBLE : View.GONE
                footerStatusInt3View0Visible = footerStatusInt3 ? View.VISIBLE : View.GONE;
                // read footer.status == 2 ? View.VISIBLE : View.GONE
                footerStatusInt2View0Visible = footerStatusInt2 ? View.VISIBLE : View.GONE;

            // Worked cases: status 3 gives ProgressBar VISIBLE and text GONE; status 2 gives
            // ProgressBar GONE and text VISIBLE; status 0 or 1 hides both.
            footerStatusInt3View0Visible9 = footerStatusInt3View0Visible;
            footerStatusInt2View0Visible10 = footerStatusInt2View0Visible;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both visibilities are set together under the same mask, so a status change always
            // updates the two views as a pair.
            this.mboundView1.setVisibility(footerStatusInt3View0Visible9);
            this.text.setVisibility(footerStatusInt2View0Visible10);
        }
    }
    /* flag mapping
        flag 0 (0x1L): footer
        flag 1 (0x2L): footer.status
        flag 2 (0x4L): null
        flag 3 (0x8L): footer.status == 3 is false
        flag 4 (0x10L): footer.status == 3 is true
        flag 5 (0x20L): footer.status == 2 is false
        flag 6 (0x40L): footer.status == 2 is true
    flag mapping end*/
    public static LayoutLoadmoreFooterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutLoadmoreFooterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the footer layout, attaches it to root when attachToRoot is true, and returns
        // the binding created for it.
        return android.databinding.DataBindingUtil.<LayoutLoadmoreFooterBinding>inflate(inflater, com.prilelin.app.R.layout.layout_loadmore_footer, root, attachToRoot, bindingComponent);
    }
    public static LayoutLoadmoreFooterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutLoadmoreFooterBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no layout params from a container are applied, then goes
        // through the tag check in bind.
        return bind(inflater.inflate(com.prilelin.app.R.layout.layout_loadmore_footer, null, false), bindingComponent);
    }
    public static LayoutLoadmoreFooterBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutLoadmoreFooterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is anything other than "layout/layout_loadmore_footer_0", including
        // null, makes this throw a RuntimeException.
        if (!"layout/layout_loadmore_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutLoadmoreFooterBinding(bindingComponent, view);
    }
}
