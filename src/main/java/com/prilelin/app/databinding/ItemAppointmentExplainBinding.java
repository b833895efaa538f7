/*
 * Shows one String in a TextView inside a LinearLayout row. setText stores the string, raises
 * dirty bit 0x1 and schedules a rebind, and executeBindings later copies it into the text view.
 * The string has no change listener, so the view updates only when setText is called again.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class ItemAppointmentExplainBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; both bound views are found through their binding tags.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    // variables
    private java.lang.String mText;

    public ItemAppointmentExplainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why onFieldChange below has nothing to dispatch and
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidate-all bit 0x2 alone; executeBindings treats it like a text change.
                mDirtyFlags = 0x2l;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only id 69 is accepted; a non-String value for it throws ClassCastException, and any
            // other id returns false.
            if (69 == variableId) {
                setText((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setText(java.lang.String Text) {
        
        this.mText = Text;
        // Bit 0x1 marks the text dirty; a null string is stored as is and passed on unchanged to
        // the text adapter.
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    public java.lang.String getText() {
        return mText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and clear under the lock so bits set during this pass cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = mText;

        // 0x3 covers a text change (0x1) and invalidate-all (0x2); either way the current mText is
        // pushed.
        if ((dirtyFlags & 0x3l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, text);
        }
    }

    public static ItemAppointmentExplainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAppointmentExplainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemAppointmentExplainBinding) DataBindingUtil.inflate(inflater, R.layout.item_appointment_explain,
                root, attachToRoot, bindingComponent);
    }

    public static ItemAppointmentExplainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAppointmentExplainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_appointment_explain, null, false), bindingComponent);
    }

    public static ItemAppointmentExplainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAppointmentExplainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views that are not the root of item_appointment_explain inflated through data
        // binding, since that root carries this tag string.
        if (!"layout/item_appointment_explain_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAppointmentExplainBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffl;
    /* flag mapping
        flag 0 (0x1l): text
        flag 1 (0x2l): null
    flag mapping end*/
}
