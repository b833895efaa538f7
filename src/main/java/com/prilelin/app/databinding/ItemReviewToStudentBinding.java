/*
 * Binds one Call to a row that shows the caller's avatar, name, promotion icon and call duration,
 * and keeps those views in step as the Call and its from profile change. setCall (or setVariable
 * with id 10) observes the call in slot 0, sets bit 0x1 and requests a rebind. executeBindings
 * then reads the profile from the call and observes it in slot 1, so that profile's property
 * changes reach onChangeFromCall. Each change callback only ORs a bit into mDirtyFlags under the
 * object lock. executeBindings takes and clears those bits together, then updates only the views
 * whose masks intersect them.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class ItemReviewToStudentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two button ids to slots 5 and 6 of the bindings array so mapBindings can find these
     * views by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ignoreReview, 5);
        sViewsWithIds.put(R.id.toReview, 6);
    }
    // views
    public final android.widget.Button ignoreReview;
    /**
     * Views driven by expressions stay private and their tags are cleared below; only the two
     * buttons found by id are public.
     */
    private final android.widget.LinearLayout mboundView0;
    private final com.netease.nim.uikit.common.ui.imageview.CircleImageView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.ImageView mboundView3;
    private final android.widget.TextView mboundView4;
    public final android.widget.Button toReview;
    // variables
    private com.prilelin.generatedAPI.API.model.Call mCall;

    public ItemReviewToStudentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observable slots: slot 0 for the call and slot 1 for the profile read
        // from it.
        super(bindingComponent, root, 2);
        // Seven views in total: indices 0 to 4 carry binding tags, and 5 and 6 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ignoreReview = (android.widget.Button) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag held the marker that mapBindings used to find this view; it is cleared once the
        // view is captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.toReview = (android.widget.Button) bindings[6];
        setRootTag(root);
        // Forces a first full bind, so the views reflect the call field, which is still null at
        // this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing drops any earlier bits. 0x20 alone is enough because
                // every mask tested in executeBindings (0x3f, 0x21, 0x33, 0x2b, 0x27, 0x23)
                // includes it, so every view refreshes.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Only variable id 10 is accepted and any other id returns false; a value of the wrong
            // type for id 10 throws ClassCastException from the cast.
            case 10 :
                setCall((com.prilelin.generatedAPI.API.model.Call) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setCall(com.prilelin.generatedAPI.API.model.Call Call) {
        // Re-registers slot 0, so change notifications come from the new call rather than from the
        // one set before.
        updateRegistration(0, Call);
        this.mCall = Call;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public com.prilelin.generatedAPI.API.model.Call getCall() {
        return mCall;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the slot given to updateRegistration: 0 for the call, 1 for the
                // profile read from it.
                return onChangeCall((com.prilelin.generatedAPI.API.model.Call) object, fieldId);
            case 1 :
                return onChangeFromCall((com.prilelin.generatedAPI.API.model.UserPublicProfile) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCall(com.prilelin.generatedAPI.API.model.Call Call, int fieldId) {
        // Only field 0, a whole-object change, marks the call dirty; other call properties return
        // false and set no bit.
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
    private boolean onChangeFromCall(com.prilelin.generatedAPI.API.model.UserPublicProfile FromCall, int fieldId) {
        // Each profile property sets its own bit so that only dependent views refresh. For
        // example, field 39 sets 0x8, which the flag mapping names from.name; of the view masks,
        // only 0x2b contains 0x8, so only the name text is set again.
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
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer callTotalSeconds = null;
        com.prilelin.generatedAPI.API.model.Call call = mCall;
        java.util.List<com.prilelin.generatedAPI.API.model.UserInPromotion> fromCallPromotions = null;
        boolean fromCallPromotionsSize0 = false;
        java.lang.String fromCallPortrait = null;
        com.prilelin.generatedAPI.API.model.UserPublicProfile fromCall = null;
        int fromCallPromotionsViewVISIBLEViewGONE = 0;
        int fromCallPromotionsSize = 0;
        java.lang.String fromCallName = null;

        // 0x3f covers the six flags that callbacks or invalidateAll can set.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x21L) != 0)) {

                    if (call != null) {
                        // read call.totalSeconds
                        callTotalSeconds = call.getTotalSeconds();
                    }
            }
            // The profile is read under any dirty bit, not a narrower mask, because the
            // registration on the next line must track the profile that is current now; a null
            // call gives a null profile.
            if (call != null) {
                // read call.from
                fromCall = call.getFrom();
            }
            // Slot 1 now observes the profile reachable from the current call, so when the call
            // signals a whole-object change (bit 0x1), observation moves to its new profile.
            updateRegistration(1, fromCall);

            if ((dirtyFlags & 0x33L) != 0) {

                    if (fromCall != null) {
                        // read call.from.promotions
                        fromCallPromotions = fromCall.getPromotions();
                    }
                    if (fromCallPromotions != null) {
                        // read call.from.promotions.size()
                        fromCallPromotionsSize = fromCallPromotions.size();
                    }

                // A missing profile or a null list leaves the size at 0, which hides the icon. For
                // example, null or empty promotions give GONE, and a list of two gives VISIBLE.
                fromCallPromotionsSize0 = (fromCallPromotionsSize) > (0);
                if ((dirtyFlags & 0x33L) != 0) {
                    if (fromCallPromotionsSize0) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                fromCallPromotionsViewVISIBLEViewGONE = ((fromCallPromotionsSize0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x2bL) != 0) {

                    if (fromCall != null) {
                        // read call.from.name
                        fromCallName = fromCall.getName();
                    }
            }
            if ((dirtyFlags & 0x27L) != 0) {

                    if (fromCall != null) {
                        // read call.from.portrait
                        fromCallPortrait = fromCall.getPortrait();
                    }
            }
        }

        // Each view is updated only when a flag its expression depends on is set. For example, a
        // change that sets only 0x10 matches mask 0x33 alone, so only the promotion icon is
        // touched.
        if ((dirtyFlags & 0x27L) != 0) {
            com.prilelin.app.util.DataBinder.setImageUrl(this.mboundView1, fromCallPortrait);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // The width helper receives the whole profile, so it reruns on call, profile or
            // invalidate bits (0x23) but not on single-property bits.
            com.prilelin.app.util.DataBinder.setRtsWidth(this.mboundView2, fromCall);
        }
        if ((dirtyFlags & 0x2bL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, fromCallName);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            this.mboundView3.setVisibility(fromCallPromotionsViewVISIBLEViewGONE);
            // Visibility and the icon helper both use the same promotions value read above.
            com.prilelin.app.util.DataBinder.setShowIcon(this.mboundView3, fromCallPromotions);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // When the call is null, callTotalSeconds stays null and the helper is still called
            // with null.
            com.prilelin.app.util.DataBinder.setClassTime(this.mboundView4, callTotalSeconds);
        }
    }

    public static ItemReviewToStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReviewToStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemReviewToStudentBinding) DataBindingUtil.inflate(inflater, R.layout.item_review_to_student, root, attachToRoot, bindingComponent);
    }

    public static ItemReviewToStudentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReviewToStudentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is not attached and gets no container layout params
        // before bind checks its tag.
        return bind(inflater.inflate(R.layout.item_review_to_student, null, false), bindingComponent);
    }

    public static ItemReviewToStudentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReviewToStudentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout throws instead of
        // being bound through indices that do not fit it.
        if (!"layout/item_review_to_student_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReviewToStudentBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): call
        flag 1 (0x2L): from
        flag 2 (0x4L): from.portrait
        flag 3 (0x8L): from.name
        flag 4 (0x10L): from.promotions
        flag 5 (0x20L): null
        flag 6 (0x40L): from.promotions.size() > 0 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): from.promotions.size() > 0 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
