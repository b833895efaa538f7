/*
 * Binds one Call to a list row: the portrait, name and promotion icon come from the Call's to
 * profile, and the class-time text comes from its totalSeconds. setCall stores the Call and
 * observes it in slot 0, while each binding pass reads Call.to and observes it in slot 1, so
 * change events from either object reach onFieldChange. Those handlers and setCall only set bits
 * in mDirtyFlags and ask for a rebind; executeBindings later takes and clears the bits and updates
 * only the views whose masks match. The two buttons get ids but no bound values, so callers wire
 * them through the public fields.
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
 * Dirty bits: 0x1 Call replaced or changed, 0x2 Call.to changed as a whole, 0x4, 0x8 and 0x10 set
 * by Call.to field ids 44, 39 and 47, and 0x20 full invalidation; each view update in
 * executeBindings tests a mask built from these.
 */
public class ItemNotReviewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views listed here get ids but no binding tag, so mapBindings puts the two buttons at
        // indices 5 and 6, after the tagged views 0 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ignoreReview, 5);
        sViewsWithIds.put(R.id.toReview, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private final com.netease.nim.uikit.common.ui.imageview.CircleImageView portrait;
    private final android.widget.TextView name;
    private final android.widget.ImageView promotionIcon;
    private final android.widget.TextView classTime;
    public final android.widget.Button ignoreReview;
    public final android.widget.Button toReview;
    // variables
    private com.prilelin.generatedAPI.API.model.Call mCall;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public ItemNotReviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots: 0 for the Call and 1 for its to profile.
        super(bindingComponent, root, 2);
        // Seven views in all; the tagged ones have their tags cleared below once mapped, while the
        // two buttons are left as they are.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ignoreReview = (android.widget.Button) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.portrait = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.portrait.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        this.promotionIcon = (android.widget.ImageView) bindings[3];
        this.promotionIcon.setTag(null);
        this.classTime = (android.widget.TextView) bindings[4];
        this.classTime.setTag(null);
        this.toReview = (android.widget.Button) bindings[6];
        setRootTag(root);
        // The first pass runs with mCall null, which leaves the texts null and the promotion icon
        // GONE until setCall is used.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is in every mask that executeBindings tests, so it
                // forces every view update.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by a change event, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 10 is accepted; any other id returns false, so the caller can tell it
        // was not applied here.
        switch(variableId) {
            case 10 :
                setCall((com.prilelin.generatedAPI.API.model.Call) variable);
                variableSet= true;
                    break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setCall(com.prilelin.generatedAPI.API.model.Call Call) {
        // Moves the slot-0 listener to the new Call, so events from the previously set Call no
        // longer mark this binding dirty.
        updateRegistration(0, Call);
        this.mCall = Call;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding itself, then schedules executeBindings.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public com.prilelin.generatedAPI.API.model.Call getCall() {
        return mCall;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the Call, 1 for Call.to.
        switch (localFieldId) {
            case 0 :
                return onChangeCall((com.prilelin.generatedAPI.API.model.Call) object, fieldId);
            case 1 :
                return onChangeToCall((com.prilelin.generatedAPI.API.model.UserPublicProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCall(com.prilelin.generatedAPI.API.model.Call Call, int fieldId) {
        // Only fieldId 0 (the whole object) marks the Call dirty; any other field id returns false
        // and causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeToCall(com.prilelin.generatedAPI.API.model.UserPublicProfile ToCall, int fieldId) {
        // Each recognised field id sets its own bit, so only the views that depend on it refresh;
        // for example id 39 sets 0x8, which is inside only mask 0x2b, so just the name text is set
        // again.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            case 47: {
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
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives while views are being
            // set raises a fresh bit and another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer callTotalSeconds = null;
        com.prilelin.generatedAPI.API.model.Call call = mCall;
        com.prilelin.generatedAPI.API.model.UserPublicProfile toCall = null;
        String nameToCall = null;
        java.util.List<com.prilelin.generatedAPI.API.model.UserInPromotion> promotionsToCall = null;
        String portraitToCall = null;
        int promotionsToCallSize = 0;
        boolean promotionsCallPromotionsSizeInt0 = false;
        int promotionsCallPromotionsSizeInt00 = 0;

        if ((dirtyFlags & 0x3fL) != 0) {

                        if ((dirtyFlags & 0x21L) != 0) {
                            if (call != null) {
                                // read Call.totalSeconds
                                callTotalSeconds = call.getTotalSeconds();
                            }
                        }


                        // Call.to is read on every pass that has any bit set, because slot 1 must
                        // follow whichever profile the current Call holds.
                        if (call != null) {
                            // read Call.to
                            toCall = call.getTo();
                        }
                        // With no Call or no profile this passes null, which leaves slot 1
                        // observing nothing.
                        updateRegistration(1, toCall);


                        // 0x2b covers full, Call, Call.to or field 39 changes.
                        if ((dirtyFlags & 0x2bL) != 0) {
                            if (toCall != null) {
                                // read Call.to.name
                                nameToCall = toCall.getName();
                            }
                        }


                        // 0x33 covers full, Call, Call.to or field 47 changes.
                        if ((dirtyFlags & 0x33L) != 0) {

                                if (toCall != null) {
                                    // read Call.to.promotions
                                    promotionsToCall = toCall.getPromotions();
                                }
                            // A missing list leaves the size at 0.
                            if(promotionsToCall != null) {
                                // read Call.to.promotions.size
                                promotionsToCallSize = promotionsToCall.size();
                            }


                            promotionsCallPromotionsSizeInt0 = (promotionsToCallSize) > (0);
                            if((dirtyFlags & 0x33L) != 0) {
                                if(promotionsCallPromotionsSizeInt0) {
                                        dirtyFlags |= 0x80L;
                                }
                                else {
                                        dirtyFlags |= 0x40L;
                                }
                            }


                                // With a null or empty promotions list the size is 0, so the icon
                                // is GONE; with, say, 2 entries it is VISIBLE.
                                promotionsCallPromotionsSizeInt00 = ((promotionsCallPromotionsSizeInt0) ? (View.VISIBLE) : (View.GONE));
                        }

                        // 0x27 covers full, Call, Call.to or field 44 changes.
                        if ((dirtyFlags & 0x27L) != 0) {
                            if (toCall != null) {
                                // read Call.to.portrait
                                portraitToCall = toCall.getPortrait();
                            }
                        }
                }
        if ((dirtyFlags & 0x27L) != 0) {

            DataBinder.setImageUrl(this.portrait, portraitToCall);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // Receives the whole profile rather than its name, under 0x23 (full, Call or Call.to),
            // so field events on the profile do not rerun it.
            DataBinder.setRtsWidth(this.name, toCall);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameToCall);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // Visibility is set first, then DataBinder.setShowIcon gets the same list, which may
            // be null.
            this.promotionIcon.setVisibility(promotionsCallPromotionsSizeInt00);
            DataBinder.setShowIcon(this.promotionIcon, promotionsToCall);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Runs only for full or Call changes; with no Call set, totalSeconds is passed on as
            // null.
            DataBinder.setClassTime(this.classTime, callTotalSeconds);
        }
    }

    public static ItemNotReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout and create the binding for it.
        return (ItemNotReviewBinding) DataBindingUtil.inflate(inflater, R.layout.item_not_review, root, attachToRoot,
                bindingComponent);
    }

    public static ItemNotReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotReviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.item_not_review, null, false), bindingComponent);
    }

    public static ItemNotReviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNotReviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, including one with no
        // tag, throws.
        if (!"layout/item_not_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNotReviewBinding(bindingComponent, view);
    }
}
