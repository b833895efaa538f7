/*
 * Binds one Comment to a list row: the commenter's portrait and name come from its commenter
 * profile, and the content text from the Comment itself, with both name and content styled bold or
 * not by the Comment's isNew flag. setComment observes the Comment in slot 1, and each binding
 * pass reads its commenter and observes it in slot 0, so change events from either set dirty bits
 * through onFieldChange. executeBindings takes and clears those bits and refreshes only the views
 * whose masks match. Every view is tagged and bound, and the root is exposed as itemDetail for
 * callers.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;
import com.prilelin.app.util.DataBinder;

/**
 * Dirty bits: 0x1 commenter changed as a whole, 0x2 Comment replaced or changed, 0x4 and 0x8 set
 * by commenter field ids 44 and 39, and 0x10 full invalidation.
 */
public class ItemReadReviewToStudentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id-only views: all four views, at indices 0 to 3, are found through their binding
        // tags.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout itemDetail;
    private final com.netease.nim.uikit.common.ui.imageview.CircleImageView portrait;
    private final android.widget.TextView name;
    private final android.widget.TextView content;
    // variables
    private com.prilelin.generatedAPI.API.model.Comment mComment;

    private long mDirtyFlags = -1L;

    public ItemReadReviewToStudentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the commenter profile, 1 for the Comment.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemDetail = (android.widget.LinearLayout) bindings[0];
        this.itemDetail.setTag(null);
        this.portrait = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.portrait.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        this.content = (android.widget.TextView) bindings[3];
        this.content.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in every mask that executeBindings tests, so this refreshes all views.
                mDirtyFlags = 0x10L;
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
        // Only variable id 13 is handled; any other id returns false.
        switch(variableId) {
            case 13 :
                setComment((com.prilelin.generatedAPI.API.model.Comment) variable);
                variableSet= true;
                    break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setComment(com.prilelin.generatedAPI.API.model.Comment Comment) {
        // Moves the slot-1 listener to the new Comment; the commenter slot follows on the next
        // pass.
        updateRegistration(1, Comment);
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public com.prilelin.generatedAPI.API.model.Comment getComment() {
        return mComment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the commenter and slot 1 the Comment, matching the updateRegistration calls.
        switch (localFieldId) {
            case 0 :
                return onChangeCommenterCom((com.prilelin.generatedAPI.API.model.UserPublicProfile) object, fieldId);
            case 1 :
                return onChangeComment((com.prilelin.generatedAPI.API.model.Comment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommenterCom(com.prilelin.generatedAPI.API.model.UserPublicProfile CommenterCom, int fieldId) {
        // Field 44 sets 0x4, which is inside only mask 0x17, so a change there reloads just the
        // portrait; field 39 sets 0x8, inside only 0x1b, so just the name text is set again.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeComment(com.prilelin.generatedAPI.API.model.Comment Comment, int fieldId) {
        // Only fieldId 0 counts; other Comment field ids return false and cause no rebind, so such
        // changes show only after setComment or invalidateAll.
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
            // Snapshot and clear under the lock, so changes that arrive during the pass raise
            // fresh bits and another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prilelin.generatedAPI.API.model.UserPublicProfile commenterCom = null;
        com.prilelin.generatedAPI.API.model.Comment comment = mComment;
        String commenterComName = null;
        String commenterComPortrait = null;
        String commentContent = null;
        java.lang.Boolean commentIsNew = null;

        if ((dirtyFlags & 0x1fL) != 0) {

                        if (comment != null) {
                            // read Comment.commenter
                            commenterCom = comment.getCommenter();
                        }
                        // Registering on every pass keeps slot 0 on whichever commenter the
                        // current Comment holds; with no Comment or no commenter it passes null.
                        updateRegistration(0, commenterCom);


                        // 0x17 covers full, Comment, commenter or field 44 changes.
                        if ((dirtyFlags & 0x17L) != 0) {
                            if (commenterCom != null) {
                                // read Comment.commenter.portrait
                                commenterComPortrait = commenterCom.getPortrait();
                            }
                        }


                        // 0x1b covers full, Comment, commenter or field 39 changes.
                        if ((dirtyFlags & 0x1bL) != 0) {
                            if (commenterCom != null) {
                                // read Comment.commenter.name
                                commenterComName = commenterCom.getName();
                            }
                        }


                        // Content and isNew depend only on the Comment, so commenter events (0x1,
                        // 0x4, 0x8) skip them.
                        if ((dirtyFlags & 0x12L) != 0) {
                            if (comment != null) {
                                // read Comment.content
                                commentContent = comment.getContent();
                                // read Comment.isNew
                                commentIsNew = comment.isIsNew();
                            }
                        }
                }
        if ((dirtyFlags & 0x17L) != 0) {

            DataBinder.setImageUrl(this.portrait, commenterComPortrait);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, commenterComName);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The same isNew value styles both name and content; with no Comment set it is passed
            // on as null.
            DataBinder.setTextBold(this.name, commentIsNew);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, commentContent);
            DataBinder.setTextBold(this.content, commentIsNew);
        }
    }

    public static ItemReadReviewToStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReadReviewToStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout and create the binding for it.
        return (ItemReadReviewToStudentBinding) DataBindingUtil.inflate(inflater, R.layout.item_read_review_to_student,
                root, attachToRoot, bindingComponent);
    }

    public static ItemReadReviewToStudentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReadReviewToStudentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.item_read_review_to_student, null, false), bindingComponent);
    }

    public static ItemReadReviewToStudentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReadReviewToStudentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, including one with no
        // tag, throws.
        if (!"layout/item_read_review_to_student_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReadReviewToStudentBinding(bindingComponent, view);
    }
}
