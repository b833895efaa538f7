/*
 * Binds a course detail item: the course texts, the picture thumbnails and count, the category
 * icon, and the creator's name and portrait. Three observed slots watch the course, its category
 * and its creator. setCourse and their change callbacks set bits in mDirtyFlags, and
 * executeBindings consumes those bits to choose which groups of views to refresh. Creator field
 * changes are split, so one field updates only the name and another only the portrait.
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

import com.prilelin.app.R;
import com.prilelin.app.util.DataBinder;
import com.prilelin.generatedAPI.API.model.Course;
import com.prilelin.generatedAPI.API.model.CourseCategory;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;

import java.util.List;

public class ItemCourseDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * age_country and btn_course_pictures have ids but no bound values. They are found by id at
     * slots 15 and 16 and keep their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.age_country, 15);
        sViewsWithIds.put(R.id.btn_course_pictures, 16);
    }
    public final android.widget.TextView ageCountry;
    public final android.widget.LinearLayout btnCoursePictures;
    private final android.widget.LinearLayout lyRoot;
    private final android.widget.ImageView ivCategory;
    private final android.widget.ImageView ivPicture1;
    private final android.widget.ImageView ivPicture2;
    private final android.widget.ImageView ivPicture3;
    private final android.widget.ImageView ivPicture5;
    private final android.widget.TextView tvPictureCount;
    private final android.widget.TextView tvSummary;
    private final android.widget.TextView tvCourseName;
    private final android.widget.TextView tvSaled;
    private final android.widget.TextView tvMinutes;
    private final android.widget.TextView tvPrice;
    private final android.widget.TextView tvValidity;
    public final android.widget.TextView name;
    private com.prilelin.generatedAPI.API.model.Course mCourse;
    public final com.netease.nim.uikit.common.ui.imageview.CircleImageView portrait;
    /**
     * Bits: 0x1 category, 0x2 course, 0x4 creator replaced, 0x8 creator field 44, 0x10 creator
     * field 39, 0x20 full refresh. Starting at -1 keeps everything pending until invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemCourseDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed slots: 0 is the category, 1 the course, 2 the creator, matching the cases
        // in onFieldChange.
        super(bindingComponent, root, 3);
        // Fills 17 slots: slot 0 is the root, slots 1 to 14 are the bound views, and slots 15 and
        // 16 are the id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.ageCountry = (android.widget.TextView) bindings[15];
        this.btnCoursePictures = (android.widget.LinearLayout) bindings[16];
        this.lyRoot = (android.widget.LinearLayout) bindings[0];
        this.lyRoot.setTag(null);
        this.ivCategory = (android.widget.ImageView) bindings[1];
        this.ivCategory.setTag(null);
        this.ivPicture1 = (android.widget.ImageView) bindings[10];
        this.ivPicture1.setTag(null);
        this.ivPicture2 = (android.widget.ImageView) bindings[11];
        this.ivPicture2.setTag(null);
        this.ivPicture3 = (android.widget.ImageView) bindings[12];
        this.ivPicture3.setTag(null);
        // Slot numbers come from the layout's tags, so ivPicture5 sits at slot 9, before
        // ivPicture1 at slot 10.
        this.ivPicture5 = (android.widget.ImageView) bindings[9];
        this.ivPicture5.setTag(null);
        this.tvPictureCount = (android.widget.TextView) bindings[13];
        this.tvPictureCount.setTag(null);
        this.tvSummary = (android.widget.TextView) bindings[14];
        this.tvSummary.setTag(null);
        this.tvCourseName = (android.widget.TextView) bindings[2];
        this.tvCourseName.setTag(null);
        this.tvSaled = (android.widget.TextView) bindings[5];
        this.tvSaled.setTag(null);
        this.tvMinutes = (android.widget.TextView) bindings[6];
        this.tvMinutes.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[7];
        this.tvPrice.setTag(null);
        this.tvValidity = (android.widget.TextView) bindings[8];
        this.tvValidity.setTag(null);
        this.name = (android.widget.TextView) bindings[4];
        this.name.setTag(null);
        this.portrait = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[3];
        this.portrait.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in every mask that executeBindings tests (0x22, 0x23, 0x3e, 0x2e and
                // 0x36), so all groups refresh.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero bits mean a refresh is still owed; executeBindings clears them at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 16 maps to setCourse; other ids return false.
        switch(variableId) {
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
        // Slot 1 follows the new course. The category and creator slots move later, in
        // executeBindings, once the new course's children are read.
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
        // The slot number picks which of the three observed objects fired. Returning true requests
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCategoryCour((com.prilelin.generatedAPI.API.model.CourseCategory) object, fieldId);
            case 1 :
                return onChangeCourse((com.prilelin.generatedAPI.API.model.Course) object, fieldId);
            case 2 :
                return onChangeCreatorCours((com.prilelin.generatedAPI.API.model.UserPublicProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategoryCour(com.prilelin.generatedAPI.API.model.CourseCategory object, int fieldId) {
        // A category change sets 0x1, which only the 0x23 mask covers, so just the category icon
        // reloads.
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
    private boolean onChangeCourse(com.prilelin.generatedAPI.API.model.Course object, int fieldId) {
        // A course change sets 0x2, the same bit as setCourse, so every course-derived group
        // refreshes.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCreatorCours(com.prilelin.generatedAPI.API.model.UserPublicProfile object, int fieldId) {
        // Field 0 sets 0x4, which covers both name and portrait. Field 44 sets 0x8, which is in
        // the portrait mask 0x2e only. Field 39 sets 0x10, which is in the name mask 0x36 only.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so changes made during binding schedule another pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String courseTotalSoldCountToStringCourseSaled = null;
        java.lang.String courseTotalPriceReadStringInt0 = null;
        java.lang.String courseReadSummary = null;
        CourseCategory courseCategory = null;
        java.lang.String courseExpiredInDaysToStringCourseValidity = null;
        java.lang.String courseReadNameString = null;
        Course course = mCourse;
        java.lang.String courseTotalMinutesReadStringInt0 = null;
        List<java.lang.String> coursePictures = null;
        java.lang.Integer courseTotalPrice = null;
        java.lang.String imageUrlCoursePictures0 = null;
        java.lang.String creatorPortrait = null;
        java.lang.String coursePicturesSizeSizeToString = null;
        java.lang.String creatorName = null;
        java.lang.Integer courseTotalSoldCount = null;
        java.lang.String courseCategoryPortrait = null;
        int coursePicturesSize0 = 0;
        java.lang.Integer courseExpiredInDays = null;
        UserPublicProfile courseCreator = null;
        java.lang.Integer courseTotalMinutes = null;

        // On course bits or a full refresh, null numbers count as 0 before formatting. For
        // example, a price of 2550 divided by 100 as an integer shows 25, and a missing
        // expiredInDays shows 0 in the validity label.
        if ((dirtyFlags & 0x22L) != 0) {


                // With a null course every read is skipped, so the picture URL is null, the count
                // is 0 and the labels show 0.
                if (course != null) {
                    // read course.totalSoldCount
                    courseTotalSoldCount = course.getTotalSoldCount();
                    // read course.summary
                    courseReadSummary = course.getSummary();
                    // read course.price
                    courseTotalPrice = course.getPrice();
                    // read course.totalMinutes
                    courseTotalMinutes = course.getTotalMinutes();
                    // read course.expiredInDays
                    courseExpiredInDays = course.getExpiredInDays();
                    // read course.pictures
                    coursePictures = course.getPictures();
                    // read course.name
                    courseReadNameString = course.getName();
                }


                // read course.totalSoldCount ?? 0
                courseTotalSoldCountToStringCourseSaled = tvSaled.getResources().getString(R.string.label_course_saled, ((courseTotalSoldCount) != null) ? courseTotalSoldCount : 0);
                // read (course.price ?? 0) / 100
                courseTotalPriceReadStringInt0 = tvPrice.getResources().getString(R.string.label_course_money, ((((courseTotalPrice) != null) ? courseTotalPrice : 0) / 100));
                // read course.expiredInDays ?? 0
                courseExpiredInDaysToStringCourseValidity = tvValidity.getResources().getString(R.string.label_course_validity, ((courseExpiredInDays) != null) ? courseExpiredInDays : 0);
                // read (course.pictures)[0]
                imageUrlCoursePictures0 = ((coursePictures) != null && !coursePictures.isEmpty()) ? coursePictures.get(0) : null;
                // read (course.pictures).size
                coursePicturesSize0 = ((coursePictures) != null) ? coursePictures.size() : 0;
                // read (course.totalMinutes ?? 0)
                courseTotalMinutesReadStringInt0 = tvMinutes.getResources().getString(R.string.label_course_minutes, ((courseTotalMinutes) != null) ? courseTotalMinutes : 0);
                // read java.lang.String.valueOf((course.pictures).size)
                coursePicturesSizeSizeToString = java.lang.String.valueOf(coursePicturesSize0);
        }
        // Rereads course.category and moves slot 0 onto it, so changes to a newly attached
        // category are observed. A null course or category sets the icon URL to null.
        if ((dirtyFlags & 0x23L) != 0) {


                if (course != null) {
                    // read course.category
                    courseCategory = course.getCategory();
                }
                updateRegistration(0, courseCategory);


                if (courseCategory != null) {
                    // read course.category.portrait
                    courseCategoryPortrait = courseCategory.getPortrait();
                }
        }
        // Any course or creator bit rereads the creator and moves slot 2 to it. The inner masks
        // then read only the creator fields whose bits are set.
        if ((dirtyFlags & 0x3eL) != 0) {


                if (course != null) {
                    // read course.creator
                    courseCreator = course.getCreator();
                }
                updateRegistration(2, courseCreator);


                // 0x2e: the portrait is read for the course, creator, field-44 or full-refresh
                // bits, but not for field 39 alone.
                if ((dirtyFlags & 0x2eL) != 0) {

                        if (courseCreator != null) {
                            // read course.creator.portrait
                            creatorPortrait = courseCreator.getPortrait();
                        }
                }
                // 0x36: the name is read for field 39 but not for field 44 alone.
                if ((dirtyFlags & 0x36L) != 0) {

                        if (courseCreator != null) {
                            // read course.creator.name
                            creatorName = courseCreator.getName();
                        }
                }
        }
        // The first picture URL, or null when the list is missing or empty, goes to each picture
        // view. The count text is the list size, or "0" when the list is null.
        if ((dirtyFlags & 0x22L) != 0) {

            DataBinder.setImageUrl(this.ivPicture1, imageUrlCoursePictures0);
            DataBinder.setImageUrl(this.ivPicture2, imageUrlCoursePictures0);
            DataBinder.setImageUrl(this.ivPicture3, imageUrlCoursePictures0);
            TextViewBindingAdapter.setText(this.tvPictureCount, coursePicturesSizeSizeToString);
            TextViewBindingAdapter.setText(this.tvSummary, courseReadSummary);
            TextViewBindingAdapter.setText(this.tvCourseName, courseReadNameString);
            TextViewBindingAdapter.setText(this.tvSaled, courseTotalSoldCountToStringCourseSaled);
            TextViewBindingAdapter.setText(this.tvMinutes, courseTotalMinutesReadStringInt0);
            TextViewBindingAdapter.setText(this.tvPrice, courseTotalPriceReadStringInt0);
            TextViewBindingAdapter.setText(this.tvValidity, courseExpiredInDaysToStringCourseValidity);
            DataBinder.setImageUrl(this.ivPicture5, imageUrlCoursePictures0);
        }
        // The creator name updates on its own mask, so a portrait-only change leaves it untouched.
        if ((dirtyFlags & 0x36L) != 0) {

            TextViewBindingAdapter.setText(this.name, creatorName);
        }
        // The portrait reloads on course, creator, field-44 or full-refresh bits.
        if ((dirtyFlags & 0x2eL) != 0) {

            DataBinder.setImageUrl(this.portrait, creatorPortrait);
        }
        // The category icon ignores creator bits and refreshes only for category, course or
        // full-refresh bits.
        if ((dirtyFlags & 0x23L) != 0) {

            DataBinder.setImageUrl(this.ivCategory, courseCategoryPortrait);
        }
    }
    public static ItemCourseDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This overload uses the default component. With a parent, DataBindingUtil builds the
        // binding for R.layout.item_course_detail.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCourseDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemCourseDetailBinding)DataBindingUtil.<ItemCourseDetailBinding>inflate(inflater, R.layout.item_course_detail, root, attachToRoot, bindingComponent);
    }
    public static ItemCourseDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCourseDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then checked and mapped by bind.
        return bind(inflater.inflate(R.layout.item_course_detail, null, false), bindingComponent);
    }
    public static ItemCourseDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCourseDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must equal layout/item_course_detail_0. Any other tag, or none, throws a
        // RuntimeException.
        if (!"layout/item_course_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCourseDetailBinding(bindingComponent, view);
    }
}
