/*
 * Binds one UserPublicProfile to a grid cell that shows a round portrait, a badge, an availability
 * dot, a name and a category label. The teacher comes in through setTeacher or setVariable. The
 * profile, its nested Teacher and that Teacher's CourseCategory are each observed in one of three
 * listener slots, and an observed change only sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits, reads only the values whose bits are set and
 * writes them to the views, so many changes between frames collapse into one pass. Instances come
 * from the static inflate and bind factories, which accept only the item_teacher_grid layout.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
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
import com.prilelin.generatedAPI.API.enums.TeacherStatus;
import com.prilelin.generatedAPI.API.model.CourseCategory;
import com.prilelin.generatedAPI.API.model.Teacher;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class ItemTeacherGridBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Both are null because there are no included layouts and no views found by id alone; all six
     * views are reached by binding index.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Only this view is public; the other five are written only by executeBindings.
     */
    public final CircleImageView ivHead;

    private final LinearLayout rootLayout;

    private final ImageView ivBadge;

    private final ImageView ivStatus;

    private final TextView tvName;

    private final TextView tvCategory;

    /**
     * The profile may be null, in which case every derived value falls back to null or false,
     * which gives a red dot and no badge.
     */
    private UserPublicProfile mTeacher;

    /**
     * Bits guarded by synchronized(this), read off the masks below: 0x1 nested Teacher, 0x2 its
     * category, 0x4 the profile object, 0x8 portrait, 0x10 name, 0x20 full refresh. The
     * constructor narrows this to 0x20 through invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ItemTeacherGridBinding(final android.databinding.DataBindingComponent bindingComponent,
            final View root) {
        // Three observable slots: 0 for the nested Teacher, 1 for its CourseCategory and 2 for the
        // profile. These are the localFieldId values dispatched in onFieldChange.
        super(bindingComponent, root, 3);
        // Collects the layout's six tagged views into an array in layout order, with the root at
        // index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivHead = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        // The tag was only needed by mapBindings to locate the view, so it is cleared here; the
        // same applies to each view below.
        this.ivHead.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivBadge = (android.widget.ImageView) bindings[2];
        this.ivBadge.setTag(null);
        this.ivStatus = (android.widget.ImageView) bindings[3];
        this.ivStatus.setTag(null);
        this.tvName = (android.widget.TextView) bindings[4];
        this.tvName.setTag(null);
        this.tvCategory = (android.widget.TextView) bindings[5];
        this.tvCategory.setTag(null);
        setRootTag(root);
        // 0x20 is part of every mask in executeBindings, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x20 alone already makes every view refresh.
            mDirtyFlags = 0x20L;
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
        switch (variableId) {
            // 66 is the only variable id this binding accepts; any other id returns false so the
            // caller can tell the value was not taken.
            case 66:
                setTeacher((UserPublicProfile) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTeacher(UserPublicProfile teacher) {
        // Moves slot 2's listener to the new profile before storing it, so later changes to this
        // object, not the old one, set dirty bits.
        updateRegistration(2, teacher);
        this.mTeacher = teacher;
        synchronized (this) {
            // 0x4 appears in masks 0x27, 0x25, 0x2c and 0x34, so a new profile rewrites every
            // view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    public UserPublicProfile getTeacher() {
        return mTeacher;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot. A true result means a bit was set and a rebind is due; an unknown
        // slot returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeTeacherInfo((Teacher) object, fieldId);
            }
            case 1: {
                return onChangeCategory((CourseCategory) object, fieldId);
            }
            case 2: {
                return onChangeTeacher((UserPublicProfile) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeTeacherInfo(Teacher teacherInfo, int fieldId) {
        // Only a whole-object change (fieldId 0) counts. It sets 0x1, which is in masks 0x27 and
        // 0x25, so the status dot, badge and category are redone.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCategory(CourseCategory category, int fieldId) {
        // 0x2 appears only in mask 0x27 and not in 0x25, so a category change rewrites just
        // tvCategory.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTeacher(UserPublicProfile teacher, int fieldId) {
        // Each property id maps to the narrowest bit. 39 sets 0x10, so only tvName is rewritten
        // (mask 0x34). 44 sets 0x8, so only ivHead is rewritten (mask 0x2c). 66, the same id as
        // the teacher variable, sets 0x1, so the nested Teacher is re-read.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 39: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 44: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 66: {
                synchronized (this) {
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
        // Takes and clears the bits in one locked step, so a change that arrives while views are
        // being written sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean teacherInfoIsRecommended = false;
        Drawable newBadgeDrawable = null;
        boolean teacherInfoIsNew = false;
        Teacher teacherInfo = null;
        Drawable statusDrawable = null;
        String teacherPortrait = null;
        Long teacherInfoCategoryCategoryId = null;
        Boolean teacherInfoIsRecommendedBoxed = null;
        Boolean teacherInfoIsNewBoxed = null;
        CourseCategory teacherInfoCategory = null;
        String teacherName = null;
        UserPublicProfile teacher = mTeacher;
        TeacherStatus teacherInfoStatus = null;
        Drawable badgeDrawable = null;

        // 0x3f is all six stored bits. The bits from 0x40 upward ORed into dirtyFlags below exist
        // only inside this call.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x27L) != 0) {
                if (teacher != null) {
                    // read teacher.teacher
                    teacherInfo = teacher.getTeacher();
                }
                // Points slot 0 at whichever Teacher the profile holds now, so the listener
                // follows a replaced Teacher. The call runs even when teacher is null.
                updateRegistration(0, teacherInfo);

                if ((dirtyFlags & 0x25L) != 0) {
                    if (teacherInfo != null) {
                        // read teacherInfo.isRecommended
                        teacherInfoIsRecommendedBoxed = teacherInfo.isIsRecommended();
                        // read teacherInfo.status
                        teacherInfoStatus = teacherInfo.getStatus();
                    }
                    // A null isRecommended stays false.
                    if (teacherInfoIsRecommendedBoxed != null) {
                        teacherInfoIsRecommended = teacherInfoIsRecommendedBoxed;
                    }

                    if ((dirtyFlags & 0x25L) != 0) {
                        if (teacherInfoIsRecommended) {
                            dirtyFlags |= 0x2000L;
                        } else {
                            // 0x1000 is the bit the isNew block below tests.
                            dirtyFlags |= 0x1000L;
                        }
                    }

                    // A null status compares unequal to AVAILABLE, so a missing status shows as
                    // not available.
                    boolean teacherInfoAvailable = (TeacherStatus.AVAILABLE == teacherInfoStatus);

                    if ((dirtyFlags & 0x25L) != 0) {
                        if (teacherInfoAvailable) {
                            dirtyFlags |= 0x200L;
                        } else {
                            dirtyFlags |= 0x100L;
                        }
                    }

                    // available teachers get a green dot, all others a red one
                    if (teacherInfoAvailable) {
                        statusDrawable = DynamicUtil.getDrawableFromResource(this.ivStatus, R.drawable.green_dot);
                    } else {
                        statusDrawable = DynamicUtil.getDrawableFromResource(this.ivStatus, R.drawable.red_dot);
                    }
                }

                if (teacherInfo != null) {
                    // read teacherInfo.category
                    teacherInfoCategory = teacherInfo.getCategory();
                }
                // Slot 1 follows the current category in the same way slot 0 follows the Teacher.
                updateRegistration(1, teacherInfoCategory);

                // With no category, a null id reaches setCategoryName.
                if (teacherInfoCategory != null) {
                    // read teacherInfo.category.categoryId
                    teacherInfoCategoryCategoryId = teacherInfoCategory.getCategoryId();
                }
            }
            // 0x2c is 0x20|0x8|0x4: a full refresh, a portrait change or a new profile.
            if ((dirtyFlags & 0x2cL) != 0) {
                if (teacher != null) {
                    // read teacher.portrait
                    teacherPortrait = teacher.getPortrait();
                }
            }
            // 0x34 is 0x20|0x10|0x4: a full refresh, a name change or a new profile.
            if ((dirtyFlags & 0x34L) != 0) {
                if (teacher != null) {
                    // read teacher.name
                    teacherName = teacher.getName();
                }
            }
        }

        // the "new" badge is only needed when the teacher is not recommended
        if ((dirtyFlags & 0x1000L) != 0) {
            if (teacherInfo != null) {
                // read teacherInfo.isNew
                teacherInfoIsNewBoxed = teacherInfo.isIsNew();
            }
            // A null isNew stays false, so no badge is shown.
            if (teacherInfoIsNewBoxed != null) {
                teacherInfoIsNew = teacherInfoIsNewBoxed;
            }

            if ((dirtyFlags & 0x1000L) != 0) {
                if (teacherInfoIsNew) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            if (teacherInfoIsNew) {
                newBadgeDrawable = DynamicUtil.getDrawableFromResource(this.ivBadge, R.drawable.icon_new);
            } else {
                newBadgeDrawable = null;
            }
        }
        // Example: recommended=true gives icon_recommend when SystemUtil.isChinese() returns true
        // and icon_recommend_en otherwise. Recommended=false with isNew=true gives icon_new. If
        // both are false or null, the badge is null.
        if ((dirtyFlags & 0x25L) != 0) {
            if (teacherInfoIsRecommended) {
                if (SystemUtil.isChinese()) {
                    badgeDrawable = DynamicUtil.getDrawableFromResource(this.ivBadge, R.drawable.icon_recommend);
                } else {
                    badgeDrawable = DynamicUtil.getDrawableFromResource(this.ivBadge, R.drawable.icon_recommend_en);
                }
            } else {
                badgeDrawable = newBadgeDrawable;
            }
        }

        if ((dirtyFlags & 0x2cL) != 0) {
            DataBinder.setImageUrl(this.ivHead, teacherPortrait);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // Both drawables are applied as view backgrounds, not as image sources.
            ViewBindingAdapter.setBackground(this.ivBadge, badgeDrawable);
            ViewBindingAdapter.setBackground(this.ivStatus, statusDrawable);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, teacherName);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            // Passes the raw category id, which may be null; producing the label text is left to
            // DataBinder.setCategoryName.
            DataBinder.setCategoryName(this.tvCategory, teacherInfoCategoryCategoryId);
        }
    }

    public static ItemTeacherGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemTeacherGridBinding) DataBindingUtil.inflate(inflater, R.layout.item_teacher_grid, root,
                attachToRoot, bindingComponent);
    }

    public static ItemTeacherGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherGridBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind for the root-tag
        // check.
        return bind(inflater.inflate(R.layout.item_teacher_grid, null, false), bindingComponent);
    }

    public static ItemTeacherGridBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherGridBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose root tag is not item_teacher_grid's binding tag is rejected with a
        // RuntimeException before a binding is built.
        if (!"layout/item_teacher_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTeacherGridBinding(bindingComponent, view);
    }
}
