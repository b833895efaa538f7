/*
 * Binds a user profile to a layout holding a root LinearLayout and one TextView that shows the
 * user's name. Setters and observed property changes set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the same lock and pushes the name into
 * txtName. The static inflate and bind helpers build the binding from the layout resource, or from
 * an already inflated view whose tag must match.
 */
package com.prilelin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.prilelin.app.R;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;

public class FragmentHomeTeacherGridBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView txtName;
    // variables
    private UserPublicProfile mUser;

    /**
     * Bit 0x1 marks the user reference changed, 0x2 a change of observed field 7, and 0x4 a full
     * invalidation; starting at -1 sets every bit so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;
    public FragmentHomeTeacherGridBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two bound views are expected: index 0 is the root and index 1 the name text; their tags
        // are cleared once they are captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtName = (android.widget.TextView) bindings[1];
        this.txtName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier pending bits are replaced by 0x4, which
                // still falls inside the 0x7 mask and forces a full rebind.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted; any other id leaves the binding untouched and returns
        // false so the caller can tell it was ignored.
        switch (variableId) {
            case 13 :
                setUser((UserPublicProfile) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUser(UserPublicProfile User) {
        // Registers the user at local field slot 0 so its property change notifications come back
        // through onFieldChange with localFieldId 0.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public UserPublicProfile getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((UserPublicProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(UserPublicProfile User, int fieldId) {
        // Field id 0 marks the whole user dirty, field id 7 sets its own bit, and any other field
        // returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means changes made during this pass set
        // fresh bits and trigger another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userName = null;
        UserPublicProfile user = mUser;

        // Every dirty bit falls within 0x7, so any change rereads the name; a null user leaves
        // userName null and the text is set to null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (user != null) {
                    // read user.name
                    userName = user.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, userName);
        }
    }
	public static FragmentHomeTeacherGridBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeTeacherGridBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentHomeTeacherGridBinding>inflate(inflater, R.layout.fragment_home_teacher_grid, root, attachToRoot, bindingComponent);
    }
    public static FragmentHomeTeacherGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeTeacherGridBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_home_teacher_grid, null, false), bindingComponent);
    }
    public static FragmentHomeTeacherGridBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeTeacherGridBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry the layout tag written at inflation; a view from another layout
        // fails here with a RuntimeException naming the tag it has.
        if (!"layout/fragment_home_teacher_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeTeacherGridBinding(bindingComponent, view);
    }

}
