/*
 * Binds a small report menu layout in which the label of tvDefriend depends on a boolean. When
 * inBlackList is true it shows the label_btn_student_adfriend string, and otherwise the
 * label_btn_student_defriend string. The boolean arrives through setInBlackList or setVariable
 * with id 25, which stores it, sets dirty bit 0x1 and schedules a rebind. Because the value is a
 * primitive there is nothing to observe, so no slot is registered and onFieldChange has no cases.
 * tvReport is only exposed by id and is not bound.
 */
package com.prilelin.app.databinding;

import com.prilelin.app.R;

public class ReportMenuBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tvReport is found by id at slot 2; tvDefriend (slot 1) and the root (slot 0) are found
        // by tag.
        sViewsWithIds.put(R.id.tv_report, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvDefriend;
    public final android.widget.TextView tvReport;
    // variables
    private boolean mInBlackList;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ReportMenuBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots are reserved, because the only variable is a boolean.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDefriend = (android.widget.TextView) bindings[1];
        this.tvDefriend.setTag(null);
        // tvReport was located by id, so its tag is not cleared.
        this.tvReport = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies inside the 0x3 mask, so the first pass sets the label even if
                // setInBlackList is never called; the default false then gives the defriend label.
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
        switch (variableId) {
            case 25 :
                // The cast unboxes the value: null throws NullPointerException, and a non-Boolean
                // throws ClassCastException.
                setInBlackList((boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * No updateRegistration is needed because a primitive cannot notify changes; only this setter
     * can trigger a rebind.
     */
    public void setInBlackList(boolean InBlackList) {
        this.mInBlackList = InBlackList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public boolean getInBlackList() {
        return mInBlackList;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read after the lock is released. A value written concurrently also sets bit
        // 0x1 and triggers another pass, so the label catches up.
        boolean inBlackList = mInBlackList;
        java.lang.String inBlackListBrLabelBtnStudentAdfriendBrLabelBtnStudentDefriend1 = null;

        // Mask 0x3 covers a new inBlackList value (0x1) and a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {


                // read inBlackList ? R.string.label_btn_student_adfriend : R.string.label_btn_student_defriend
                inBlackListBrLabelBtnStudentAdfriendBrLabelBtnStudentDefriend1 = inBlackList ? this.tvDefriend.getResources().getString(R.string.label_btn_student_adfriend) : this.tvDefriend.getResources().getString(R.string.label_btn_student_defriend);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Routed through the library adapter, which skips the update when the label text is
            // unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDefriend, inBlackListBrLabelBtnStudentAdfriendBrLabelBtnStudentDefriend1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): inBlackList
        flag 1 (0x2L): null
    flag mapping end*/
    public static ReportMenuBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ReportMenuBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.report_menu, optionally attached to root, and returns its binding.
        return android.databinding.DataBindingUtil.<ReportMenuBinding>inflate(inflater, com.prilelin.app.R.layout.report_menu, root, attachToRoot, bindingComponent);
    }
    public static ReportMenuBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ReportMenuBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.report_menu, null, false), bindingComponent);
    }
    public static ReportMenuBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ReportMenuBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the view is tagged "layout/report_menu_0"; a null tag
        // also fails.
        if (!"layout/report_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReportMenuBinding(bindingComponent, view);
    }
}
