/*
 * Fills the fragment_comment_share layout from a User and a Comment. The user's portrait goes to a
 * CircleImageView through DataBinder.setImageUrl. The comment's slogan, content and total minutes
 * go to three TextViews, and its current minutes and current number go to two NumberCardView
 * counters. Setters and observed property changes only set bits in mDirtyFlags and request a
 * rebind; executeBindings snapshots and clears the bits, reads all model getters first and then
 * writes the views in one batch. The six share-area views are located by resource id and exposed
 * as public fields, but receive no bound data.
 */
package com.prilelin.app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;
import com.prilelin.generatedAPI.API.model.Comment;
import com.prilelin.generatedAPI.API.model.User;

public class FragmentCommentShareBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of the share-area views to their slots in the bindings array; these views
     * carry no binding tag, so the constructor leaves their tags alone.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.shareView, 7);
        sViewsWithIds.put(R.id.share_content, 8);
        sViewsWithIds.put(R.id.btnWeibo, 9);
        sViewsWithIds.put(R.id.btnWeChat, 10);
        sViewsWithIds.put(R.id.btnFriend, 11);
        sViewsWithIds.put(R.id.btnQQ, 12);
    }
    // views
    public final android.widget.TextView btnFriend;
    public final android.widget.TextView btnQQ;
    public final android.widget.TextView btnWeChat;
    public final android.widget.TextView btnWeibo;
    public final com.netease.nim.uikit.common.ui.imageview.CircleImageView circleImageView;
    public final android.widget.TextView content;
    public final com.prilelin.app.view.NumberCardView currentMintues;
    public final com.prilelin.app.view.NumberCardView currentNumber;
    private final android.widget.ScrollView mboundView0;
    private final android.widget.TextView mboundView3;
    public final android.widget.LinearLayout shareContent;
    public final android.widget.RelativeLayout shareView;
    public final android.widget.TextView solgan;
    // variables
    private User mUser;
    private Comment mComment;

    public FragmentCommentShareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 is the count of observed objects: User at local id 0 and Comment at local id 1,
        // matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Slots 0 to 6 hold the tagged bound views and slots 7 to 12 the id-located views from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.btnFriend = (android.widget.TextView) bindings[11];
        this.btnQQ = (android.widget.TextView) bindings[12];
        this.btnWeChat = (android.widget.TextView) bindings[10];
        this.btnWeibo = (android.widget.TextView) bindings[9];
        this.circleImageView = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.circleImageView.setTag(null);
        this.content = (android.widget.TextView) bindings[6];
        this.content.setTag(null);
        this.currentMintues = (com.prilelin.app.view.NumberCardView) bindings[4];
        this.currentMintues.setTag(null);
        this.currentNumber = (com.prilelin.app.view.NumberCardView) bindings[5];
        this.currentNumber.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.shareContent = (android.widget.LinearLayout) bindings[8];
        this.shareView = (android.widget.RelativeLayout) bindings[7];
        this.solgan = (android.widget.TextView) bindings[2];
        this.solgan.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x10 lies in both the 0x19 and 0x12 masks of executeBindings, so
                // invalidation rebinds the portrait and every comment view.
                mDirtyFlags = 0x10L;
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
        if (40 == variableId) {
            // numberCard is accepted but not bound to any view
        }
        else
        if (79 == variableId) {
            // Ids 79 and 13 match the notifyPropertyChanged calls in setUser and setComment; an
            // unknown id falls through and returns false.
            setUser((User) variable);
        }
        else
        if (13 == variableId) {
            setComment((Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNumberCard(java.util.List<Drawable> NumberCard) {
    }
    public java.util.List<Drawable> getNumberCard() {
        return null;
    }
    public void setUser(User User) {
        // Listens to the user under local id 0 so that its property changes reach onChangeUser.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 marks the user object itself as replaced; only the portrait depends on it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    public User getUser() {
        return mUser;
    }
    public void setComment(Comment Comment) {
        // Listens to the comment under local id 1 so that its property changes reach
        // onChangeComment.
        updateRegistration(1, Comment);
        this.mComment = Comment;
        synchronized(this) {
            // Bit 0x2 drives every comment-based view through the 0x12 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public Comment getComment() {
        return mComment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
            case 1 :
                return onChangeComment((Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(User User, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change to the whole user, handled like a new user.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // User property 44 sets bit 0x8, which lies inside the 0x19 mask, so the portrait is
            // re-read. Any other user property returns false and causes no rebind.
            case 44: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeComment(Comment Comment, int fieldId) {
        // Only a whole-object change counts here. A change to a single comment property returns
        // false, so the comment views refresh only after setComment or a change with id 0.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null or 0 so that a null user or comment still binds these defaults
        // instead of skipping the views.
        java.lang.Long currentMinutesCommentGetCurrentMinutes = null;
        int currentNumberComment = 0;
        java.lang.Long totalMinutesCommentGetTotalMinutes = null;
        java.lang.String stringValueOfStringT = null;
        java.lang.Long currentNumberCommentGetCurrentNumber = null;
        int currentMinutesCommen = 0;
        com.prilelin.generatedAPI.API.model.User user1 = mUser;
        java.lang.String portraitUser = null;
        java.lang.String commentGetSlogan = null;
        com.prilelin.generatedAPI.API.model.Comment comment = mComment;
        java.lang.String commentGetContent = null;

        // Mask 0x19 is a new user (0x1), user property 44 (0x8) or invalidateAll (0x10); a null
        // user leaves the portrait URL null.
        if ((dirtyFlags & 0x19L) != 0) {
            if (user1 != null) {
                // read user.portrait
                portraitUser = user1.getPortrait();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if (comment != null) {
                currentMinutesCommentGetCurrentMinutes = comment.getCurrentMinutes();
                totalMinutesCommentGetTotalMinutes = comment.getTotalMinutes();
                currentNumberCommentGetCurrentNumber = comment.getCurrentNumber();
                commentGetSlogan = comment.getSlogan();
                commentGetContent = comment.getContent();
            }
            // Unboxing is guarded, so a null current-minutes value, as when the comment itself is
            // null, binds 0 to the counter.
            if (currentMinutesCommentGetCurrentMinutes != null) {
                currentMinutesCommen = currentMinutesCommentGetCurrentMinutes.intValue();
            }
            // String.valueOf takes the Object overload here: a total of 120 becomes "120", and a
            // null total becomes the text null.
            stringValueOfStringT = java.lang.String.valueOf(totalMinutesCommentGetTotalMinutes);
            if (currentNumberCommentGetCurrentNumber != null) {
                currentNumberComment = currentNumberCommentGetCurrentNumber.intValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // Views are written only after every value has been read, using the same masks as the
            // read phase, so a view changes only when its source bit is dirty.
            com.prilelin.app.util.DataBinder.setImageUrl(this.circleImageView, portraitUser);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, commentGetContent);
            // Both counters receive the int produced by the guarded unboxing above rather than the
            // boxed Long.
            this.currentMintues.setNumber(currentMinutesCommen);
            this.currentNumber.setNumber(currentNumberComment);
            // This TextView has no public field and shows only the total-minutes string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringValueOfStringT);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.solgan, commentGetSlogan);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentCommentShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommentShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentCommentShareBinding>inflate(inflater, R.layout.fragment_comment_share, root, attachToRoot, bindingComponent);
    }
    public static FragmentCommentShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommentShareBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the root gets no parent layout params; bind then checks the root tag
        // before building the binding.
        return bind(inflater.inflate(R.layout.fragment_comment_share, null, false), bindingComponent);
    }
    public static FragmentCommentShareBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommentShareBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout, variant 0, is accepted; anything else throws with
        // the actual tag in the message.
        if (!"layout/fragment_comment_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommentShareBinding(bindingComponent, view);
    }
}
