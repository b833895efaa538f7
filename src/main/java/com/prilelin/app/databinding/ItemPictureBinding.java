/*
 * Binds one selectable picture item: a boolean selection flag chooses which of two drawables the
 * select image shows. setIsSelect stores the flag, sets a dirty bit and asks for a rebind;
 * executeBindings later reads the flag and updates the select image only when a bit is set. No
 * observable objects are registered, so only the setter or invalidateAll can trigger updates, and
 * the picture and mask views are exposed for callers to fill.
 */
package com.prilelin.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;

public class ItemPictureBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views: mapBindings puts picture at index 2 and imageMask at 3, after the root at
        // 0 and the tagged select image at 1.
        sViewsWithIds.put(R.id.picture, 2);
        sViewsWithIds.put(R.id.imageMask, 3);
    }
    // views
    public final android.view.View imageMask;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.ImageView picture;
    public final android.widget.ImageView select;
    // variables
    private boolean mIsSelect;

    /**
     * Dirty bits: 0x1 selection changed, 0x2 full invalidation; all bits start set until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemPictureBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observable slots, since the only variable is a plain boolean.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageMask = (android.view.View) bindings[3];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.picture = (android.widget.ImageView) bindings[2];
        this.select = (android.widget.ImageView) bindings[1];
        this.select.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside mask 0x3, so a full invalidation redraws the select image.
                mDirtyFlags = 0x2L;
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
        // Accepts only variable id 28; the value is unboxed, so it must be a non-null Boolean.
        switch(variableId) {
            case 28 :
                setIsSelect((Boolean) variable);
                variableSet= true;
                    break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setIsSelect(boolean IsSelect) {
        // Setting the same value again still marks it dirty and rebinds.
        this.mIsSelect = IsSelect;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public boolean getIsSelect() {
        return mIsSelect;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is ever registered, so no field events arrive to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; a setter call during the pass leaves a new bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isSelect = mIsSelect;
        android.graphics.drawable.Drawable isSelectSelectSelectDrawable1IsSelectSelect1Drawable1 = null;

        if ((dirtyFlags & 0x3L) != 0) {

                        if ((dirtyFlags & 0x3L) != 0) {
                            if(isSelect) {
                                    dirtyFlags |= 0x8L;
                            }
                            else {
                                    dirtyFlags |= 0x4L;
                            }
                        }


                // True picks btn_choose_1 and false picks btn_choose_2, resolved against the
                // select view; before any setter call the flag is false, so the first pass shows
                // btn_choose_2.
                isSelectSelectSelectDrawable1IsSelectSelect1Drawable1 = ((isSelect) ? (DynamicUtil.getDrawableFromResource(select, R.drawable.btn_choose_1)) : (DynamicUtil.getDrawableFromResource(select, R.drawable.btn_choose_2)));
                }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.select, isSelectSelectSelectDrawable1IsSelectSelect1Drawable1);
        }
    }

    public static ItemPictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemPictureBinding) DataBindingUtil.inflate(inflater, R.layout.item_picture, root, attachToRoot,
                bindingComponent);
    }

    public static ItemPictureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPictureBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_picture, null, false), bindingComponent);
    }

    public static ItemPictureBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPictureBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_picture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPictureBinding(bindingComponent, view);
    }
}
