/*
 * Fills the header of a teacher detail list from a UserPublicProfile: avatar, photo count text,
 * status dot, class minutes, summary text and whether the expand view appears. Both the profile
 * and its nested Teacher are observed, and their change callbacks set separate bits in
 * mDirtyFlags. executeBindings then rereads only the values whose bits are set and updates only
 * the views they feed. setTeacher registers the profile in slot 1, while executeBindings
 * re-registers the nested Teacher in slot 0 each time it rereads it.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;
import com.prilelin.app.util.DataBinder;
import com.prilelin.generatedAPI.API.enums.TeacherStatus;
import com.prilelin.generatedAPI.API.model.Teacher;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;

public class ItemTeacherDetailHeadBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to binding indices 7 to 13 for views found by id rather than by tag.
        // These views get fields but no bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_portrait, 7);
        sViewsWithIds.put(R.id.age_country, 8);
        sViewsWithIds.put(R.id.btn_send_message, 9);
        sViewsWithIds.put(R.id.textView4, 10);
        sViewsWithIds.put(R.id.btn_voice, 11);
        sViewsWithIds.put(R.id.iv_voice, 12);
        sViewsWithIds.put(R.id.tv_voice, 13);
    }

    // views
    public final android.widget.TextView ageCountry;
    public final android.widget.LinearLayout btnSendMessage;
    public final android.widget.LinearLayout btnVoice;
    public final android.widget.RelativeLayout ivPortrait;
    public final android.widget.ImageView ivVoice;
    private final android.widget.LinearLayout rootLayout;
    private final com.netease.nim.uikit.common.ui.imageview.CircleImageView ivAvatar;
    private final android.widget.TextView tvPhotoCount;
    private final android.widget.ImageView ivStatus;
    private final android.widget.TextView tvClassMinutes;
    public final android.widget.TextView textView4;
    public final android.widget.TextView tvExpand;
    public final android.widget.TextView tvSummary;
    public final android.widget.TextView tvVoice;
    // variables
    private UserPublicProfile mTeacher;
    /**
     * Bit meanings: 0x1 means the nested Teacher changed, 0x2 means the profile was replaced, 0x4,
     * 0x8 and 0x10 come from profile field ids 44, 42 and 65, and 0x20 means a full rebind.
     * Starting at -1 makes every bit read as pending.
     */
    private long mDirtyFlags = -1L;

    public ItemTeacherDetailHeadBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the nested Teacher and 1 for the profile.
        super(bindingComponent, root, 2);
        // Fourteen bound views: indices 1 to 6 were found by tag, which is cleared, and 7 to 13
        // were found by id through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.ageCountry = (android.widget.TextView) bindings[8];
        this.btnSendMessage = (android.widget.LinearLayout) bindings[9];
        this.btnVoice = (android.widget.LinearLayout) bindings[11];
        this.ivPortrait = (android.widget.RelativeLayout) bindings[7];
        this.ivVoice = (android.widget.ImageView) bindings[12];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivAvatar = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.tvPhotoCount = (android.widget.TextView) bindings[2];
        this.tvPhotoCount.setTag(null);
        this.ivStatus = (android.widget.ImageView) bindings[3];
        this.ivStatus.setTag(null);
        this.tvClassMinutes = (android.widget.TextView) bindings[4];
        this.tvClassMinutes.setTag(null);
        this.textView4 = (android.widget.TextView) bindings[10];
        this.tvExpand = (android.widget.TextView) bindings[6];
        this.tvExpand.setTag(null);
        this.tvSummary = (android.widget.TextView) bindings[5];
        this.tvSummary.setTag(null);
        this.tvVoice = (android.widget.TextView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings, so all six bound views are refreshed.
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
            case 66:
                setTeacher((UserPublicProfile) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTeacher(UserPublicProfile Teacher) {
        // Moves the change listener from the old profile to the new one before storing it, so the
        // replaced profile's field changes no longer reach this binding.
        updateRegistration(1, Teacher);
        this.mTeacher = Teacher;
        synchronized (this) {
            // 0x2 is in every per-view mask, so replacing the profile refreshes every bound view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    public UserPublicProfile getTeacher() {
        return mTeacher;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls. Returning true asks for a rebind;
        // unknown slots are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeTeacherTeach((Teacher) object, fieldId);
            case 1:
                return onChangeTeacher((UserPublicProfile) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTeacherTeach(Teacher TeacherTeach, int fieldId) {
        // Only field id 0 on the nested Teacher is handled. It sets 0x1, which reaches only the
        // status dot and the class minutes.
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

    private boolean onChangeTeacher(UserPublicProfile Teacher, int fieldId) {
        // Each field id sets the bit whose masks cover the views it feeds: 44 sets 0x4 for the
        // avatar, 42 sets 0x8 for the photo count, 65 sets 0x10 for the summary, 66 sets 0x1 for
        // status and minutes, and 0 sets 0x2 for all views. Other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 42: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 44: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 65: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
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
        java.lang.String teacherSummary = null;
        android.graphics.drawable.Drawable teacherTeachStatusDrawable = null;
        boolean teacherTeachStatusAvailable = false;
        com.prilelin.generatedAPI.API.model.Teacher teacherTeach = null;
        java.lang.Integer teacherTeachClassMinutes = null;
        java.lang.String teacherPortrait = null;
        java.lang.Long teacherPhotoCount = null;
        com.prilelin.generatedAPI.API.enums.TeacherStatus teacherTeachStatus = null;
        int teacherPhotoCountInt0 = 0;
        java.lang.String teacherPhotoCountText = null;

        synchronized (this) {
            // Snapshot and clear under the lock, so changes that arrive during this pass set bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserPublicProfile teacher = mTeacher;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x32 matches a replaced profile, field 65 or a full rebind, and drives the
            // summary and expand views.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (teacher != null) {
                        // read Teacher.summary
                        teacherSummary = teacher.getSummary();
                    }
            }
            // Mask 0x23 matches a replaced profile, a nested Teacher change or a full rebind.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (teacher != null) {
                        // read Teacher.teacher
                        teacherTeach = teacher.getTeacher();
                    }
                // Re-registers slot 0 on whatever nested Teacher the profile now holds and
                // releases the previous one. Without this, a newly assigned nested object would go
                // unobserved and its changes would never set 0x1.
                updateRegistration(0, teacherTeach);

                if (teacherTeach != null) {
                    // read Teacher.teacher.classMinutes
                    teacherTeachClassMinutes = teacherTeach.getClassMinutes();
                    // read Teacher.teacher.status
                    teacherTeachStatus = teacherTeach.getStatus();
                }


                // A null profile, nested Teacher or status is not AVAILABLE, so it gets the red
                // dot; only AVAILABLE gives green.
                teacherTeachStatusAvailable = teacherTeachStatus == TeacherStatus.AVAILABLE;
                if ((dirtyFlags & 0x23L) != 0) {
                    if (teacherTeachStatusAvailable) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // available ? green dot : red dot
                teacherTeachStatusDrawable = teacherTeachStatusAvailable ? DynamicUtil.getDrawableFromResource(ivStatus, R.drawable.green_dot_with_stroke) : DynamicUtil.getDrawableFromResource(ivStatus, R.drawable.red_dot_with_stroke);
            }
            // Mask 0x26 matches a replaced profile, field 44 or a full rebind, and drives the
            // avatar.
            if ((dirtyFlags & 0x26L) != 0) {

                    if (teacher != null) {
                        // read Teacher.portrait
                        teacherPortrait = teacher.getPortrait();
                    }
            }
            // Mask 0x2a matches a replaced profile, field 42 or a full rebind, and drives the
            // photo count text.
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (teacher != null) {
                        // read Teacher.photoCount
                        teacherPhotoCount = teacher.getPhotoCount();
                    }


                    // A null count or a null profile is shown as 0. For example, a count of 12L
                    // becomes 12 and is the format argument of label_photo_number.
                    if (teacherPhotoCount != null) {
                        // read Teacher.photoCount.intValue()
                        teacherPhotoCountInt0 = teacherPhotoCount.intValue();
                    }
                    teacherPhotoCountText = tvPhotoCount.getResources().getString(R.string.label_photo_number, Integer.valueOf(teacherPhotoCountInt0));
            }
        }
        // Views are written only after all reads, and each only when its own mask matches, so a
        // change to one field leaves the other views untouched.
        if ((dirtyFlags & 0x26L) != 0) {

            DataBinder.setImageUrl(this.ivAvatar, teacherPortrait);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            TextViewBindingAdapter.setText(this.tvPhotoCount, teacherPhotoCountText);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            ViewBindingAdapter.setBackground(this.ivStatus, teacherTeachStatusDrawable);
            // The status dot and the minutes share mask 0x23; the minutes go to DataBinder as an
            // Integer that may be null.
            DataBinder.setClassMintues(this.tvClassMinutes, teacherTeachClassMinutes);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The same summary string decides the expand view and fills the summary text; a null
            // profile passes null to both.
            DataBinder.setShowExpand(this.tvExpand, teacherSummary);
            TextViewBindingAdapter.setText(this.tvSummary, teacherSummary);
        }
    }

    public static ItemTeacherDetailHeadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailHeadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach choice. The
        // two-argument inflate instead uses no parent and goes through bind.
        return android.databinding.DataBindingUtil.<ItemTeacherDetailHeadBinding>inflate(inflater, R.layout.item_teacher_detail_head, root, attachToRoot, bindingComponent);
    }

    public static ItemTeacherDetailHeadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailHeadBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_teacher_detail_head, null, false), bindingComponent);
    }

    public static ItemTeacherDetailHeadBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherDetailHeadBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root view whose tag does not name this layout with a RuntimeException.
        if (!"layout/item_teacher_detail_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTeacherDetailHeadBinding(bindingComponent, view);
    }
}
