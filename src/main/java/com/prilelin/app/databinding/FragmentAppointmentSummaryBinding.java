/*
 * Shows the first four strings of an ObservableList in four labels, with entry 0 in textView1
 * through entry 3 in textView4. setDataList registers the list in observable slot 0 and sets dirty
 * bit 0x1. Changes reported on the list come back through onFieldChange and set the same bit.
 * executeBindings takes and clears the bits, reads all four entries and writes all four labels
 * together. invalidateAll sets bit 0x2 to force that pass.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class FragmentAppointmentSummaryBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.TextView textView1;
    private final android.widget.TextView textView2;
    private final android.widget.TextView textView3;
    private final android.widget.TextView textView4;
    private final android.widget.LinearLayout rootLayout;
    // variables
    private android.databinding.ObservableList<java.lang.String> mDataList;
    /**
     * Bit 0x1 marks the list as replaced or changed, and 0x2 marks a full rebind. The value starts
     * at -1, with every bit set, until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public FragmentAppointmentSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, and setDataList uses it as local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView1 = (android.widget.TextView) bindings[1];
        this.textView1.setTag(null);
        this.textView2 = (android.widget.TextView) bindings[2];
        this.textView2.setTag(null);
        this.textView3 = (android.widget.TextView) bindings[3];
        this.textView3.setTag(null);
        this.textView4 = (android.widget.TextView) bindings[4];
        this.textView4.setTag(null);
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

    /**
     * Only id 18 is accepted, and it goes to setDataList through an unchecked cast. Any other id
     * returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 18 :
                setDataList((android.databinding.ObservableList<java.lang.String>) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setDataList(android.databinding.ObservableList<java.lang.String> DataList) {
        // Registers the list in slot 0, so that later changes reported on it reach onFieldChange
        // with local field id 0.
        updateRegistration(0, DataList);
        this.mDataList = DataList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public android.databinding.ObservableList<java.lang.String> getDataList() {
        return mDataList;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataList((android.databinding.ObservableList<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1 and returns true, so the next pass reads all four entries again.
     * Other field ids return false and leave the flags unchanged.
     */
    private boolean onChangeDataList(android.databinding.ObservableList<java.lang.String> DataList, int fieldId) {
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


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock keeps a change that arrives mid-pass
            // for the next pass instead of dropping it.
            mDirtyFlags = 0;
        }
        java.lang.String dataList1 = null;
        android.databinding.ObservableList<java.lang.String> dataList = mDataList;
        java.lang.String dataList2 = null;
        java.lang.String dataList3 = null;
        java.lang.String dataList0 = null;

        // Both bits lead to the same reads. A non-null list must hold at least four entries,
        // because List.get throws IndexOutOfBoundsException for an index past the end.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null list, all four strings stay null, and each label is set to null text
            // below.
            if (dataList != null) {
                // read dataList.get(1)
                dataList1 = dataList.get(1);
                // read dataList.get(2)
                dataList2 = dataList.get(2);
                // read dataList.get(0)
                dataList0 = dataList.get(0);
                // read dataList.get(3)
                dataList3 = dataList.get(3);
            }
        }
        // Example: the list ["a","b","c","d"] gives "a" in textView1 and "d" in textView4. Any
        // reported change to the list sets 0x1, and all four labels are rewritten, not only the
        // entry that changed.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView1, dataList0);
            TextViewBindingAdapter.setText(this.textView2, dataList1);
            TextViewBindingAdapter.setText(this.textView3, dataList2);
            TextViewBindingAdapter.setText(this.textView4, dataList3);
        }
    }

    public static FragmentAppointmentSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAppointmentSummaryBinding)DataBindingUtil.<FragmentAppointmentSummaryBinding>inflate(inflater, R.layout.fragment_appointment_summary, root, attachToRoot, bindingComponent);
    }
    public static FragmentAppointmentSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentSummaryBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_appointment_summary, null, false), bindingComponent);
    }
    public static FragmentAppointmentSummaryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAppointmentSummaryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A different tag, or none, throws a
        // RuntimeException that names the tag found.
        if (!"layout/fragment_appointment_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAppointmentSummaryBinding(bindingComponent, view);
    }
}
