/*
 * Binds the write-comment layout to one user profile, of which only the portrait reaches the
 * views, loaded into the circular image through DataBinder.setImageUrl. The profile is registered
 * as an observed object. Replacing it, or a change to some of its fields, sets bits in mDirtyFlags
 * and requests a rebind. executeBindings takes and clears those bits under a lock and reloads the
 * portrait when any of the three bits is set. The comment box, button and background layout are
 * only exposed as fields for the hosting code to use.
 */
package com.prilelin.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prilelin.app.R;

public class FragmentWriteCommentBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bg_comment, 2);
        sViewsWithIds.put(R.id.comment, 3);
        sViewsWithIds.put(R.id.button, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout bgComment;
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final android.widget.EditText comment;
    @NonNull
    private final android.widget.ScrollView rootScroll;
    @NonNull
    private final com.netease.nim.uikit.common.ui.imageview.CircleImageView portraitImage;
    // variables
    private com.prilelin.generatedAPI.API.model.UserPublicProfile mUser;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentWriteCommentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed slot, which setUser uses as local field 0.
        super(bindingComponent, root, 1);
        // Five slots, indices 0 to 4, matching the indices cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bgComment = (android.widget.LinearLayout) bindings[2];
        this.button = (android.widget.Button) bindings[4];
        this.comment = (android.widget.EditText) bindings[3];
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.portraitImage = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.portraitImage.setTag(null);
        setRootTag(root);
        // Runs a first pass, so the portrait binding happens even before a user is supplied, with
        // a null URL in that case.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; 0x1 marks a replaced user and 0x2 a change to user
                // field 44.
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

    /**
     * Takes only id 79; any other id returns false and leaves the binding as it is.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 79 :
                setUser((com.prilelin.generatedAPI.API.model.UserPublicProfile) variable);
                break;
            default:
                variableSet = false;
                break;
        }    return variableSet;
    }

    public void setUser(@Nullable com.prilelin.generatedAPI.API.model.UserPublicProfile User) {
        // Re-points the field listener to this user, so field changes on the new user reach
        // onFieldChange.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        // Only schedules executeBindings; the portrait is not set here.
        super.requestRebind();
    }
    @Nullable
    public com.prilelin.generatedAPI.API.model.UserPublicProfile getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((com.prilelin.generatedAPI.API.model.UserPublicProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(com.prilelin.generatedAPI.API.model.UserPublicProfile User, int fieldId) {
        // Field 0 and field 44 set different bits, but both lie inside the 0x7 mask, so either
        // reloads the portrait; other field ids are ignored.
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
        // Taken and cleared together under the lock, so bits set while binding runs survive to the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userPortrait = null;

        com.prilelin.generatedAPI.API.model.UserPublicProfile User = mUser;
        if (((dirtyFlags & 0x7L) != 0)) {
            // A null user leaves userPortrait null, and it is still passed to setImageUrl below
            // rather than skipped.
            if ((User) != null) {
                userPortrait = User.getPortrait();
            }
        }
        // Example: setUser sets 0x1, 0x1 & 0x7 is nonzero, so the new user's portrait is loaded.
        if (((dirtyFlags & 0x7L)) != 0) {
            com.prilelin.app.util.DataBinder.setImageUrl(this.portraitImage, userPortrait);
        }
    }

    public static FragmentWriteCommentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWriteCommentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentWriteCommentBinding) android.databinding.DataBindingUtil.<FragmentWriteCommentBinding>inflate(inflater, com.prilelin.app.R.layout.fragment_write_comment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentWriteCommentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWriteCommentBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, then bind checks the root tag.
        return bind(inflater.inflate(com.prilelin.app.R.layout.fragment_write_comment, null, false), bindingComponent);
    }    @NonNull
    public static FragmentWriteCommentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWriteCommentBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view that isn't this layout's root, putting its actual tag in the message.
        if (!"layout/fragment_write_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWriteCommentBinding(bindingComponent, view);
    }

}
