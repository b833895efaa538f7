/*
 * Binds one divider-style list item to a TeacherDetailFragment.Divide: its small title goes into
 * one TextView, and its unfold flag decides whether the expand TextView is shown. setDivide and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits, then pushes the values into the views. Instances come from the static inflate
 * or bind methods, which need a root view tagged for this layout.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;
import com.prilelin.app.fragments.TeacherDetailFragment;

public class ItemTeacherDetailDivideBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvExpand;
    private final android.widget.TextView tvSmallTitle;
    // variables
    private TeacherDetailFragment.Divide mDivide;
    /**
     * Starts with every bit set, so the binding reports pending work before its first pass. Bit
     * 0x1 means the Divide was replaced, and 0x2 means a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ItemTeacherDetailDivideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the three views of the layout at indices 0 to 2, with no included layouts and
        // no id-only views. Each view was found by its tag, which is then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSmallTitle = (android.widget.TextView) bindings[2];
        this.tvSmallTitle.setTag(null);
        this.tvExpand = (android.widget.TextView) bindings[1];
        this.tvExpand.setTag(null);
        setRootTag(root);
        // Forces the first pass to fill the views even if setDivide is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-rebind bit, which the 0x3 mask in
            // executeBindings accepts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 20 is accepted; any other id returns false, so the caller can tell the
        // value was not taken.
        switch (variableId) {
            case 20:
                setDivide((TeacherDetailFragment.Divide) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setDivide(TeacherDetailFragment.Divide Divide) {
        // The Divide is held as a plain reference with no change listener. Later edits to it reach
        // the views only after another setDivide or invalidateAll.
        this.mDivide = Divide;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public TeacherDetailFragment.Divide getDivide() {
        return mDivide;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes zero observable slots and nothing is registered, so no field
        // change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean divideUnfold = false;
        String divideSmallTitle = null;
        int divideUnfoldTvExpandVISIBLETvExpandGONE = 0;

        synchronized (this) {
            // Snapshot and clear under the lock, so a setDivide that races with this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TeacherDetailFragment.Divide divide = mDivide;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null Divide leaves the title null and unfold false, so the title is cleared and
            // the expand view is hidden with GONE.
            if (divide != null) {
                // read divide.unfold
                divideUnfold = divide.isUnfold();
                // read divide.smallTitle
                divideSmallTitle = divide.getSmallTitle();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (divideUnfold) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read divide.unfold ? VISIBLE : GONE
            divideUnfoldTvExpandVISIBLETvExpandGONE = divideUnfold ? View.VISIBLE : View.GONE;
        }
        // Both views are written together whenever either bit is set. For example, unfold true
        // gives VISIBLE and unfold false gives GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvSmallTitle, divideSmallTitle);
            this.tvExpand.setVisibility(divideUnfoldTvExpandVISIBLETvExpandGONE);
        }
    }

    public static ItemTeacherDetailDivideBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailDivideBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then lets bind check the root tag.
        return bind(inflater.inflate(R.layout.item_teacher_detail_divide, null, false), bindingComponent);
    }

    public static ItemTeacherDetailDivideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailDivideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemTeacherDetailDivideBinding>inflate(inflater, R.layout.item_teacher_detail_divide, root, attachToRoot, bindingComponent);
    }

    public static ItemTeacherDetailDivideBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailDivideBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root view whose tag does not name this layout fails fast with a RuntimeException.
        if (!"layout/item_teacher_detail_divide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTeacherDetailDivideBinding(bindingComponent, view);
    }
}
