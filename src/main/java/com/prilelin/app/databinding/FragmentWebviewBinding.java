/*
 * Binds the webview layout, which has no variables: the constructor maps the root LinearLayout and
 * the WebView once, and callers reach the page through the public webView field. The usual
 * dirty-flag cycle still runs. invalidateAll sets a bit and requests a rebind, and executeBindings
 * only clears it, because nothing in the layout depends on data. Instances come from the static
 * inflate and bind methods, all of which reach the constructor.
 */
package com.prilelin.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.prilelin.app.R;

/**
 * Binds fragment_webview: one WebView filling the page.
 */
public class FragmentWebviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The WebView is found by its id and stored in slot 1. The root sits in slot 0.
        sViewsWithIds.put(R.id.web_view, 1);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.webkit.WebView webView;
    // dirty flag
    private long mDirtyFlags = -1;

    public FragmentWebviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots are mapped, the root and the WebView, matching the indices read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root had a binding marker tag, which is cleared here and set again by
        // setRootTag. The WebView is found by id, so its tag is left as is.
        this.mboundView0.setTag(null);
        this.webView = (android.webkit.WebView) bindings[1];
        setRootTag(root);
        // This queues a first pass that has nothing to write. It only brings mDirtyFlags down to
        // 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables are declared, so every id returns false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares zero observed fields, so this never has a case to handle.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are cleared under the lock, so hasPendingBindings reports false
            // afterwards. No view is touched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentWebviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWebviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentWebviewBinding>inflate(inflater, R.layout.fragment_webview, root, attachToRoot, bindingComponent);
    }
    public static FragmentWebviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWebviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and then passed through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_webview, null, false), bindingComponent);
    }
    public static FragmentWebviewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWebviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must be this layout's root, identified by this tag. Otherwise a
        // RuntimeException is thrown before the constructor runs.
        if (!"layout/fragment_webview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWebviewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
