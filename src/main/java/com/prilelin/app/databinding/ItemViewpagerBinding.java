/*
 * Binds a Banner to a single-image page: the banner's image URL is loaded into ivPromotion through
 * DataBinder.setImageUrl. setBanner or a whole-object change on the observed banner sets bit 0x1,
 * and invalidateAll sets 0x2. executeBindings consumes both bits under mask 0x3 in one locked
 * swap. One observer slot, slot 0, tracks the current banner, and instances come from the inflate
 * and bind factories.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilelin.generatedAPI.API.model.Banner;

public class ItemViewpagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    public final ImageView ivPromotion;
    private final LinearLayout mboundView0;
    private Banner mBanner;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemViewpagerBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot serves the banner. Two views are mapped, with the root LinearLayout at
        // index 0 and the image at index 1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivPromotion = (ImageView) bindings[1];
        this.ivPromotion.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is part of mask 0x3, so a full invalidation reloads the image even when no
            // banner has been set.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 8 is accepted; any other id returns false.
            case 8 :
                setBanner((Banner) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setBanner(Banner banner) {
        // Moves the observer to the new banner, or drops it for null, before storing it. Changes
        // on a replaced banner are then no longer tracked.
        updateRegistration(0, banner);
        this.mBanner = banner;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public Banner getBanner() {
        return mBanner;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBanner((Banner) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBanner(Banner Banner, int fieldId) {
        // Only a whole-object change (field 0) triggers a rebind; any other field id returns false
        // and is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a banner change that arrives during
        // binding schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prilelin.generatedAPI.API.model.Banner banner = mBanner;
        java.lang.String bannerImage = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null banner the URL stays null, and setImageUrl receives null.
                if (banner != null) {
                    // read banner.image
                    bannerImage = banner.getImage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.prilelin.app.util.DataBinder.setImageUrl(this.ivPromotion, bannerImage);
        }
    }

    public static ItemViewpagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the layout id to DataBindingUtil, which creates this binding class for that layout.
     */
    public static ItemViewpagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemViewpagerBinding)DataBindingUtil.inflate(inflater, com.prilelin.app.R.layout.item_viewpager, root, attachToRoot, bindingComponent);
    }
    public static ItemViewpagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, then binds the new root directly.
     */
    public static ItemViewpagerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.prilelin.app.R.layout.item_viewpager, null, false), bindingComponent);
    }
    public static ItemViewpagerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemViewpagerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag is rejected with a RuntimeException naming the tag that
        // was found.
        if (!"layout/item_viewpager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemViewpagerBinding(bindingComponent, view);
    }
}
