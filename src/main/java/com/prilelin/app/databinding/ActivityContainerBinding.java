/*
 * Binds the activity container layout by locating the title bar buttons and texts, the gesture
 * frame and the fragment area once, then keeping one string, the title, shown in the title text
 * view. setTitle records the change as a bit in mDirtyFlags under the object's lock and asks for a
 * rebind. executeBindings later snapshots and clears those bits, and pushes the title only when
 * its bit or the full-rebind bit is set. Instances come from the static inflate and bind methods,
 * which all end in the constructor.
 */
package com.prilelin.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.prilelin.app.R;

public class ActivityContainerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slots 2 to 8 are found
     * by id, while slots 0 and 1 are not listed here and are located through their layout tags
     * instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar_container, 2);
        sViewsWithIds.put(R.id.btn_left, 3);
        sViewsWithIds.put(R.id.text_left, 4);
        sViewsWithIds.put(R.id.btn_right, 5);
        sViewsWithIds.put(R.id.text_right, 6);
        sViewsWithIds.put(R.id.gesture_detector, 7);
        sViewsWithIds.put(R.id.layout_fragment, 8);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.LinearLayout btnLeft;
    public final android.widget.LinearLayout btnRight;
    public final com.prilelin.app.gesture.GestureInterceptFrame gestureDetector;
    public final android.widget.RelativeLayout layoutFragment;
    public final android.widget.TextView textLeft;
    public final android.widget.TextView textRight;
    public final android.widget.RelativeLayout titleBarContainer;
    public final android.widget.TextView titleName;

    private String mTitle;
    /**
     * Bit 0x1 means the title changed and bit 0x2 means everything must be rebound. The starting
     * all-ones value is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityContainerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnLeft = (android.widget.LinearLayout) bindings[3];
        this.btnRight = (android.widget.LinearLayout) bindings[5];
        this.gestureDetector = (com.prilelin.app.gesture.GestureInterceptFrame) bindings[7];
        this.layoutFragment = (android.widget.RelativeLayout) bindings[8];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textLeft = (android.widget.TextView) bindings[4];
        this.textRight = (android.widget.TextView) bindings[6];
        this.titleBarContainer = (android.widget.RelativeLayout) bindings[2];
        this.titleName = (android.widget.TextView) bindings[1];
        this.titleName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (77 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(String Title) {
        // A null title is stored and later pushed like any other value. Listeners of this binding
        // are told that property 77 changed before the rebind is requested.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    public String getTitle() {
        return mTitle;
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
            // The flags are snapshotted and cleared under the lock, so a setter that runs while
            // this pass is working raises its bit again in mDirtyFlags and is handled by the next
            // pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Title = mTitle;
        // 0x3 is the title bit plus the full-rebind bit. After setTitle alone the flags are 0x1,
        // and 0x1 & 0x3 = 0x1, so the text is set; with no bits set the view is left untouched.
        if ((dirtyFlags & 0x3L) != 0) {
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.titleName, Title);
        }
    }

    public static ActivityContainerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityContainerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityContainerBinding)android.databinding.DataBindingUtil.<ActivityContainerBinding>inflate(inflater, R.layout.activity_container, root, attachToRoot, bindingComponent);
    }
    public static ActivityContainerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityContainerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_container, null, false), bindingComponent);
    }
    public static ActivityContainerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityContainerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root tagged as this layout's root. Any other view, including one with no
        // tag, fails with a RuntimeException naming the tag it found.
        if (!"layout/activity_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContainerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
