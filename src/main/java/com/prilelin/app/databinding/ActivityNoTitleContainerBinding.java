/*
 * Holds the views of the activity_no_title_container layout and takes part in the data binding
 * rebind cycle. The layout declares no variables, so setVariable and onFieldChange return false
 * and executeBindings only clears the dirty flag. Every inflate and bind overload ends in the
 * constructor, which maps the tree into three slots: 0 is the root LinearLayout, 1 the gesture
 * frame and 2 the fragment area.
 */
package com.prilelin.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.prilelin.app.R;

/**
 * Binds activity_no_title_container: the container page without a title bar, a swipe-watching frame
 * around the fragment area.
 */
public class ActivityNoTitleContainerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to the array slots that mapBindings fills; slot 0 is left for the root, which
     * has no entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gesture_detector, 1);
        sViewsWithIds.put(R.id.layout_fragment, 2);
    }
    // views
    public final com.prilelin.app.gesture.GestureInterceptFrame gestureDetector;
    public final android.widget.RelativeLayout layoutFragment;
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1;

    public ActivityNoTitleContainerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is the slot count: the root plus the two IDs above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.gestureDetector = (com.prilelin.app.gesture.GestureInterceptFrame) bindings[1];
        this.layoutFragment = (android.widget.RelativeLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then marks the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0 and asks for a first rebind, so the binding starts with work pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, as the mapping at the end shows.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Because executeBindings resets the flags to 0, this turns false after one pass and
            // true again only after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No cases, so any variable id is reported as not handled.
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
            // Flags are read and cleared under the lock; the copy is not used, as there is nothing
            // to bind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityNoTitleContainerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNoTitleContainerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityNoTitleContainerBinding>inflate(inflater, R.layout.activity_no_title_container, root, attachToRoot, bindingComponent);
    }
    public static ActivityNoTitleContainerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNoTitleContainerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind checks the layout tag.
        return bind(inflater.inflate(R.layout.activity_no_title_container, null, false), bindingComponent);
    }
    public static ActivityNoTitleContainerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNoTitleContainerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout, or one without the layout tag, throws with the tag it found.
        if (!"layout/activity_no_title_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNoTitleContainerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
