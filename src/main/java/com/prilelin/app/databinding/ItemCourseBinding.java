/*
 * Fills one course list row from a Course: its name, minutes, price and sold count, a badge image,
 * and the creator's portrait. setCourse stores the course, registers a change listener on it and
 * sets dirty bit 0x1. Change callbacks from the course or its creator set further bits through
 * onFieldChange. executeBindings later takes and clears those bits and pushes only the values
 * whose masks match into the views. Setters, callbacks and executeBindings share the bits in
 * mDirtyFlags, which change only inside synchronized(this).
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.app.util.DataBinder;
import com.prilelin.app.util.SystemUtil;
import com.prilelin.generatedAPI.API.model.Course;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class ItemCourseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound value are found by id; ly_name ends up in slot 7 of the
     * array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ly_name, 7);
    }
    public final CircleImageView ivCourse;
    private Course mCourse;
    private final LinearLayout lyRoot;
    private final ImageView ivBadge;
    private final TextView tvName;
    private final TextView tvMinutes;
    private final TextView tvPrice;
    private final TextView tvSoldCount;
    public final LinearLayout lyName;
    /**
     * Dirty bits: 0x1 means the course was replaced or changed, 0x2 the creator was replaced, 0x4
     * creator field 44 changed, and 0x8 is a full refresh from invalidateAll. Starting at -1 keeps
     * hasPendingBindings true until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemCourseBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed slots: slot 0 watches the course and slot 1 its creator,
        // matching the updateRegistration calls and the onFieldChange cases.
        super(bindingComponent, root, 2);
        // mapBindings walks the inflated tree and fills 8 slots, using tags for bound views and
        // sViewsWithIds for id-only views; slot 0 is the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivCourse = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        // The tag only served to locate the view during mapping, so it is cleared once the field
        // holds the view.
        this.ivCourse.setTag(null);
        this.lyName = (android.widget.LinearLayout) bindings[7];
        this.lyRoot = (android.widget.LinearLayout) bindings[0];
        this.lyRoot.setTag(null);
        this.ivBadge = (android.widget.ImageView) bindings[2];
        this.ivBadge.setTag(null);
        this.tvName = (android.widget.TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvMinutes = (android.widget.TextView) bindings[4];
        this.tvMinutes.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[5];
        this.tvPrice.setTag(null);
        this.tvSoldCount = (android.widget.TextView) bindings[6];
        this.tvSoldCount.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even before any
        // course is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: 0x8 alone falls inside both the 0x9 and 0xf masks,
                // so every view is rebound.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; it zeroes the bits when it
            // starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 16 is accepted. Any other id returns false, so the caller can tell that
        // this layout does not hold that variable.
        switch(variableId) {
            case 16 :
                setCourse((Course) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCourse(Course Course) {
        // Moves the slot 0 listener from the previous course to this one, so later change
        // notifications from the course arrive through onFieldChange case 0.
        updateRegistration(0, Course);
        this.mCourse = Course;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        // The rebind is scheduled, not run; the views change on the next executeBindings.
        super.requestRebind();
    }

    public Course getCourse() {
        return mCourse;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that fired, 0 for the course and 1 for the creator. Returning
        // true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCourse((Course) object, fieldId);
            case 1 :
                return onChangeCreatorCours((UserPublicProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCourse(Course object, int fieldId) {
        // Only field id 0 is handled. It sets the same bit as setCourse, so any whole-course
        // change refreshes every course value.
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
    private boolean onChangeCreatorCours(UserPublicProfile object, int fieldId) {
        // Fields 0 and 44 set separate bits, but both bits lie only in the 0xf mask. Either one
        // reloads just the portrait and leaves the text views and the badge alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock means a change that arrives while the views
        // are being set marks a fresh rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String courseTotalSoldCountReadStringInt0 = null;
        com.prilelin.generatedAPI.API.model.Course course = mCourse;
        boolean courseIsRecommendedReadGet = false;
        java.lang.String courseTotalMinutesReadStringInt0 = null;
        Drawable courseIsNewReadNewIvBadgeAndroidDrawableIconNew = null;
        int courseIsRecommendedReadRecommendBadgeVisible = 0;
        java.lang.String courseTotalPriceReadStringInt0 = null;
        Drawable courseIsRecommendedReadIsChineseIvBadgeAndroidDrawableIconRecommendIvBadgeAndroidDrawableIconRecommendEn = null;
        java.lang.Boolean courseIsRecommended = null;
        boolean courseIsNewReadGet = false;
        java.lang.Integer courseTotalSoldCount = null;
        java.lang.Integer courseTotalPrice = null;
        java.lang.String courseName = null;
        java.lang.String creatorPortrait = null;
        java.lang.Integer courseTotalMinutes = null;
        java.lang.Boolean courseIsNew = null;
        UserPublicProfile courseCreator = null;

        // Any of the four bits leads here. The creator is read again and slot 1 is moved to it, so
        // a new creator object starts being watched. A null course or creator leaves the portrait
        // URL null.
        if ((dirtyFlags & 0xfL) != 0) {


                if (course != null) {
                    // read course.creator
                    courseCreator = course.getCreator();
                }
                updateRegistration(1, courseCreator);


                if (courseCreator != null) {
                    // read course.creator.portrait
                    creatorPortrait = courseCreator.getPortrait();
                }
        }
        // On course bits or a full refresh, null wrappers become false or 0 before formatting. A
        // null course still yields labels filled with 0 and a GONE badge.
        if ((dirtyFlags & 0x9L) != 0) {


                if (course != null) {
                    // read course.isRecommended
                    courseIsRecommended = course.isIsRecommended();
                    // read course.totalSoldCount
                    courseTotalSoldCount = course.getTotalSoldCount();
                    // read course.price
                    courseTotalPrice = course.getPrice();
                    // read course.totalMinutes
                    courseTotalMinutes = course.getTotalMinutes();
                    // read course.isNew
                    courseIsNew = course.isIsNew();
                    // read course.name
                    courseName = course.getName();
                }


                // read course.isRecommended ? true : false
                courseIsRecommendedReadGet = courseIsRecommended != null ? courseIsRecommended : false;
                // read course.totalSoldCount ?? 0
                courseTotalSoldCountReadStringInt0 = tvSoldCount.getResources().getString(R.string.label_course_amount, ((courseTotalSoldCount) != null) ? courseTotalSoldCount : 0);
                // read course.isNew ? true : false
                courseIsNewReadGet = courseIsNew != null ? courseIsNew : false;
            // Bits 0x100/0x200 and 0x10/0x20 record branch choices for this call only and never go
            // back into mDirtyFlags. Below, the price is divided by 100 as an integer, so 1999
            // shows as 19 and 99 shows as 0.
            if((dirtyFlags & 0x9L) != 0) {
                if(courseIsRecommendedReadGet) {
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x100L;
                }
            }
            // read (course.price ?? 0) / 100
            courseTotalPriceReadStringInt0 = tvPrice.getResources().getString(R.string.label_course_money, ((((courseTotalPrice) != null) ? courseTotalPrice : 0) / 100));
            // read course.totalMinutes ?? 0
            courseTotalMinutesReadStringInt0 = tvMinutes.getResources().getString(R.string.label_course_minutes, ((courseTotalMinutes) != null) ? courseTotalMinutes : 0);
                // The isNew outcome is recorded as 0x20 or 0x10; the new badge is computed further
                // down.
                if(courseIsNewReadGet) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            // read course.isRecommended ? true : ( course.isNew ? true : false)
            courseIsRecommendedReadRecommendBadgeVisible = ((courseIsRecommendedReadGet) ? true : (courseIsNewReadGet)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Only a course that is not recommended (bit 0x100) loads icon_new. For a recommended
        // course this drawable stays null.
        if ((dirtyFlags & 0x100L) != 0) {

            if((dirtyFlags & 0x100L) != 0) {
                if(courseIsNewReadGet) {
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read course.isNew ? R.drawable.icon_new : null
                courseIsNewReadNewIvBadgeAndroidDrawableIconNew = courseIsNewReadGet ? DynamicUtil.getDrawableFromResource(ivBadge, R.drawable.icon_new) : null;
        }
        // A recommended course shows icon_recommend or icon_recommend_en depending on
        // SystemUtil.isChinese(). Otherwise the badge is the new icon, or null.
        if ((dirtyFlags & 0x9L) != 0) {

                // read course.isRecommended ? (SystemUtil.isChinese() ? R.drawable.icon_recommend : R.drawable.icon_recommend_en) : new badge
                courseIsRecommendedReadIsChineseIvBadgeAndroidDrawableIconRecommendIvBadgeAndroidDrawableIconRecommendEn = (courseIsRecommendedReadGet) ? ((SystemUtil.isChinese()) ? DynamicUtil.getDrawableFromResource(ivBadge, R.drawable.icon_recommend) : DynamicUtil.getDrawableFromResource(ivBadge, R.drawable.icon_recommend_en)) : courseIsNewReadNewIvBadgeAndroidDrawableIconNew;
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The badge is VISIBLE when either flag is true. With neither flag it is GONE and its
            // drawable is null.
            this.ivBadge.setVisibility(courseIsRecommendedReadRecommendBadgeVisible);
            ImageViewBindingAdapter.setImageDrawable(this.ivBadge, courseIsRecommendedReadIsChineseIvBadgeAndroidDrawableIconRecommendIvBadgeAndroidDrawableIconRecommendEn);
            TextViewBindingAdapter.setText(this.tvName, courseName);
            TextViewBindingAdapter.setText(this.tvMinutes, courseTotalMinutesReadStringInt0);
            TextViewBindingAdapter.setText(this.tvPrice, courseTotalPriceReadStringInt0);
            TextViewBindingAdapter.setText(this.tvSoldCount, courseTotalSoldCountReadStringInt0);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // The 0xf mask lets a creator bit alone (0x2 or 0x4) reload the portrait without
            // touching the course texts.
            DataBinder.setImageUrl(this.ivCourse, creatorPortrait);
        }
    }
    public static ItemCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // These overloads use the default component. With a parent, DataBindingUtil builds the
        // binding for R.layout.item_course.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemCourseBinding)DataBindingUtil.<ItemCourseBinding>inflate(inflater, R.layout.item_course, root, attachToRoot, bindingComponent);
    }
    public static ItemCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCourseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then checked and mapped by bind.
        return bind(inflater.inflate(R.layout.item_course, null, false), bindingComponent);
    }
    public static ItemCourseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCourseBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must equal layout/item_course_0. A view from another layout, or one with no
        // tag, throws a RuntimeException instead of being mapped.
        if (!"layout/item_course_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCourseBinding(bindingComponent, view);
    }
}
