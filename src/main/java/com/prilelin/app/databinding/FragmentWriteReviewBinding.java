/*
 * Binds the write-review layout to three inputs: the reviewer's profile, a clicked rating index,
 * and a list of rating labels. Each setter stores its value and sets its own bit in mDirtyFlags.
 * Only the profile is observed, so edits to its fields also set bits through onChangeUser.
 * executeBindings snapshots the bits and checks a mask per output: the five heart images follow
 * the rating, the rating label follows the rating and the list, and the name and portrait follow
 * the profile. Bit 0x20, set by invalidateAll, lies inside every mask and so refreshes all views.
 */
package com.prilelin.app.databinding;

import android.databinding.DynamicUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.prilelin.app.R;

public class FragmentWriteReviewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_review, 9);
        sViewsWithIds.put(R.id.age_country, 10);
        sViewsWithIds.put(R.id.comment, 11);
        sViewsWithIds.put(R.id.button, 12);
    }
    // views
    @NonNull
    public final android.widget.TextView ageCountry;
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final android.widget.EditText comment;
    /**
     * ivLove0 to ivLove4 are the five hearts whose images executeBindings picks from mRatingClick.
     */
    @NonNull
    public final android.widget.ImageView ivLove0;
    @NonNull
    public final android.widget.ImageView ivLove1;
    @NonNull
    public final android.widget.ImageView ivLove2;
    @NonNull
    public final android.widget.ImageView ivLove3;
    @NonNull
    public final android.widget.ImageView ivLove4;
    @NonNull
    public final android.widget.LinearLayout layoutReview;
    @NonNull
    private final android.widget.ScrollView rootScroll;
    @NonNull
    private final android.widget.TextView ratingText;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final com.netease.nim.uikit.common.ui.imageview.CircleImageView portrait;
    // variables
    private int mRatingClick;
    /**
     * Labels indexed by mRatingClick to fill ratingText.
     */
    private java.util.List<java.lang.String> mRatingTextShow;
    private com.prilelin.generatedAPI.API.model.UserPublicProfile mUser;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentWriteReviewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one observed slot, used for the user; the rating and the label list are not
        // registered, so only calling their setters triggers a rebind.
        super(bindingComponent, root, 1);
        // Thirteen slots, indices 0 to 12, matching the largest index cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.ageCountry = (android.widget.TextView) bindings[10];
        this.button = (android.widget.Button) bindings[12];
        this.comment = (android.widget.EditText) bindings[11];
        this.ivLove0 = (android.widget.ImageView) bindings[3];
        this.ivLove0.setTag(null);
        this.ivLove1 = (android.widget.ImageView) bindings[4];
        this.ivLove1.setTag(null);
        this.ivLove2 = (android.widget.ImageView) bindings[5];
        this.ivLove2.setTag(null);
        this.ivLove3 = (android.widget.ImageView) bindings[6];
        this.ivLove3.setTag(null);
        this.ivLove4 = (android.widget.ImageView) bindings[7];
        this.ivLove4.setTag(null);
        this.layoutReview = (android.widget.LinearLayout) bindings[9];
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.ratingText = (android.widget.TextView) bindings[8];
        this.ratingText.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        this.portrait = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.portrait.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag bits: 0x1 new user, 0x2 rating, 0x4 label list, 0x8 user field 44, 0x10
                // user field 39, 0x20 full rebind.
                mDirtyFlags = 0x20L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 49 :
                // The value is unboxed from an Integer, so a null or non-Integer value throws
                // here.
                setRatingClick((int) variable);
                break;
            case 50 :
                setRatingTextShow((java.util.List<java.lang.String>) variable);
                break;
            case 79 :
                setUser((com.prilelin.generatedAPI.API.model.UserPublicProfile) variable);
                break;
            default:
                variableSet = false;
                break;
        }    return variableSet;
    }

    /**
     * Any int is stored: values below 0 give every heart btn_evaluate_2, and values of 4 or more
     * give all five btn_evaluate, because executeBindings compares it with 0 to 4.
     */
    public void setRatingClick(int RatingClick) {
        this.mRatingClick = RatingClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public int getRatingClick() {
        return mRatingClick;
    }
    /**
     * Only the reference is stored and it is not observed, so changing the list's contents in
     * place shows only after a rebind from some other cause.
     */
    public void setRatingTextShow(@Nullable java.util.List<java.lang.String> RatingTextShow) {
        this.mRatingTextShow = RatingTextShow;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Nullable
    public java.util.List<java.lang.String> getRatingTextShow() {
        return mRatingTextShow;
    }
    public void setUser(@Nullable com.prilelin.generatedAPI.API.model.UserPublicProfile User) {
        // Moves the field listener to the new profile, so its later field changes reach
        // onChangeUser.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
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
        // Field 0 marks the whole user dirty (0x1), refreshing name and portrait; field 44 (0x8)
        // refreshes only the portrait and field 39 (0x10) only the name, matching the masks in
        // executeBindings.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
        // Snapshot and clear under the lock; bits set during the pass are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Inputs are copied to locals once, so every view in this pass uses the same values.
        int ratingClick = mRatingClick;
        boolean ratingClickInt4 = false;
        java.lang.String userName = null;

        java.lang.String ratingTextShowRating = null;
        java.util.List<java.lang.String> ratingTextShow = mRatingTextShow;
        boolean ratingClickInt2 = false;
        android.graphics.drawable.Drawable ratingClickInt2Love = null;
        boolean ratingClickInt1 = false;
        android.graphics.drawable.Drawable ratingClickInt1Love = null;
        com.prilelin.generatedAPI.API.model.UserPublicProfile User = mUser;
        java.lang.String userPortrait = null;

        android.graphics.drawable.Drawable ratingClickInt3Love = null;
        boolean ratingClickInt0 = false;
        android.graphics.drawable.Drawable ratingClickInt0Love = null;
        android.graphics.drawable.Drawable ratingClickInt4Love = null;
        boolean ratingClickInt3 = false;

        // 0x26 covers a rating change, a new list, or a full rebind, since the label depends on
        // both inputs.
        if (((dirtyFlags & 0x26L) != 0)) {
            if ((ratingTextShow) != null) {
                // ratingClick indexes the label list, and an index outside the list gives null; a
                // null list also leaves the label null. Example: with five labels and ratingClick
                // 2, the third label is shown.
                ratingTextShowRating = getFromList(ratingTextShow, ratingClick);
            }
        }
        // 0x31 covers a new user, field 39, or a full rebind; a null user leaves the name null.
        if (((dirtyFlags & 0x31L) != 0)) {
            if ((User) != null) {
                userName = User.getName();
            }
        }
        // 0x29 covers a new user, field 44, or a full rebind.
        if (((dirtyFlags & 0x29L) != 0)) {
            if ((User) != null) {
                userPortrait = User.getPortrait();
            }
        }
        if (((dirtyFlags & 0x22L)) != 0) {
            // Heart i uses btn_evaluate when ratingClick >= i. Example: ratingClick 2 gives hearts
            // 0, 1 and 2 btn_evaluate and hearts 3 and 4 btn_evaluate_2. Heart 0 is on for any
            // rating of 0 or more, including the default 0.
            ratingClickInt2 = (ratingClick) >= (2);
            ratingClickInt1 = (ratingClick) >= (1);
            ratingClickInt0 = (ratingClick) >= (0);
            ratingClickInt4 = (ratingClick) >= (4);
            ratingClickInt3 = (ratingClick) >= (3);
            if (((dirtyFlags & 0x22L)) != 0) {
                if (ratingClickInt2) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if (((dirtyFlags & 0x22L)) != 0) {
                if (ratingClickInt1) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if (((dirtyFlags & 0x22L)) != 0) {
                if (ratingClickInt0) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if (((dirtyFlags & 0x22L)) != 0) {
                if (ratingClickInt4) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if (((dirtyFlags & 0x22L)) != 0) {
                if (ratingClickInt3) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // Hearts up to the clicked rating are shown filled
            ratingClickInt2Love = DynamicUtil.getDrawableFromResource(this.ivLove2, ratingClickInt2 ? R.drawable.btn_evaluate : R.drawable.btn_evaluate_2);
            ratingClickInt1Love = DynamicUtil.getDrawableFromResource(this.ivLove1, ratingClickInt1 ? R.drawable.btn_evaluate : R.drawable.btn_evaluate_2);
            ratingClickInt0Love = DynamicUtil.getDrawableFromResource(this.ivLove0, ratingClickInt0 ? R.drawable.btn_evaluate : R.drawable.btn_evaluate_2);
            ratingClickInt4Love = DynamicUtil.getDrawableFromResource(this.ivLove4, ratingClickInt4 ? R.drawable.btn_evaluate : R.drawable.btn_evaluate_2);
            ratingClickInt3Love = DynamicUtil.getDrawableFromResource(this.ivLove3, ratingClickInt3 ? R.drawable.btn_evaluate : R.drawable.btn_evaluate_2);
        }
        // The hearts are set only under the rating mask, so a change to the user alone leaves them
        // untouched.
        if (((dirtyFlags & 0x22L)) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivLove0, ratingClickInt0Love);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivLove1, ratingClickInt1Love);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivLove2, ratingClickInt2Love);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivLove3, ratingClickInt3Love);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivLove4, ratingClickInt4Love);
        }
        if (((dirtyFlags & 0x26L)) != 0) {
            // A null label is passed on too, so a rating with no matching label clears the text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ratingText, ratingTextShowRating);
        }
        if (((dirtyFlags & 0x31L)) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, userName);
        }
        if (((dirtyFlags & 0x29L)) != 0) {
            // Passes the portrait URL, null when there is no user, to DataBinder.setImageUrl.
            com.prilelin.app.util.DataBinder.setImageUrl(this.portrait, userPortrait);
        }
    }

    public static FragmentWriteReviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWriteReviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentWriteReviewBinding) android.databinding.DataBindingUtil.<FragmentWriteReviewBinding>inflate(inflater, com.prilelin.app.R.layout.fragment_write_review, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentWriteReviewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWriteReviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached and goes through bind, so the tag check applies on this path too.
        return bind(inflater.inflate(com.prilelin.app.R.layout.fragment_write_review, null, false), bindingComponent);
    }    @NonNull
    public static FragmentWriteReviewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWriteReviewBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Only this layout's root tag is accepted; any other view throws with its tag in the
        // message.
        if (!"layout/fragment_write_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWriteReviewBinding(bindingComponent, view);
    }

}
