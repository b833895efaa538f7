/*
 * Binds the student account screen to an AutoData holder and a version string. The holder's data
 * object, cast to User, supplies the portrait, name, promotion icon, money, unread-review and
 * need-comment counts, and the teacher-application status. Three observable slots are registered:
 * 0 for the data object, 1 for the holder and 2 for the same object as a User, and their change
 * callbacks only set bits in mDirtyFlags. executeBindings snapshots those bits and, through masks,
 * re-reads and pushes only the values whose own bit or the full-rebind bit 0x80 is set. setVersion
 * and setAuto feed the same path.
 */
package com.prilelin.app.databinding;

import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.prilelin.app.R;
import com.prilelin.app.generated.AutoData;
import com.prilelin.app.util.DataBinder;
import com.prilelin.generatedAPI.API.enums.ApplyTeacherStatus;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserInPromotion;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.List;

public class FragmentAccountStudentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 9 to 15 are the clickable rows and are found by id. Slots 0 to 8 carry bound
        // values and are located by tag.
        sViewsWithIds.put(R.id.btn_name, 9);
        sViewsWithIds.put(R.id.btn_money, 10);
        sViewsWithIds.put(R.id.btn_course, 11);
        sViewsWithIds.put(R.id.btn_review, 12);
        sViewsWithIds.put(R.id.btn_not_review, 13);
        sViewsWithIds.put(R.id.btn_apply_teacher, 14);
        sViewsWithIds.put(R.id.btn_about_us, 15);
    }

    private final CircleImageView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.ImageView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    public final android.widget.LinearLayout btnAboutUs;
    public final android.widget.LinearLayout btnApplyTeacher;
    public final android.widget.LinearLayout btnCourse;
    public final android.widget.LinearLayout btnMoney;
    public final android.widget.LinearLayout btnName;
    public final android.widget.LinearLayout btnNotReview;
    public final android.widget.LinearLayout btnReview;
    private final android.widget.LinearLayout mboundView0;

    private String mVersion;
    private AutoData mAuto;
    /**
     * Bits follow the flag mapping listed at the end of the class. 0x80 is the full-rebind bit,
     * and it is all that invalidateAll leaves after the constructor runs.
     */
    private long mDirtyFlags = -1;

    public FragmentAccountStudentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots used with updateRegistration and onFieldChange,
        // numbered 0 to 2.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnAboutUs = (android.widget.LinearLayout) bindings[15];
        this.btnApplyTeacher = (android.widget.LinearLayout) bindings[14];
        this.btnCourse = (android.widget.LinearLayout) bindings[11];
        this.btnMoney = (android.widget.LinearLayout) bindings[10];
        this.btnName = (android.widget.LinearLayout) bindings[9];
        this.btnNotReview = (android.widget.LinearLayout) bindings[13];
        this.btnReview = (android.widget.LinearLayout) bindings[12];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is inside every mask that executeBindings tests, so a full rebind refreshes
                // every bound view.
                mDirtyFlags = 0x80L;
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
        // Id 6 goes to setAuto and id 81 goes to setVersion. A value of the wrong type fails at
        // the cast, and an unknown id returns false.
        if (6 == variableId) {
            setAuto((AutoData) variable);
        }
        else if (81 == variableId) {
            setVersion((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVersion(String Version) {
        this.mVersion = Version;
        synchronized(this) {
            // Bit 0x8 is tested only through mask 0x88, so a new version reformats the version
            // line and skips all user work.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    public String getVersion() {
        return mVersion;
    }
    public void setAuto(AutoData Auto) {
        // Moves slot 1's listener to the new holder before storing it, so property changes on the
        // old holder stop reaching onChangeAuto; null clears the slot.
        updateRegistration(1, Auto);
        this.mAuto = Auto;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public AutoData getAuto() {
        return mAuto;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot: 0 is the data object, 1 the holder, and 2 the same data object
        // viewed as a User. Each handler returns true only for field ids it maps to a bit.
        switch (localFieldId) {
            case 0 :
                return onChangeDataAuto((Observable) object, fieldId);
            case 1 :
                return onChangeAuto((AutoData) object, fieldId);
            case 2 :
                return onChangeUserDataAuto((User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataAuto(Observable DataAuto, int fieldId) {
        // Field id 0, which the data binding library uses for a change to the whole object, marks
        // the data bit 0x1.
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
    private boolean onChangeAuto(AutoData Auto, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // A change to property 17 on the holder sets the same bit as a change on the data
            // object. The next pass therefore calls getData again and re-registers slots 0 and 2.
            case 17: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUserDataAuto(User UserDataAuto, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Each User property id sets the one bit whose mask re-reads just that value: 39 sets
            // the name bit 0x20, 44 the portrait bit 0x10, and 47 the promotions bit 0x40. Other
            // ids return false.
            case 39: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 47: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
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
        // Locals start at null or zero, and each view write below is guarded by a mask contained
        // in the mask that computed its value, so no write ever uses a value skipped in this pass.
        String Version = mVersion;
        AutoData Auto = mAuto;
        Observable dataAuto = null;
        User user = null;
        Integer needCommentCount = null;
        Integer money = null;
        Integer unreadReviewCount = null;
        ApplyTeacherStatus applyTeacherStatus = null;
        int needCommentCountInt = 0;
        int moneyInt = 0;
        int unreadReviewCountInt = 0;
        String needCommentCountText = null;
        String unreadReviewCountText = null;
        String courseMoneyText = null;
        int needCommentCountVisibility = 0;
        int unreadReviewCountVisibility = 0;
        String name = null;
        List<UserInPromotion> promotions = null;
        String portrait = null;
        String versionText = null;

        if ((dirtyFlags & 0x88L) != 0) {
            versionText = mboundView8.getResources().getString(R.string.label_value_version, Version);
        }
        // 0xf7 is every bit except the version bit 0x8, so any holder or user change re-fetches
        // the data object and re-points slots 0 and 2 at it.
        if ((dirtyFlags & 0xf7L) != 0) {
            if (Auto != null) {
                dataAuto = Auto.getData();
            }
            updateRegistration(0, dataAuto);
            // The cast requires getData to return a User or null. Registering the object again in
            // slot 2 adds the User-specific callbacks for the same object already held in slot 0.
            user = (User) dataAuto;
            updateRegistration(2, user);
            // 0x87 (the data, holder, user and full-rebind bits) recomputes the counters, money
            // and status only when the object itself may be new, not on a single-field change such
            // as the name.
            if ((dirtyFlags & 0x87L) != 0) {
                if (user != null) {
                    needCommentCount = user.getNeedCommentCount();
                    applyTeacherStatus = user.getApplyTeacherStatus();
                    money = user.getMoney();
                    unreadReviewCount = user.getUnreadReviewCount();
                }
                // A null user or a null count becomes 0, so the view shows "0" and the zero test
                // below hides it.
                if (needCommentCount != null) {
                    needCommentCountInt = needCommentCount;
                }
                if (money != null) {
                    moneyInt = money;
                }
                if (unreadReviewCount != null) {
                    unreadReviewCountInt = unreadReviewCount;
                }
                needCommentCountText = String.valueOf(needCommentCountInt);
                boolean noNeedComment = needCommentCountInt == 0;
                // Money is formatted into the label_course_money resource; with no user it is
                // formatted as 0.
                courseMoneyText = mboundView4.getResources()
                        .getString(R.string.label_course_money, Integer.valueOf(moneyInt));
                boolean noUnreadReview = unreadReviewCountInt == 0;
                unreadReviewCountText = String.valueOf(unreadReviewCountInt);
                if ((dirtyFlags & 0x87L) != 0) {
                    if (noNeedComment) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x87L) != 0) {
                    if (noUnreadReview) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // counters are hidden (GONE) when zero
                needCommentCountVisibility = noNeedComment ? 8 : 0;
                unreadReviewCountVisibility = noUnreadReview ? 8 : 0;
            }
            // Worked case: a name change on the user leaves the flags at 0x20. Since 0x20 & 0xf7
            // is non-zero, the user is re-fetched; 0x20 & 0x87 is 0, so the counters stay; and
            // 0x20 & 0xa7 is non-zero, so the name is re-read and shown.
            if ((dirtyFlags & 0xa7L) != 0 && user != null) {
                name = user.getName();
            }
            if ((dirtyFlags & 0xc7L) != 0 && user != null) {
                promotions = user.getPromotions();
            }
            if ((dirtyFlags & 0x97L) != 0 && user != null) {
                portrait = user.getPortrait();
            }
        }
        if ((dirtyFlags & 0x97L) != 0) {
            // A null portrait, from a null user or an absent value, is still passed to
            // DataBinder.setImageUrl whenever this mask matches.
            DataBinder.setImageUrl(this.mboundView1, portrait);
        }
        if ((dirtyFlags & 0xa7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, name);
        }
        if ((dirtyFlags & 0x87L) != 0) {
            // The width helper receives the whole user, null included, and runs with the counter
            // group rather than on the name bit.
            DataBinder.setAsWidth(this.mboundView2, user);
            TextViewBindingAdapter.setText(this.mboundView4, courseMoneyText);
            this.mboundView5.setVisibility(unreadReviewCountVisibility);
            TextViewBindingAdapter.setText(this.mboundView5, unreadReviewCountText);
            this.mboundView6.setVisibility(needCommentCountVisibility);
            TextViewBindingAdapter.setText(this.mboundView6, needCommentCountText);
            DataBinder.setApplyStatus(this.mboundView7, applyTeacherStatus);
        }
        if ((dirtyFlags & 0xc7L) != 0) {
            // The promotion list decides the icon through DataBinder.setShowIcon. It is re-read on
            // bit 0x40 or on any object change.
            DataBinder.setShowIcon(this.mboundView3, promotions);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            // versionText is non-null here only when the version bit or the full-rebind bit is
            // set, matching the guard that computed it.
            TextViewBindingAdapter.setText(this.mboundView8, versionText);
        }
    }

    public static FragmentAccountStudentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountStudentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAccountStudentBinding)android.databinding.DataBindingUtil.<FragmentAccountStudentBinding>inflate(inflater, R.layout.fragment_account_student, root, attachToRoot, bindingComponent);
    }
    public static FragmentAccountStudentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountStudentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates unattached with no parent, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.fragment_account_student, null, false), bindingComponent);
    }
    public static FragmentAccountStudentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountStudentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag with a RuntimeException naming
        // the tag it found.
        if (!"layout/fragment_account_student_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAccountStudentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): auto.data
        flag 1 (0x2L): auto
        flag 2 (0x4L): user (auto.data)
        flag 3 (0x8L): version
        flag 4 (0x10L): user.portrait
        flag 5 (0x20L): user.name
        flag 6 (0x40L): user.promotions
        flag 7 (0x80L): null
        flag 8 (0x100L): user.unreadReviewCount == 0 false
        flag 9 (0x200L): user.unreadReviewCount == 0 true
        flag 10 (0x400L): user.needCommentCount == 0 false
        flag 11 (0x800L): user.needCommentCount == 0 true
    flag mapping end*/
}
