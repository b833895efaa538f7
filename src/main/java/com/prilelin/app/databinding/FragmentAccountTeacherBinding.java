/*
 * Binds the views of the teacher account screen to two variables: an AutoData holder whose data
 * must be a User or null, and a boolean isNew. Setters and observable-change callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, reads the User, its teacher and its counts, and writes only the views whose bits
 * are set. The same User is observed under two registration ids and its teacher under two more, so
 * the button text and the button background each have their own change path. bind(View,
 * DataBindingComponent) checks the root tag before constructing an instance.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;
import com.prilelin.app.generated.AutoData;
import com.prilelin.app.util.DataBinder;
import com.prilelin.generatedAPI.API.enums.TeacherStatus;
import com.prilelin.generatedAPI.API.model.Teacher;
import com.prilelin.generatedAPI.API.model.User;

public class FragmentAccountTeacherBinding extends ViewDataBinding  {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that have no bound expressions to fixed slots 10 through 30 of
     * the array that mapBindings fills; slots 0 through 9 are the views whose tags the constructor
     * clears.
     */
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.myPortrait, 10);
        sViewsWithIds.put(R.id.myMoney, 11);
        sViewsWithIds.put(R.id.myCourse, 12);
        sViewsWithIds.put(R.id.iv_my_course, 13);
        sViewsWithIds.put(R.id.studentAppointment, 14);
        sViewsWithIds.put(R.id.iv_appointment, 15);
        sViewsWithIds.put(R.id.courseSummary, 16);
        sViewsWithIds.put(R.id.iv_edit, 17);
        sViewsWithIds.put(R.id.teacherManual, 18);
        sViewsWithIds.put(R.id.textView3, 19);
        sViewsWithIds.put(R.id.myReviews, 20);
        sViewsWithIds.put(R.id.iv_my_review, 21);
        sViewsWithIds.put(R.id.changePrice, 22);
        sViewsWithIds.put(R.id.bindPhoneOrMail, 23);
        sViewsWithIds.put(R.id.editProfile, 24);
        sViewsWithIds.put(R.id.otherTeacher, 25);
        sViewsWithIds.put(R.id.question, 26);
        sViewsWithIds.put(R.id.textView5, 27);
        sViewsWithIds.put(R.id.view, 28);
        sViewsWithIds.put(R.id.aboutUs, 29);
        sViewsWithIds.put(R.id.iv_about_us, 30);
    }
    // views
    public final android.widget.RelativeLayout aboutUs;
    public final android.widget.LinearLayout bindPhoneOrMail;
    public final android.widget.LinearLayout changePrice;
    public final android.widget.RelativeLayout courseSummary;
    public final android.widget.LinearLayout editProfile;
    public final android.widget.ImageView ivAboutUs;
    public final android.widget.ImageView ivAppointment;
    public final android.widget.ImageView ivEdit;
    public final android.widget.ImageView ivMyCourse;
    public final android.widget.ImageView ivMyReview;
    /**
     * Slots 0 to 9 of the bindings array, which executeBindings writes: 1 gets the portrait image,
     * 2 the name, 3 the class minutes, 6 to 8 the three counts, and 9 the isNew visibility.
     */
    private final android.widget.LinearLayout mboundView0;
    private final com.netease.nim.uikit.common.ui.imageview.CircleImageView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    private final android.widget.TextView mboundView9;
    public final android.widget.TextView money;
    public final android.widget.LinearLayout myCourse;
    public final android.widget.RelativeLayout myMoney;
    public final android.widget.RelativeLayout myPortrait;
    public final android.widget.RelativeLayout myReviews;
    public final android.widget.Button order;
    public final android.widget.LinearLayout otherTeacher;
    public final android.widget.LinearLayout question;
    public final android.widget.RelativeLayout studentAppointment;
    public final android.widget.LinearLayout teacherManual;
    public final android.widget.TextView textView3;
    public final android.widget.TextView textView5;
    public final android.view.View view;
    // variables
    private AutoData mAuto;
    /**
     * Mirrors the isNew variable; executeBindings copies it into a local before checking the dirty
     * bits.
     */
    private boolean mIsNew;
    /**
     * Pending-work bits: 0x1 the auto's data changed, 0x2 auto replaced or changed, 0x4 and 0x8
     * the teacher observed under ids 2 and 3, 0x10 and 0x20 the User under ids 4 and 5, 0x40
     * isNew, 0x80 and 0x100 User fields 44 and 39, 0x200 everything. The all-ones start value is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAccountTeacherBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of observable slots, which matches registration ids 0 to 5 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 6);
        // 31 slots: indices 0 to 9 come from binding tags and 10 to 30 from sViewsWithIds. Each
        // cast below must match the view type in the layout, or a ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.aboutUs = (android.widget.RelativeLayout) bindings[29];
        this.bindPhoneOrMail = (android.widget.LinearLayout) bindings[23];
        this.changePrice = (android.widget.LinearLayout) bindings[22];
        this.courseSummary = (android.widget.RelativeLayout) bindings[16];
        this.editProfile = (android.widget.LinearLayout) bindings[24];
        this.ivAboutUs = (android.widget.ImageView) bindings[30];
        this.ivAppointment = (android.widget.ImageView) bindings[15];
        this.ivEdit = (android.widget.ImageView) bindings[17];
        this.ivMyCourse = (android.widget.ImageView) bindings[13];
        this.ivMyReview = (android.widget.ImageView) bindings[21];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view that receives bound values carried a binding tag so mapBindings could find it;
        // the tag is cleared once the view is captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.money = (android.widget.TextView) bindings[5];
        this.money.setTag(null);
        this.myCourse = (android.widget.LinearLayout) bindings[12];
        this.myMoney = (android.widget.RelativeLayout) bindings[11];
        this.myPortrait = (android.widget.RelativeLayout) bindings[10];
        this.myReviews = (android.widget.RelativeLayout) bindings[20];
        this.order = (android.widget.Button) bindings[4];
        this.order.setTag(null);
        this.otherTeacher = (android.widget.LinearLayout) bindings[25];
        this.question = (android.widget.LinearLayout) bindings[26];
        this.studentAppointment = (android.widget.RelativeLayout) bindings[14];
        this.teacherManual = (android.widget.LinearLayout) bindings[18];
        this.textView3 = (android.widget.TextView) bindings[19];
        this.textView5 = (android.widget.TextView) bindings[27];
        this.view = (android.view.View) bindings[28];
        setRootTag(root);
        // Forces a full first pass even before any variable is set. With a null auto, every count
        // is 0 and hidden, the money label is formatted from 0, and the button shows the resting
        // label on a red background.
        invalidateAll();
    }

    /**
     * Sets only 0x200, which every mask in executeBindings contains, so one bit drives the whole
     * pass. Any partial bits are dropped, because the full pass covers them.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any bit set by a setter, a field change or invalidateAll has not yet been taken
     * by executeBindings.
     */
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
     * Dispatches the numeric variable ids: 6 is auto and 27 is isNew, the same ids the setters
     * pass to notifyPropertyChanged. Any other id returns false, telling the caller that this
     * layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setAuto((AutoData) variable);
        }
        else if (27 == variableId) {
            setIsNew((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the observer under id 1 from the old AutoData to the new one before storing it, so
     * later changes on the new object reach onChangeAuto. Bit 0x2 then makes every User-derived
     * view recompute.
     */
    public void setAuto(AutoData Auto) {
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

    /**
     * Bit 0x40 is only in mask 0x240, so a new value changes just mboundView9's visibility and
     * skips all User reads.
     */
    public void setIsNew(boolean IsNew) {
        this.mIsNew = IsNew;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public boolean getIsNew() {
        return mIsNew;
    }

    /**
     * Routes a property change by the registration id its object was stored under. Returning true
     * tells the base class to schedule a rebind; false ignores the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((Observable) object, fieldId);
            case 1 :
                return onChangeAuto((AutoData) object, fieldId);
            case 2 :
                return onChangeTeacherFromData((Teacher) object, fieldId);
            case 3 :
                return onChangeTeacherFromUser((Teacher) object, fieldId);
            case 4 :
                return onChangeUserFromUser((User) object, fieldId);
            case 5 :
                return onChangeUserFromData((User) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole observed object changed; here that object is the auto's data.
     */
    private boolean onChangeData(Observable Data, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeAuto(AutoData Auto, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            // Field 17 on the AutoData counts as its data changing, so it sets the data bit 0x1
            // rather than 0x2; every User-derived mask contains both.
            case 17 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is only in mask 0x227, so a change on the teacher under id 2 refreshes the class
     * minutes and the button text but not the background.
     */
    private boolean onChangeTeacherFromData(Teacher TeacherFromData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x8 appears in 0x23b and not in 0x227, so changes on this teacher refresh only the
     * button background.
     */
    private boolean onChangeTeacherFromUser(Teacher TeacherFromUser, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeUserFromUser(User UserFromUser, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            // User field 66 under id 4 marks the background-teacher bit 0x8, so the background
            // recomputes when that field changes.
            case 66 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    /**
     * The User under id 5 feeds several outputs. Its fields map to narrower bits, so field 39
     * alone only updates the name text.
     */
    private boolean onChangeUserFromData(User UserFromData, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            case 39 :
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            // Field 44 sets 0x80, which only mask 0x2a3 among the view masks contains, so just the
            // portrait image is rebound.
            case 44 :
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            // Field 66 here sets 0x4, which recomputes the class minutes and the button text
            // through the teacher.
            case 66 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A change that arrives after this point
        // sets fresh bits and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Observable autoData = null;
        int appointmentCount0 = 0;
        java.lang.String stringValueUserNeedCommentCount = null;
        float userMoneyFloat = 0;
        AutoData auto = mAuto;
        TeacherStatus userTeacherStatus = null;
        java.lang.Integer needCommentCount = null;
        java.lang.String valueMoney = null;
        Teacher teacherFromData = null;
        int isNewVisibility = 0;
        int unreadReviewCountVisibility = 0;
        java.lang.Integer teacherClassMinutes = null;
        int unreadReviewCount0 = 0;
        Teacher teacherFromUser = null;
        Drawable orderBackground = null;
        java.lang.Integer appointmentCount = null;
        int appointmentCountVisibility = 0;
        java.lang.String stringValueUserUnreadReviewCount = null;
        java.lang.Integer userMoney = null;
        User userFromUser = null;
        boolean isNew = mIsNew;
        int needCommentCount0 = 0;
        java.lang.String userFromDataName = null;
        java.lang.Integer userUnreadReviewCount = null;
        TeacherStatus teacherFromDataStatus = null;
        int needCommentCountVisibility = 0;
        java.lang.String orderText = null;
        java.lang.String stringValueUserAppointmentCount = null;
        java.lang.String userFromDataPortrait = null;

        // 0x3bf is every bit except 0x40, so the User is read again whenever anything other than
        // isNew changed.
        if ((dirtyFlags & 0x3bfL) != 0) {

            if (auto != null) {
                // read auto.data
                autoData = auto.getData();
            }
            // Re-registers under id 0 on each pass so the observer follows whatever object
            // auto.getData() currently returns.
            updateRegistration(0, autoData);

            // The cast requires the data to be a User or null; any other type throws
            // ClassCastException here.
            User data = (User) autoData;
            updateRegistration(5, data);

            // 0x223 (data, auto, User id 5 or all) covers the three counts and the money. The
            // field bits 0x80 and 0x100 do not reach this block.
            if ((dirtyFlags & 0x223L) != 0) {
                if (data != null) {
                    // read data.needCommentCount
                    needCommentCount = data.getNeedCommentCount();
                    // read data.appointmentCount
                    appointmentCount = data.getAppointmentCount();
                    // read data.money
                    userMoney = data.getMoney();
                    // read data.unreadReviewCount
                    userUnreadReviewCount = data.getUnreadReviewCount();
                }

                // A null count falls back to 0, which then hides the matching badge.
                if (needCommentCount != null) {
                    needCommentCount0 = needCommentCount;
                }
                if (appointmentCount != null) {
                    appointmentCount0 = appointmentCount;
                }
                // Money is read as an int and divided by 100 below. For 12345, the label is
                // formatted with 123.45; a null money gives 0.0.
                if (userMoney != null) {
                    userMoneyFloat = userMoney.intValue();
                }
                if (userUnreadReviewCount != null) {
                    unreadReviewCount0 = userUnreadReviewCount;
                }

                // read String.valueOf(needCommentCount)
                stringValueUserNeedCommentCount = String.valueOf(needCommentCount0);
                // read needCommentCount == 0
                boolean needCommentCountIsZero = needCommentCount0 == 0;
                // read appointmentCount == 0
                boolean appointmentCountIsZero = appointmentCount0 == 0;
                // read String.valueOf(appointmentCount)
                stringValueUserAppointmentCount = String.valueOf(appointmentCount0);
                // money is stored in hundredths of the displayed unit
                float userMoneyDividend100 = userMoneyFloat / 100.0F;
                // read unreadReviewCount == 0
                boolean unreadReviewCountIsZero = unreadReviewCount0 == 0;
                // read String.valueOf(unreadReviewCount)
                stringValueUserUnreadReviewCount = String.valueOf(unreadReviewCount0);

                // The high bits set here and below only record which branch was taken, and only on
                // the local copy; mDirtyFlags is not changed.
                if ((dirtyFlags & 0x223L) != 0) {
                    if (needCommentCountIsZero) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x223L) != 0) {
                    if (appointmentCountIsZero) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x223L) != 0) {
                    if (unreadReviewCountIsZero) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // read needCommentCount == 0 ? View.GONE : View.VISIBLE
                needCommentCountVisibility = needCommentCountIsZero ? android.view.View.GONE : android.view.View.VISIBLE;
                // read appointmentCount == 0 ? View.GONE : View.VISIBLE
                appointmentCountVisibility = appointmentCountIsZero ? android.view.View.GONE : android.view.View.VISIBLE;
                // read money.resources.getString(R.string.label_value_money, money / 100)
                valueMoney = money.getResources().getString(R.string.label_value_money, userMoneyDividend100);
                // read unreadReviewCount == 0 ? View.GONE : View.VISIBLE
                unreadReviewCountVisibility = unreadReviewCountIsZero ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // 0x227 adds the teacher bit 0x4 to the User bits; the class minutes and the button
            // text come from this teacher.
            if ((dirtyFlags & 0x227L) != 0) {
                if (data != null) {
                    // read data.teacher
                    teacherFromData = data.getTeacher();
                }
                // Observing the teacher under id 2 lets a change on the teacher object itself, not
                // only on the User, update these views.
                updateRegistration(2, teacherFromData);

                if (teacherFromData != null) {
                    // read data.teacher.classMinutes
                    teacherClassMinutes = teacherFromData.getClassMinutes();
                    // read data.teacher.status
                    teacherFromDataStatus = teacherFromData.getStatus();
                }

                // read data.teacher.status == AVAILABLE
                boolean teacherFromDataAvailable = teacherFromDataStatus == TeacherStatus.AVAILABLE;
                if ((dirtyFlags & 0x227L) != 0) {
                    if (teacherFromDataAvailable) {
                        dirtyFlags |= 0x200000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                    }
                }

                // A null teacher, a null status or any status other than AVAILABLE all lead to the
                // resting label; only AVAILABLE shows the ordering label.
                orderText = teacherFromDataAvailable ? order.getResources().getString(R.string.label_btn_teacher_ordering) :
                            order.getResources().getString(R.string.label_btn_teacher_resting);
            }
            // 0x23b uses the teacher bit 0x8 and the User bit 0x10 in place of 0x4. The same User
            // and teacher are observed a second time under ids 4 and 3, so the background has its
            // own change path.
            if ((dirtyFlags & 0x23bL) != 0) {
                if (data != null) {
                    userFromUser = data;
                }
                updateRegistration(4, userFromUser);

                if (userFromUser != null) {
                    // read data.teacher
                    teacherFromUser = userFromUser.getTeacher();
                }
                updateRegistration(3, teacherFromUser);

                if (teacherFromUser != null) {
                    // read data.teacher.status
                    userTeacherStatus = teacherFromUser.getStatus();
                }

                // read data.teacher.status == AVAILABLE
                boolean userTeacherStatusAvailable = userTeacherStatus == TeacherStatus.AVAILABLE;
                if ((dirtyFlags & 0x23bL) != 0) {
                    if (userTeacherStatusAvailable) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                // Green border when the status is AVAILABLE, red otherwise. When both paths read
                // the same teacher, this matches the label chosen above.
                orderBackground = userTeacherStatusAvailable ? DynamicUtil.getDrawableFromResource(order, R.drawable.green_with_border) :
                            DynamicUtil.getDrawableFromResource(order, R.drawable.red_with_border);
            }
            // 0x323 adds the field bit 0x100, so a change to field 39 refreshes only the name.
            if ((dirtyFlags & 0x323L) != 0 && data != null) {
                // read data.name
                userFromDataName = data.getName();
            }
            // 0x2a3 adds the field bit 0x80 for the portrait URL; with null data the URL passed on
            // is null.
            if ((dirtyFlags & 0x2a3L) != 0 && data != null) {
                // read data.portrait
                userFromDataPortrait = data.getPortrait();
            }
        }
        // Kept outside the User block so that a setIsNew on its own skips every User read; 0x240
        // means isNew changed or everything was invalidated.
        if ((dirtyFlags & 0x240L) != 0) {
            if ((dirtyFlags & 0x240L) != 0) {
                if (isNew) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }

            // read isNew ? View.VISIBLE : View.GONE
            isNewVisibility = isNew ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Each write below uses the same mask as the read that computed its value. A view is
        // touched only when its inputs were recomputed in this pass; otherwise the locals still
        // hold their null or zero defaults.
        if ((dirtyFlags & 0x2a3L) != 0) {
            DataBinder.setImageUrl(mboundView1, userFromDataPortrait);
        }
        if ((dirtyFlags & 0x323L) != 0) {
            TextViewBindingAdapter.setText(mboundView2, userFromDataName);
        }
        if ((dirtyFlags & 0x227L) != 0) {
            DataBinder.setClassMintues(mboundView3, teacherClassMinutes);
            TextViewBindingAdapter.setText(order, orderText);
        }
        // Example: appointmentCount 3, needCommentCount null and unreadReviewCount 0 show
        // mboundView6 with "3" and hide mboundView7 and mboundView8, whose text is still set to
        // "0".
        if ((dirtyFlags & 0x223L) != 0) {
            mboundView6.setVisibility(appointmentCountVisibility);
            TextViewBindingAdapter.setText(mboundView6, stringValueUserAppointmentCount);
            mboundView7.setVisibility(needCommentCountVisibility);
            TextViewBindingAdapter.setText(mboundView7, stringValueUserNeedCommentCount);
            mboundView8.setVisibility(unreadReviewCountVisibility);
            TextViewBindingAdapter.setText(mboundView8, stringValueUserUnreadReviewCount);
            TextViewBindingAdapter.setText(money, valueMoney);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            mboundView9.setVisibility(isNewVisibility);
        }
        // The background comes from the second teacher path, so it can be written in a pass where
        // the button text is not.
        if ((dirtyFlags & 0x23bL) != 0) {
            ViewBindingAdapter.setBackground(order, orderBackground);
        }
    }

    /**
     * Uses the default component; the four-argument overload inflates through DataBindingUtil with
     * this layout's resource id.
     */
    public static FragmentAccountTeacherBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountTeacherBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentAccountTeacherBinding>inflate(inflater, R.layout.fragment_account_teacher, root, attachToRoot, bindingComponent);
    }
    public static FragmentAccountTeacherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the root gets no layout params from a container, and then binds
     * the new root.
     */
    public static FragmentAccountTeacherBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_account_teacher, null, false), bindingComponent);
    }
    public static FragmentAccountTeacherBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountTeacherBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view that carries this layout's root tag; any other view throws a
        // RuntimeException whose message includes the tag actually found.
        if (!"layout/fragment_account_teacher_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAccountTeacherBinding(bindingComponent, view);
    }
}
