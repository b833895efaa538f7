/*
 * Binds a Course to a row that shows its category image, name, length in minutes, price and number
 * sold, and refreshes when the course or its category changes. setCourse observes the course in
 * slot 1 and sets bit 0x2. executeBindings reads course.category and observes it in slot 0, where
 * a whole-object change sets 0x1. The four texts are recomputed only when the course bit or the
 * invalidate bit is set; the category image is refreshed for any bit. Callbacks set bits under the
 * object lock, and executeBindings takes and clears them together at its start.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class ItemTeacherDetailCourseBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The name container has no bound expression, so it is found by id at index 6.
        sViewsWithIds.put(R.id.ly_name, 6);
    }
    // views
    public final com.prilelin.app.view.ShapedImageView ivCourse;
    public final android.widget.LinearLayout lyName;

    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    // variables
    private com.prilelin.generatedAPI.API.model.Course mCourse;

    public ItemTeacherDetailCourseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the course's category and 1 for the course itself.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivCourse = (com.prilelin.app.view.ShapedImageView) bindings[1];
        this.ivCourse.setTag(null);
        this.lyName = (android.widget.LinearLayout) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks 0x7 and 0x6, so this bit alone refreshes the image and all
                // four texts.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Only variable id 16 is accepted; other ids return false.
            case 16 :
                setCourse((com.prilelin.generatedAPI.API.model.Course) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setCourse(com.prilelin.generatedAPI.API.model.Course Course) {
        // Slot 1 holds the course; slot 0 is left for its category, which is registered during
        // executeBindings.
        updateRegistration(1, Course);
        this.mCourse = Course;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public com.prilelin.generatedAPI.API.model.Course getCourse() {
        return mCourse;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 reports changes from the category read off the course; slot 1 reports
                // changes from the course.
                return onChangeCategoryCour((com.prilelin.generatedAPI.API.model.CourseCategory) object, fieldId);
            case 1 :
                return onChangeCourse((com.prilelin.generatedAPI.API.model.Course) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategoryCour(com.prilelin.generatedAPI.API.model.CourseCategory CategoryCour, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (field 0) of the category marks it dirty; single-property
            // changes return false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCourse(com.prilelin.generatedAPI.API.model.Course Course, int fieldId) {
        switch (fieldId) {
            // Likewise, only field 0 sets 0x2, so a single-property notification on the course
            // does not refresh the texts.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer courseTotalSoldCount = null;
        int courseTotalSoldCountInt = 0;
        int coursePriceInt = 0;
        java.lang.Integer coursePrice = null;
        java.lang.String courseMinutesText = null;
        java.lang.String courseCategoryPortrait = null;
        java.lang.Integer courseTotalMinutes = null;
        java.lang.String courseAmountText = null;
        com.prilelin.generatedAPI.API.model.CourseCategory courseCategory = null;
        com.prilelin.generatedAPI.API.model.Course course = mCourse;
        int courseTotalMinutesInt = 0;
        java.lang.String courseMoneyText = null;
        java.lang.String courseName = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // Mask 0x6 leaves out the category bit, so a change to the category alone skips the
            // resource formatting and the four text updates.
            if ((dirtyFlags & 0x6L) != 0) {

                if (course != null) {
                    // read course.totalSoldCount
                    courseTotalSoldCount = course.getTotalSoldCount();
                    // read course.price
                    coursePrice = course.getPrice();
                    // read course.totalMinutes
                    courseTotalMinutes = course.getTotalMinutes();
                    // read course.name
                    courseName = course.getName();
                }

                // Each null Integer falls back to 0. A course with no price shows 0, and a null
                // course shows zero for all three numbers while its name stays null.
                if (courseTotalSoldCount != null) {
                    courseTotalSoldCountInt = courseTotalSoldCount.intValue();
                }
                if (coursePrice != null) {
                    coursePriceInt = coursePrice.intValue();
                }
                if (courseTotalMinutes != null) {
                    courseTotalMinutesInt = courseTotalMinutes.intValue();
                }
                // The sold count and the minutes go into their format strings unchanged, boxed
                // with Integer.valueOf as format arguments.
                courseAmountText = mboundView5.getResources().getString(R.string.label_course_amount, java.lang.Integer.valueOf(courseTotalSoldCountInt));
                // price is stored in cents
                int coursePriceYuan = (coursePriceInt) / (100);
                courseMinutesText = mboundView3.getResources().getString(R.string.label_course_minutes, java.lang.Integer.valueOf(courseTotalMinutesInt));
                courseMoneyText = mboundView4.getResources().getString(R.string.label_course_money, java.lang.Integer.valueOf(coursePriceYuan));
            }

                // The category is read under the outer mask, so a category-only change (0x1) still
                // reads it again and re-registers slot 0.
                if (course != null) {
                    // read course.category
                    courseCategory = course.getCategory();
                }
            // Registering the category read here moves observation away from any earlier category
            // when the course or its category reference changes.
            updateRegistration(0, courseCategory);


                if (courseCategory != null) {
                    // read course.category.portrait
                    courseCategoryPortrait = courseCategory.getPortrait();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Any of the three flags reloads the image; a null course or a null category passes a
            // null URL.
            com.prilelin.app.util.DataBinder.setImageUrl(this.ivCourse, courseCategoryPortrait);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // All four texts are set together under 0x6, from values computed in the same masked
            // block above.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, courseName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, courseMinutesText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, courseMoneyText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, courseAmountText);
        }
    }

    public static ItemTeacherDetailCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTeacherDetailCourseBinding) DataBindingUtil.inflate(inflater, R.layout.item_teacher_detail_course, root, attachToRoot, bindingComponent);
    }

    public static ItemTeacherDetailCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailCourseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_teacher_detail_course, null, false), bindingComponent);
    }

    public static ItemTeacherDetailCourseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailCourseBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must match this layout; otherwise the seven binding indices could map to
        // the wrong views, so the method throws.
        if (!"layout/item_teacher_detail_course_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTeacherDetailCourseBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): course.category
        flag 1 (0x2L): course
        flag 2 (0x4L): null
    flag mapping end*/
}
