/*
 * Binds the fragment_promotion layout, a LinearLayout root with a button and a WebView, to a
 * joined flag that sets how the button looks. setJoined stores the flag, sets dirty bit 0x2 and
 * schedules a rebind, and invalidateAll sets bit 0x4. executeBindings takes and clears the flags
 * under the lock. When 0x2 or 0x4 is set, it derives a background, text colour, label and enabled
 * state from joined and applies all four to the button. The WebView is exposed as a field but is
 * never written by the bindings.
 */
package com.prilelin.app.databinding;

import android.databinding.DynamicUtil;
import android.view.View;

import com.prilelin.app.R;

public class FragmentPromotionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * web_content has an id but no binding expression, so this table tells mapBindings to put the
     * WebView at bindings[2].
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.web_content, 2);
    }
    // views
    public final android.widget.Button button;
    private final android.widget.LinearLayout mboundView0;
    public final android.webkit.WebView webContent;
    // variables
    private boolean mJoined;
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * super reserves one observable slot, id 0, which onFieldChange routes to onChangePromotion.
     * mapBindings with a count of 3 fills root, button and WebView. Only the root and the button
     * get setTag(null), since the WebView was found by id.
     */
    public FragmentPromotionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.button = (android.widget.Button) bindings[1];
        this.button.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.webContent = (android.webkit.WebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x4, which executeBindings treats like a joined change, so a full refresh rebuilds
     * every button property.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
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

    /**
     * For id 31 the Boolean is unboxed for setJoined, so a null value throws NullPointerException,
     * and any other type fails the cast. Ids other than 46 and 31 return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            switch(variableId) {
                case 46 :
                    // promotion is accepted but not bound to any view
                    variableSet= true;
                    break;
                case 31 :
                    setJoined((Boolean) variable);
                    variableSet= true;
                    break;
                default :
                    variableSet = false;
            }
            return variableSet;
    }

    public void setPromotion(com.prilelin.generatedAPI.API.model.Promotion promotion) {
    }
    public com.prilelin.generatedAPI.API.model.Promotion getPromotion() {
        return null;
    }

    /**
     * joined is a primitive, so there is nothing to register a listener on. The value is stored,
     * bit 0x2 is set, and a rebind is scheduled.
     */
    public void setJoined(boolean Joined) {
        this.mJoined = Joined;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public boolean getJoined() {
        return mJoined;
    }

    /**
     * Only local field id 0 is handled; it returns true for fieldId 0 so the base class schedules
     * a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePromotion((com.prilelin.generatedAPI.API.model.Promotion) object, fieldId);
        }
        return false;
    }
    private boolean onChangePromotion(com.prilelin.generatedAPI.API.model.Promotion Promotion, int fieldId) {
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

    /**
     * The flags are snapshotted and zeroed under the lock before any resource is read. The locals
     * start at their defaults and get values only when bit 0x2 or 0x4 is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String joinedAndroidStringLabelBtnPromotionJoinedButtonGetResourcesGetStringRLabelBtnPromotionSubmit = null;
        boolean joined = mJoined;
        int joinedAndroidColorWhiteR = 0;
        boolean joinedButtonEnabled = false;
        android.graphics.drawable.Drawable joinedDrawableButtonShapeTintBlueButtonGetBackgroundRDrawableButtonShapeGray = null;

        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (joined) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
            // read !joined
            joinedButtonEnabled = !joined;
            // read joined ? @drawable/button_shape_gray : @drawable/button_shape_tint_blue
            joinedDrawableButtonShapeTintBlueButtonGetBackgroundRDrawableButtonShapeGray = ((joined) ? (DynamicUtil.getDrawableFromResource(this.button, R.drawable.button_shape_gray)) : (DynamicUtil.getDrawableFromResource(this.button, R.drawable.button_shape_tint_blue)));
            // read joined ? @color/lightgray : @color/white
            joinedAndroidColorWhiteR = ((joined) ? (DynamicUtil.getColorFromResource(this.button, R.color.lightgray)) : (DynamicUtil.getColorFromResource(this.button, R.color.white)));
            // read joined ? @string/label_btn_promotion_joined : @string/label_btn_promotion_submit
            joinedAndroidStringLabelBtnPromotionJoinedButtonGetResourcesGetStringRLabelBtnPromotionSubmit = ((joined) ? (this.button.getResources().getString(com.prilelin.app.R.string.label_btn_promotion_joined)) : (this.button.getResources().getString(com.prilelin.app.R.string.label_btn_promotion_submit)));
        }
        // Example: with joined true the button gets button_shape_gray, the lightgray text colour
        // and the label_btn_promotion_joined text, and is disabled. With joined false it gets
        // button_shape_tint_blue, white text and label_btn_promotion_submit, and stays enabled.
        // Drawables and colours are resolved through the button's own resources.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.button, joinedDrawableButtonShapeTintBlueButtonGetBackgroundRDrawableButtonShapeGray);
            this.button.setEnabled(joinedButtonEnabled);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.button, joinedAndroidStringLabelBtnPromotionJoinedButtonGetResourcesGetStringRLabelBtnPromotionSubmit);
            this.button.setTextColor(joinedAndroidColorWhiteR);
        }
    }
    public static FragmentPromotionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPromotionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentPromotionBinding)android.databinding.DataBindingUtil.<FragmentPromotionBinding>inflate(inflater, com.prilelin.app.R.layout.fragment_promotion, root, attachToRoot, bindingComponent);
    }
    public static FragmentPromotionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToRoot false, then passes the detached view to bind.
     */
    public static FragmentPromotionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.fragment_promotion, null, false), bindingComponent);
    }
    public static FragmentPromotionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A root whose tag does not match this layout's tag throws a RuntimeException before the
     * constructor runs.
     */
    public static FragmentPromotionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_promotion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPromotionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): promotion
        flag 1 (0x2L): joined
        flag 2 (0x4L): null
    flag mapping end*/
}
