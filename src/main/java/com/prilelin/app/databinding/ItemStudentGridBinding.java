/*
 * Binds one student profile to a grid cell whose only bound content is a circular portrait image.
 * setStudent observes the profile in slot 0, sets bit 0x1 and requests a rebind. Property
 * callbacks on that profile OR bits into mDirtyFlags under the object lock. executeBindings takes
 * and clears those bits, then loads the portrait URL. Any of the three flags reloads the image, so
 * the bind step does no finer filtering. The static inflate and bind helpers create instances and
 * check the root's layout tag.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class ItemStudentGridBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are found by id; both are located through their binding tags.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final com.netease.nim.uikit.common.ui.imageview.CircleImageView mboundView1;
    // variables
    private com.prilelin.generatedAPI.API.model.UserPublicProfile mStudent;

    public ItemStudentGridBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the student profile.
        super(bindingComponent, root, 1);
        // Two views: the root at index 0 and the portrait image at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is covered by the single mask 0x7 used in executeBindings, so this bit alone
                // makes the portrait reload.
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
            // Only variable id 63 is accepted; other ids return false and set nothing.
            case 63 :
                setStudent((com.prilelin.generatedAPI.API.model.UserPublicProfile) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setStudent(com.prilelin.generatedAPI.API.model.UserPublicProfile Student) {
        // Moves observation to the new profile, so changes to a previously set student no longer
        // mark this binding dirty.
        updateRegistration(0, Student);
        this.mStudent = Student;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    public com.prilelin.generatedAPI.API.model.UserPublicProfile getStudent() {
        return mStudent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStudent((com.prilelin.generatedAPI.API.model.UserPublicProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStudent(com.prilelin.generatedAPI.API.model.UserPublicProfile Student, int fieldId) {
        // Field 0 is a whole-object change. Field 44 sets 0x2, which the flag mapping names
        // student.portrait. Any other property returns false and sets no bit.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 44: {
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
            // Taking and clearing the bits under the lock lets changes made during this pass set
            // new bits for the next one.
            mDirtyFlags = 0;
        }
        com.prilelin.generatedAPI.API.model.UserPublicProfile student = mStudent;
        java.lang.String studentPortrait = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null student leaves the URL null, and setImageUrl is still called with that
                // null.
                if (student != null) {
                    // read student.portrait
                    studentPortrait = student.getPortrait();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            com.prilelin.app.util.DataBinder.setImageUrl(this.mboundView1, studentPortrait);
        }
    }

    public static ItemStudentGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStudentGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemStudentGridBinding) DataBindingUtil.inflate(inflater, R.layout.item_student_grid, root, attachToRoot, bindingComponent);
    }

    public static ItemStudentGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStudentGridBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through bind, which checks the tag.
        return bind(inflater.inflate(R.layout.item_student_grid, null, false), bindingComponent);
    }

    public static ItemStudentGridBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStudentGridBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views from other layouts by their root tag, so the two binding indices cannot
        // point at the wrong views.
        if (!"layout/item_student_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStudentGridBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): student
        flag 1 (0x2L): student.portrait
        flag 2 (0x4L): null
    flag mapping end*/
}
