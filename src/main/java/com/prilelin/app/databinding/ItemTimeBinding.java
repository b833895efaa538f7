/*
 * Shows one string in the TextView of the item_time layout. Setting the string marks a dirty bit
 * and asks for a rebind. executeBindings later takes and clears the dirty bits under the object
 * lock, then writes the text only if a relevant bit is set. The static inflate and bind helpers
 * build the layout, or check the tag of an existing view, before they construct the binding.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ItemTimeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starting at -1 marks every bit dirty until the constructor's invalidateAll narrows the flags
     * to the full-refresh bit.
     */
    private long mDirtyFlags = -1L;



    private final TextView timeView;

    private String mTimeString;
    /**
     * mapBindings is asked for one view, and index 0 is the TextView. invalidateAll queues a first
     * pass, so the text is written even if no string is ever set; in that case the text is null.
     */
    public ItemTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.timeView = (TextView) bindings[0];
        this.timeView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the full-refresh bit, and it falls inside the 0x3 mask in
            // executeBindings, so the text is always rewritten after this.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 72 is accepted. Any other id returns false so the caller can tell the
        // variable is not part of this layout. A value that is not a String makes the cast throw
        // ClassCastException.
        switch (variableId) {

            case 72 :
                setTimeString((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }    return variableSet;
    }


    public void setTimeString(String timeString) {

        this.mTimeString = timeString;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    public String getTimeString() {
        return mTimeString;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered here, so no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits in one locked step means a setter running during the rest
        // of this method sets a bit again and causes another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String timeString = mTimeString;


        // Mask 0x3 covers the string bit and the refresh bit. For example, after setTimeString
        // alone the flags are 0x1, 0x1 & 0x3 is not 0, and the text is updated.
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewBindingAdapter.setText(this.timeView, timeString);
        }
    }

    /* flag mapping
        0x1: timeString
        0x2: null
        flag mapping end*/


    public static ItemTimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTimeBinding)DataBindingUtil.<ItemTimeBinding>inflate(inflater, com.prilelin.app.R.layout.item_time, root, attachToRoot, bindingComponent);
    }
    public static ItemTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the same tag check applies.
        return bind(inflater.inflate(com.prilelin.app.R.layout.item_time, null, false), bindingComponent);
    }
    public static ItemTimeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker string is rejected with a RuntimeException
        // that shows the tag it found.
        if (!"layout/item_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeBinding(bindingComponent, view);
    }
}
