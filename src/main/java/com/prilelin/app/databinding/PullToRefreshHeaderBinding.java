/*
 * Binds a pull-to-refresh header layout to a LoadState object and chooses the header's label from
 * its pull percentage. Above 100 it shows the release string, at exactly 100 the refreshing
 * string, and otherwise the pull string. The header arrives through setHeader or setVariable with
 * id 23 and is observed in slot 0. Changes to the whole object or to its pullPercent set dirty
 * bits that schedule a rebind. executeBindings reads pullPercent once, builds the string using the
 * TextView's resources and applies it through the library's TextView adapter. The ring ImageView
 * is only exposed by id and is not bound.
 */
package com.prilelin.app.databinding;

import com.prilelin.app.R;

public class PullToRefreshHeaderBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the ring is found by id (slot 2). The text view at slot 1 and the root at slot 0
        // are found by their binding tags.
        sViewsWithIds.put(R.id.ring, 2);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.ImageView ring;
    public final android.widget.TextView text;
    // variables
    private com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState mHeader;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public PullToRefreshHeaderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observable slot is reserved, used by setHeader with local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The ring was located by id, not by tag, so its tag is not cleared.
        this.ring = (android.widget.ImageView) bindings[2];
        this.text = (android.widget.TextView) bindings[1];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls in the 0x7 mask, so the first pass after this always recomputes
                // and sets the text.
                mDirtyFlags = 0x4L;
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
            // 23 is the header variable's id; any other id is reported as not handled.
            case 23 :
                setHeader((com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHeader(com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState Header) {
        // Re-points listener slot 0 to the new header, so changes to its pullPercent reach
        // onChangeHeader.
        updateRegistration(0, Header);
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState getHeader() {
        return mHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState Header, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // 48 is the pullPercent property, matching the meaning given to bit 0x2.
            case 48: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and reset happen together under the lock, so changes that arrive during the pass
        // are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerPullPercentText = null;
        java.lang.String headerPullPercentUpTo100Text = null;
        int headerPullPercent = 0;
        boolean headerPullPercentAbove100 = false;
        com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.LoadState header = mHeader;

        if ((dirtyFlags & 0x7L) != 0) {


                // A null header leaves pullPercent at 0, which produces the pull string.
                if (header != null) {
                    // read header.pullPercent
                    headerPullPercent = header.getPullPercent();
                }
                // read header.pullPercent > 100
                headerPullPercentAbove100 = (headerPullPercent) > (100);
            // Bit 0x8 ("not above 100") is what decides whether the block below runs, so the ==
            // 100 string is only looked up when it can be shown.
            if((dirtyFlags & 0x7L) != 0) {
                if(headerPullPercentAbove100) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Example: pullPercent 120 sets 0x10 instead of 0x8, so this block is skipped and
        // headerPullPercentUpTo100Text stays null; it is not used in that case because the release
        // string wins.
        if ((dirtyFlags & 0x8L) != 0) {

                // read header.pullPercent == 100
                boolean headerPullPercentEquals100 = (headerPullPercent) == (100);
            // At exactly 100 bit 0x40 is set, otherwise 0x20; these bits only record the branch in
            // the local copy.
            if((dirtyFlags & 0x8L) != 0) {
                if(headerPullPercentEquals100) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read header.pullPercent == 100 ? R.string.pull_to_refresh_refreshing : R.string.pull_to_refresh_pull
                headerPullPercentUpTo100Text = headerPullPercentEquals100 ? this.text.getResources().getString(R.string.pull_to_refresh_refreshing) : this.text.getResources().getString(R.string.pull_to_refresh_pull);
        }
        // Worked cases: 150 gives the release string, 100 the refreshing string, and 40 or 0 the
        // pull string.
        if ((dirtyFlags & 0x7L) != 0) {

                // read header.pullPercent > 100 ? R.string.pull_to_refresh_release : (header.pullPercent == 100 ? R.string.pull_to_refresh_refreshing : R.string.pull_to_refresh_pull)
                headerPullPercentText = headerPullPercentAbove100 ? this.text.getResources().getString(R.string.pull_to_refresh_release) : headerPullPercentUpTo100Text;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The library adapter leaves the TextView alone when the new text has the same
            // contents as the current one, which avoids redundant updates while the user drags.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, headerPullPercentText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): header.pullPercent
        flag 2 (0x4L): null
        flag 3 (0x8L): header.pullPercent > 100 is false
        flag 4 (0x10L): header.pullPercent > 100 is true
        flag 5 (0x20L): header.pullPercent == 100 is false
        flag 6 (0x40L): header.pullPercent == 100 is true
    flag mapping end*/
    public static PullToRefreshHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PullToRefreshHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.pull_to_refresh_header, optionally attached to root, and returns its
        // binding.
        return android.databinding.DataBindingUtil.<PullToRefreshHeaderBinding>inflate(inflater, com.prilelin.app.R.layout.pull_to_refresh_header, root, attachToRoot, bindingComponent);
    }
    public static PullToRefreshHeaderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PullToRefreshHeaderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.pull_to_refresh_header, null, false), bindingComponent);
    }
    public static PullToRefreshHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PullToRefreshHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root whose tag is not "layout/pull_to_refresh_header_0", including a null tag, makes
        // this throw a RuntimeException.
        if (!"layout/pull_to_refresh_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PullToRefreshHeaderBinding(bindingComponent, view);
    }
}
