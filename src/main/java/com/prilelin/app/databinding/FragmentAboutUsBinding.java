/*
 * Binds the about-us screen: three text views receive values, while the check-update row is only
 * located so callers can use it. Two bits in mDirtyFlags drive executeBindings. The full-rebind
 * bit 0x2 writes the two fixed texts, and the checkedText bit 0x1, together with 0x2, writes the
 * caller-supplied status string. Changes arrive through setCheckedText, which marks its bit and
 * asks for a rebind.
 */
package com.prilelin.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.prilelin.app.R;

public class FragmentAboutUsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only checkUpdate is found by id, at slot 4. Slots 0 to 3 are located through tags, and
        // the constructor clears those tags.
        sViewsWithIds.put(R.id.check_update, 4);
    }

    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    public final android.widget.LinearLayout checkUpdate;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView3;

    private String mCheckedText;
    /**
     * Bit 0x1 marks a new checked text and bit 0x2 a full rebind. The constructor's invalidateAll
     * leaves just 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentAboutUsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkUpdate = (android.widget.LinearLayout) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x2 drops nothing, because 0x2 alone reaches both
                // guarded blocks in executeBindings.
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
        // Only variable id 11 is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (11 == variableId) {
            setCheckedText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCheckedText(String CheckedText) {
        // Marks only bit 0x1, so the next pass rewrites the checked-text view and skips the fixed
        // texts.
        this.mCheckedText = CheckedText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public String getCheckedText() {
        return mCheckedText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a setCheckedText that arrives
            // mid-pass sets its bit again for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String CheckedText = mCheckedText;
        java.lang.String versionText = null;
        // static texts are bound only on the initial pass
        if ((dirtyFlags & 0x2L) != 0) {
                    // Fills the version string resource with a fixed argument through getString
                    // formatting, using the resources of the view that will show it.
                    versionText = mboundView1.getResources().getString(R.string.label_value_version_2, "4.4.0");
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, versionText);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, "api.service.example");
        }
        if ((dirtyFlags & 0x3L) != 0) {
                    // 0x3 covers both bits. On the first pass the flags are 0x2, so this view is
                    // written even if no text was ever set, receiving null; after setCheckedText
                    // alone the flags are 0x1 and only this view changes.
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, CheckedText);
        }
    }

    public static FragmentAboutUsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutUsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAboutUsBinding)android.databinding.DataBindingUtil.<FragmentAboutUsBinding>inflate(inflater, R.layout.fragment_about_us, root, attachToRoot, bindingComponent);
    }
    public static FragmentAboutUsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutUsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so this path also gets the tag check.
        return bind(inflater.inflate(R.layout.fragment_about_us, null, false), bindingComponent);
    }
    public static FragmentAboutUsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutUsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag, null included, is rejected with a
        // RuntimeException before any views are looked up.
        if (!"layout/fragment_about_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAboutUsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): checkedText
        flag 1 (0x2L): null
    flag mapping end*/
}
