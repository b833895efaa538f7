/*
 * Binds one timetable group to a row layout with a title text, an add-or-edit icon and label, and
 * a nested item list. Setting the group through setVariable or setTimeTableGroup registers it as
 * an observed field, and executeBindings also registers the group's item list. Their change
 * callbacks set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under a lock and refreshes only the views whose inputs changed. The static inflate
 * and bind methods build an instance from the layout, and bind rejects a view whose tag does not
 * match it.
 */
package com.prilelin.app.databinding;

import com.prilelin.app.R;

public class ItemTimeTableSettingGroupBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 5 and 6, for views found by id rather than by a binding tag;
     * a null sIncludes means the layout has no included layouts.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rightArea, 5);
        sViewsWithIds.put(R.id.bottom_line, 6);
    }
    // views
    public final com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView bindRecycleView;
    public final android.view.View bottomLine;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.ImageView mboundView2;
    private final android.widget.TextView mboundView3;
    public final android.widget.LinearLayout rightArea;
    // variables
    private com.prilelin.app.bean.ApptTimeTableGroup mTimeTableGroup;

    public ItemTimeTableSettingGroupBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 2 is the number of observed local fields, matching slot 0 (the group) and slot 1
        // (its item list) in onFieldChange.
        super(bindingComponent, root, 2);
        // Collects 7 views: slots 0 to 4 come from their layout binding tags, and slots 5 and 6
        // come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bindRecycleView = (com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView) bindings[4];
        // Only the tag-found views have their tags cleared here; rightArea and bottomLine, found
        // by id, are left alone.
        this.bindRecycleView.setTag(null);
        this.bottomLine = (android.view.View) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.rightArea = (android.widget.LinearLayout) bindings[5];
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view even before a group is set;
        // with a null group the title is empty and the add icon, blue colour and add label are
        // shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x8 alone already passes every mask tested in
                // executeBindings.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch(variableId) {
                // 74 is the id this class handles for the timeTableGroup variable; any other id
                // returns false so the caller knows it was not applied.
                case 74 :
                    setTimeTableGroup((com.prilelin.app.bean.ApptTimeTableGroup) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setTimeTableGroup(com.prilelin.app.bean.ApptTimeTableGroup TimeTableGroup) {
        // Moves observation slot 0 to the new group, so the previous group's changes no longer
        // dirty this binding.
        updateRegistration(0, TimeTableGroup);
        this.mTimeTableGroup = TimeTableGroup;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public com.prilelin.app.bean.ApptTimeTableGroup getTimeTableGroup() {
        return mTimeTableGroup;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: 0 for the group and 1 for
        // its item list.
        switch (localFieldId) {
            case 0 :
                return onChangeTimeTableGroup((com.prilelin.app.bean.ApptTimeTableGroup) object, fieldId);
            case 1 :
                return onChangeTimeTableItems((android.databinding.ObservableList<com.prilelin.app.bean.ApptTimeTableItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTimeTableGroup(com.prilelin.app.bean.ApptTimeTableGroup TimeTableGroup, int fieldId) {
        // Field 0 (the whole object) sets 0x1, which refreshes both the title and the list views;
        // 76 sets only the items bit 0x2; 34 sets only the text bit 0x4; any other field returns
        // false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 76: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTimeTableItems(android.databinding.ObservableList<com.prilelin.app.bean.ApptTimeTableItem> TimeTableItems, int fieldId) {
        switch (fieldId) {
            // A change event on the list itself arrives with field 0 and marks the items bit, so
            // adding or removing items refreshes the recycler and flips the add/edit state.
            case 0: {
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
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock, so a change arriving while
            // views are updated sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String timeTableGroupLeftText = null;
        com.prilelin.app.bean.ApptTimeTableGroup timeTableGroup = mTimeTableGroup;
        android.databinding.ObservableList<com.prilelin.app.bean.ApptTimeTableItem> timeTableGroupTimeTableItems = null;
        int bTimeTableItemsSize0 = 0;
        int colorChangeInt4 = 0;
        android.graphics.drawable.Drawable bTimeTableItemsSize1Drawable = null;
        java.lang.String BTimeTableItemsSize1 = null;
        boolean bTimeTableItemsSize = false;

        // 0xf covers all four bits: group, items, text and invalidate-all.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is group plus text plus invalidate. For example, if only the text bit 0x4 is
            // set, 0x4 & 0xd is nonzero but 0x4 & 0xb is zero, so only the title is read and set.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (timeTableGroup != null) {
                        // read timeTableGroup.leftText
                        timeTableGroupLeftText = timeTableGroup.getLeftText();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (timeTableGroup != null) {
                        // read timeTableGroup.timeTableItems
                        timeTableGroupTimeTableItems = timeTableGroup.getTimeTableItems();
                    }
                    // Re-registers slot 1 on the current list on each pass, so a replaced list is
                    // observed instead of the old one; a null group or list leaves slot 1
                    // observing nothing.
                    updateRegistration(1, timeTableGroupTimeTableItems);


                    // A null list keeps the size at 0, so it is shown in the same add state as an
                    // empty list.
                    if (timeTableGroupTimeTableItems != null) {
                        // read timeTableGroup.timeTableItems.size()
                        bTimeTableItemsSize0 = timeTableGroupTimeTableItems.size();
                    }


                    // read timeTableGroup.timeTableItems.size() > 0
                    bTimeTableItemsSize = (bTimeTableItemsSize0) > (0);
                // For example, three items give a size of 3 > 0, which selects the light grey
                // colour, the revise icon and the edit label; zero items select blue, the add icon
                // and the add label.
                if((dirtyFlags & 0xbL) != 0) {
                    if(bTimeTableItemsSize) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read timeTableGroup.timeTableItems.size() > 0 ? @color/lightgray : @color/blue
                    colorChangeInt4 = bTimeTableItemsSize ? android.databinding.DynamicUtil.getColorFromResource(mboundView3, R.color.lightgray) : android.databinding.DynamicUtil.getColorFromResource(mboundView3, R.color.blue);
                    // read timeTableGroup.timeTableItems.size() > 0 ? @drawable/button_revise : @drawable/button_add
                    bTimeTableItemsSize1Drawable = bTimeTableItemsSize ? android.databinding.DynamicUtil.getDrawableFromResource(mboundView2, R.drawable.button_revise) : android.databinding.DynamicUtil.getDrawableFromResource(mboundView2, R.drawable.button_add);
                    // read timeTableGroup.timeTableItems.size() > 0 ? @string/label_appointment_edit : @string/label_appointment_add
                    BTimeTableItemsSize1 = bTimeTableItemsSize ? mboundView3.getResources().getString(R.string.label_appointment_edit) : mboundView3.getResources().getString(R.string.label_appointment_add);
            }
        }
        // Applies the list-dependent values in one block; they were computed under the same 0xb
        // mask, so they are never applied without having been computed.
        if ((dirtyFlags & 0xbL) != 0) {

            com.obnotro.npuitoolkit.viewgroup.BindingRecyclerView.setModelList(this.bindRecycleView, timeTableGroupTimeTableItems);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, bTimeTableItemsSize1Drawable);
            this.mboundView3.setTextColor(colorChangeInt4);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, BTimeTableItemsSize1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs only for the 0xd mask, so a list-only change leaves the title untouched.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, timeTableGroupLeftText);
        }
    }

    public static ItemTimeTableSettingGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and passes the parent through, which can supply
        // layout params for the inflated row.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableSettingGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemTimeTableSettingGroupBinding>inflate(inflater, R.layout.item_time_table_setting_group, root, attachToRoot, bindingComponent);
    }
    public static ItemTimeTableSettingGroupBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableSettingGroupBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds the detached view, so it is not attached to any
        // container.
        return bind(inflater.inflate(R.layout.item_time_table_setting_group, null, false), bindingComponent);
    }
    public static ItemTimeTableSettingGroupBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTableSettingGroupBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other view, including one with a null
        // tag, throws a RuntimeException naming the tag found.
        if (!"layout/item_time_table_setting_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeTableSettingGroupBinding(bindingComponent, view);
    }
    // dirty flag
    // 0x1L: timeTableGroup, 0x2L: timeTableGroup.timeTableItems, 0x4L: timeTableGroup.leftText, 0x8L: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
