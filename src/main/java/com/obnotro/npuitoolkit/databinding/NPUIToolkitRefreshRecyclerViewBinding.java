/*
 * Binds the refresh-list layout, which holds a pull-to-refresh frame around a list view and a
 * blank-placeholder container, and switches which of the two is visible from a nullable Boolean.
 * Setters and observed-field callbacks only set bits in mDirtyFlags under the object's lock and
 * then ask for a rebind. executeBindings later snapshots and clears those bits and applies the
 * visibility. Bit 0x1 follows the observed model list, 0x2 the placeholder flag and 0x4 a full
 * invalidation.
 */
package com.obnotro.npuitoolkit.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilelin.app.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class NPUIToolkitRefreshRecyclerViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final PtrFrameLayout npBindingRecyclerview;
    public final FrameLayout npBindingRecyclerviewBlankPlaceholderContainer;
    public final RecyclerView npBindingRecyclerviewListView;
    // variables
    private Boolean mShowBlankPlaceholder;

    /**
     * Local field 0 is the single observed field that the constructor's super call reserves; any
     * other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelList((ObservableList) object, fieldId);
        }
        return false;
    }
    /**
     * Only a field id of 0 sets bit 0x1, and that bit lies outside the 0x6 mask that
     * executeBindings tests, so it changes no view and only makes hasPendingBindings return true.
     */
    private boolean onChangeModelList(ObservableList ModelList, int fieldId) {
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

    public NPUIToolkitRefreshRecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings collects the three tagged views in layout order: index 0 is the root refresh
        // frame, 1 the list and 2 the placeholder container.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.npBindingRecyclerview = (PtrFrameLayout) bindings[0];
        this.npBindingRecyclerview.setTag(null);
        this.npBindingRecyclerviewBlankPlaceholderContainer = (FrameLayout) bindings[2];
        this.npBindingRecyclerviewBlankPlaceholderContainer.setTag(null);
        this.npBindingRecyclerviewListView = (RecyclerView) bindings[1];
        this.npBindingRecyclerviewListView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4, so the first executeBindings applies
        // visibility from the placeholder flag as it stands, which is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already falls inside the 0x6 mask, so
                // the next pass recomputes every bound view.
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

    /**
     * Returns true only for the two known variable ids, 38 and 58, and rejects every other id with
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 38 :
                // modelList is accepted but not bound
                break;
            case 58 :
                setShowBlankPlaceholder((Boolean) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModelList(ObservableList ModelList) {
    }
    public ObservableList getModelList() {
        return null;
    }
    /**
     * A null value is accepted; executeBindings then leaves both visibilities at 0, which is
     * View.VISIBLE, so the list and the placeholder show together.
     */
    public void setShowBlankPlaceholder(Boolean ShowBlankPlaceholder) {
        this.mShowBlankPlaceholder = ShowBlankPlaceholder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    public Boolean getShowBlankPlaceholder() {
        return mShowBlankPlaceholder;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter that runs meanwhile marks a new
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int blankPlaceholderContainerVisibility = 0;
        int listViewVisibility = 0;
        Boolean showBlankPlaceholder = mShowBlankPlaceholder;

        if ((dirtyFlags & 0x6L) != 0) {
                if ((dirtyFlags & 0x6L) != 0) {
                    if (showBlankPlaceholder != null && showBlankPlaceholder) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }

                // Example: true gives the placeholder VISIBLE and the list GONE, and false gives
                // the reverse.
                if (showBlankPlaceholder != null) {
                    // placeholder and list are shown alternately
                    blankPlaceholderContainerVisibility = showBlankPlaceholder ? View.VISIBLE : View.GONE;
                    listViewVisibility = showBlankPlaceholder ? View.GONE : View.VISIBLE;
                }
        }
        // Views are touched only when bit 0x2 or 0x4 was set; a pass that bit 0x1 alone triggered
        // leaves them as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            this.npBindingRecyclerviewBlankPlaceholderContainer.setVisibility(blankPlaceholderContainerVisibility);
            this.npBindingRecyclerviewListView.setVisibility(listViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

/**
 * With a parent, inflation hands the layout id to DataBindingUtil; the overloads without a parent
 * inflate the view detached and then go through bind.
 */
public static NPUIToolkitRefreshRecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}
public static NPUIToolkitRefreshRecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (NPUIToolkitRefreshRecyclerViewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.npuitoolkit_refresh_recyclerview, root, attachToRoot, bindingComponent);
}
public static NPUIToolkitRefreshRecyclerViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
}
public static NPUIToolkitRefreshRecyclerViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.npuitoolkit_refresh_recyclerview, null, false), bindingComponent);
}
public static NPUIToolkitRefreshRecyclerViewBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
}
public static NPUIToolkitRefreshRecyclerViewBinding bind(View view, DataBindingComponent bindingComponent) {
    // The root must carry this layout's binding tag; any other view fails at once with the tag it
    // found in the message.
    if (!"layout/npuitoolkit_refresh_recyclerview_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new NPUIToolkitRefreshRecyclerViewBinding(bindingComponent, view);
}
}
