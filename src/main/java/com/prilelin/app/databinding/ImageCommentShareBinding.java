/*
 * Binds one Comment object to a share layout. Its content, slogan and total minutes fill three
 * text views, while head and the two NumberCardView fields are only looked up by id and never
 * written here. Setting the comment registers a change listener on it and raises a dirty bit, and
 * listener callbacks and invalidateAll raise bits too. executeBindings later reads and clears the
 * bits under the object's lock before pushing text into the views.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class ImageCommentShareBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 4–6 for views found by id. Slots 0–3 are the tagged views
     * that receive data.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head, 4);
        sViewsWithIds.put(R.id.currentMintues, 5);
        sViewsWithIds.put(R.id.currentNumber, 6);
    }
    // views
    public final android.widget.TextView content;
    public final com.prilelin.app.view.NumberCardView currentMintues;
    public final com.prilelin.app.view.NumberCardView currentNumber;
    public final com.netease.nim.uikit.common.ui.imageview.CircleImageView head;
    public final android.widget.LinearLayout shareView;
    public final android.widget.TextView solgan;
    public final android.widget.TextView tvTotalTime;
    // variables
    private com.prilelin.generatedAPI.API.model.Comment mComment;

    public ImageCommentShareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, local field id 0, which setComment uses for the
        // comment.
        super(bindingComponent, root, 1);
        // Collects 7 views into an array indexed by slot, so each cast below must match the slot
        // that view was given.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.content = (android.widget.TextView) bindings[3];
        // Bound views found by their binding tag have that tag cleared here; head and the two card
        // views, found by id, keep theirs.
        this.content.setTag(null);
        this.currentMintues = (com.prilelin.app.view.NumberCardView) bindings[5];
        this.currentNumber = (com.prilelin.app.view.NumberCardView) bindings[6];
        this.head = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[4];
        this.shareView = (android.widget.LinearLayout) bindings[0];
        this.shareView.setTag(null);
        this.solgan = (android.widget.TextView) bindings[1];
        this.solgan.setTag(null);
        this.tvTotalTime = (android.widget.TextView) bindings[2];
        this.tvTotalTime.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidate-all bit and schedules a first
        // pass, so the three text views are written once even before any comment is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x4 alone is enough because executeBindings treats it like a
                // comment change (mask 0x5).
                mDirtyFlags = 0x4l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the bits.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Unknown ids return false so the caller can tell the variable was not taken; a
            // non-Comment value for id 13 fails with ClassCastException in the cast.
            if (40 == variableId) {
                // numberCard is accepted but not bound to any view
            }
            else if (13 == variableId) {
                setComment((com.prilelin.generatedAPI.API.model.Comment) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setNumberCard(java.util.List<android.graphics.drawable.Drawable> NumberCard) {
    }
    public java.util.List<android.graphics.drawable.Drawable> getNumberCard() {
        return null;
    }
    public void setComment(com.prilelin.generatedAPI.API.model.Comment Comment) {
        // Moves listener slot 0 from the previous comment to this one, or clears it for null, so
        // change notices from an old comment stop reaching this binding.
        updateRegistration(0, Comment);
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        // Observers of this binding hear id 13 at once, but the views change only later when
        // executeBindings runs.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public com.prilelin.generatedAPI.API.model.Comment getComment() {
        return mComment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so any other id falls through to false.
                return onChangeComment((com.prilelin.generatedAPI.API.model.Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComment(com.prilelin.generatedAPI.API.model.Comment Comment, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole comment reported a change; notices for single properties
            // (other ids) return false and do not refresh the views.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1l;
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
            // Snapshot and reset under the lock, so a change that arrives during this pass sets
            // fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValueOfComment = null;
        java.lang.String commentSlogan = null;
        java.lang.String commentContent = null;
        com.prilelin.generatedAPI.API.model.Comment comment = mComment;
        java.lang.Long commentTotalMinutes = null;

        // Mask 0x5 is comment changed (0x1) or invalidate-all (0x4). With a null comment all three
        // values stay null, and String.valueOf on the null Long picks the Object overload, giving
        // the text "null" for tvTotalTime; totalMinutes 90 gives "90".
        if ((dirtyFlags & 0x5l) != 0) {



                if (comment != null) {
                    // read comment.totalMinutes
                    commentTotalMinutes = comment.getTotalMinutes();
                    // read comment.slogan
                    commentSlogan = comment.getSlogan();
                    // read comment.content
                    commentContent = comment.getContent();
                }


                // read String.valueOf(comment.totalMinutes)
                stringValueOfComment = java.lang.String.valueOf(commentTotalMinutes);
        }
        if ((dirtyFlags & 0x5l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, commentContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.solgan, commentSlogan);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalTime, stringValueOfComment);
        }
    }

    public static ImageCommentShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageCommentShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ImageCommentShareBinding) DataBindingUtil.inflate(inflater, R.layout.image_comment_share, root,
                attachToRoot, bindingComponent);
    }

    public static ImageCommentShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ImageCommentShareBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root's tag and binds it
        // through bind().
        return bind(inflater.inflate(R.layout.image_comment_share, null, false), bindingComponent);
    }

    public static ImageCommentShareBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ImageCommentShareBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of image_comment_share inflated through data binding carries this tag string;
        // any other view makes bind throw instead of casting the wrong views.
        if (!"layout/image_comment_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageCommentShareBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffl;
    /* flag mapping
        flag 0 (0x1l): comment
        flag 2 (0x4l): null
    flag mapping end*/
}
