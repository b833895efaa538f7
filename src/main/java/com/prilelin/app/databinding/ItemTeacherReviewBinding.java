/*
 * Binds one Review to a list row that shows the reviewer's portrait and name, a promotion icon,
 * the review date and its text, with bold text driven by the review's isNew value. setReview or
 * setVariable stores the review and observes it in slot 1, while executeBindings observes the
 * review's reviewer in slot 0. Changes to either object only set bits in mDirtyFlags and schedule
 * a rebind. executeBindings then reads only the fields whose bits are set and writes them through
 * TextViewBindingAdapter and the app's DataBinder helpers. The static inflate and bind factories
 * build instances only from the item_teacher_review layout.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.app.util.DataBinder;
import com.prilelin.generatedAPI.API.model.Review;
import com.prilelin.generatedAPI.API.model.UserInPromotion;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class ItemTeacherReviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // item_detail has no binding expression, so it is found by its id and placed at index 6,
        // after the root and the five bound views.
        sViewsWithIds.put(R.id.item_detail, 6);
    }

    /**
     * Public for callers; executeBindings never writes it.
     */
    public final LinearLayout itemDetail;

    private final LinearLayout rootLayout;

    private final CircleImageView ivPortrait;

    private final TextView tvName;

    private final ImageView ivPromotion;

    private final TextView tvDate;

    public final TextView textView2;

    /**
     * The review may be null; then every value read is null, the promotion count is 0 and the icon
     * is hidden.
     */
    private Review mReview;

    /**
     * Bits read off the masks below: 0x1 reviewer object, 0x2 review object, 0x4 portrait, 0x8
     * name, 0x10 promotions, 0x20 isNew, 0x40 time, 0x80 content, 0x100 full refresh.
     */
    private long mDirtyFlags = -1;

    public ItemTeacherReviewBinding(
            final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // Two observable slots: 0 for the reviewer and 1 for the review.
        super(bindingComponent, root, 2);
        // Seven views: the root at 0, the bound views at 1 to 5 and item_detail at 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemDetail = (android.widget.LinearLayout) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivPortrait = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.ivPortrait.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        this.ivPromotion = (android.widget.ImageView) bindings[3];
        this.ivPromotion.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[4];
        this.tvDate.setTag(null);
        this.textView2 = (android.widget.TextView) bindings[5];
        this.textView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is in every mask in executeBindings, so every view is rewritten.
            mDirtyFlags = 0x100L;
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
            // 53 is the only variable id accepted; other ids return false.
            case 53:
                setReview((Review) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setReview(Review review) {
        // Moves slot 1's listener to the new review before storing it, so later changes to this
        // object set dirty bits.
        updateRegistration(1, review);
        this.mReview = review;
        synchronized (this) {
            // 0x2 is in every read mask (0x142, 0x122, 0x11f, 0x182), so a new review refreshes
            // all views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    public Review getReview() {
        return mReview;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot: 0 for the reviewer, 1 for the review. An unknown slot returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeReviewer((UserPublicProfile) object, fieldId);
            }
            case 1: {
                return onChangeReview((Review) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeReviewer(UserPublicProfile reviewer, int fieldId) {
        // 39 sets 0x8, which rewrites only the name text (mask 0x10b). 44 sets 0x4, which rewrites
        // only the portrait (0x107). 47 sets 0x10, which rewrites only the promotion icon (0x113).
        // 0 marks the whole reviewer, which also reruns setTrWidth (0x103).
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 39: {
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
            case 47: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeReview(Review review, int fieldId) {
        // 14 sets 0x80 (content), 27 sets 0x20 (bold state) and 70 sets 0x40 (date). 54 sets 0x1,
        // so the reviewer is re-read from the review and slot 0 is re-registered.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 14: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 27: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 54: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 70: {
                synchronized (this) {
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
        synchronized (this) {
            // Takes and clears the bits under the lock, so changes made while views are being
            // written schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<UserInPromotion> reviewerPromotions = null;
        Date time = null;
        Boolean isNew = null;
        String reviewerPortrait = null;
        int promotionVisibility = 0;
        int reviewerPromotionsSize = 0;
        UserPublicProfile reviewer = null;
        String reviewContent = null;
        Review review = mReview;
        String reviewerName = null;

        // 0x1ff covers all nine stored bits. 0x200 and 0x400 are set only inside this call.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x142L) != 0) {
                if (review != null) {
                    // read review.time
                    time = review.getTime();
                }
            }
            if ((dirtyFlags & 0x122L) != 0) {
                if (review != null) {
                    // read review.isNew
                    isNew = review.getIsNew();
                }
            }
            if ((dirtyFlags & 0x11fL) != 0) {
                if (review != null) {
                    // read review.reviewer
                    reviewer = review.getReviewer();
                }
                // Points slot 0 at the reviewer the review holds now, so a replaced reviewer is
                // observed instead of the old one.
                updateRegistration(0, reviewer);

                if ((dirtyFlags & 0x113L) != 0) {
                    if (reviewer != null) {
                        // read reviewer.promotions
                        reviewerPromotions = reviewer.getPromotions();
                    }
                    // A null list counts as size 0. Example: null or empty promotions gives
                    // hasPromotions false and visibility 8, while a list of 2 gives 0.
                    if (reviewerPromotions != null) {
                        // read reviewer.promotions.size()
                        reviewerPromotionsSize = reviewerPromotions.size();
                    }

                    boolean hasPromotions = reviewerPromotionsSize > 0;

                    if ((dirtyFlags & 0x113L) != 0) {
                        if (hasPromotions) {
                            dirtyFlags |= 0x400L;
                        } else {
                            dirtyFlags |= 0x200L;
                        }
                    }
                    // reviewer.promotions.size() > 0 ? View.VISIBLE : View.GONE
                    promotionVisibility = hasPromotions ? 0 : 8;
                }
                if ((dirtyFlags & 0x107L) != 0) {
                    if (reviewer != null) {
                        // read reviewer.portrait
                        reviewerPortrait = reviewer.getPortrait();
                    }
                }
                if ((dirtyFlags & 0x10bL) != 0) {
                    if (reviewer != null) {
                        // read reviewer.name
                        reviewerName = reviewer.getName();
                    }
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (review != null) {
                    // read review.content
                    reviewContent = review.getContent();
                }
            }
        }

        if ((dirtyFlags & 0x107L) != 0) {
            DataBinder.setImageUrl(this.ivPortrait, reviewerPortrait);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            // Receives the whole reviewer, so it runs only on a new review, a replaced reviewer or
            // a full refresh (mask 0x103), and not on a name change alone.
            DataBinder.setTrWidth(this.tvName, reviewer);
        }
        if ((dirtyFlags & 0x10bL) != 0) {
            TextViewBindingAdapter.setText(this.tvName, reviewerName);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            // One isNew value, which may be null, drives bold on the name, date and content.
            DataBinder.setTextBold(this.tvName, isNew);
            DataBinder.setTextBold(this.tvDate, isNew);
            DataBinder.setTextBold(this.textView2, isNew);
        }
        if ((dirtyFlags & 0x113L) != 0) {
            // Both calls use the list read under mask 0x113; with no reviewer the list is null and
            // the icon is GONE.
            this.ivPromotion.setVisibility(promotionVisibility);
            DataBinder.setShowIcon(this.ivPromotion, reviewerPromotions);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            DataBinder.setFormatDate(this.tvDate, time);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.textView2, reviewContent);
        }
    }

    public static ItemTeacherReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemTeacherReviewBinding) DataBindingUtil.inflate(inflater, R.layout.item_teacher_review, root,
                attachToRoot, bindingComponent);
    }

    public static ItemTeacherReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherReviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind for the root-tag
        // check.
        return bind(inflater.inflate(R.layout.item_teacher_review, null, false), bindingComponent);
    }

    public static ItemTeacherReviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTeacherReviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose root tag is not item_teacher_review's binding tag is rejected with a
        // RuntimeException before a binding is built.
        if (!"layout/item_teacher_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTeacherReviewBinding(bindingComponent, view);
    }
}
