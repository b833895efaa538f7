/*
 * Butter Knife binder for the custom title-bar fragment. bind runs the React Native fragment
 * binder first, then finds both custom title containers by id and assigns them. unbind clears the
 * parent's fields and then these.
 */
package com.prilelin.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prilelin.app.R;

// Generated code from Butter Knife. Do not modify!
public class ReactNativeCustomTitleBarFragment$$ViewBinder<T extends com.prilelin.app.fragment.ReactNativeCustomTitleBarFragment> extends com.prilelin.app.fragment.ReactNativeFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given field description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.customLeftViewContainer, "field 'customLeftViewContainer'");
    target.customLeftViewContainer = finder.castView(view, R.id.customLeftViewContainer, "field 'customLeftViewContainer'");
    view = finder.findRequiredView(source, R.id.customRightViewContainer, "field 'customRightViewContainer'");
    target.customRightViewContainer = finder.castView(view, R.id.customRightViewContainer, "field 'customRightViewContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Once these are null, the fragment's setTitle*View methods become no-ops.
    target.customLeftViewContainer = null;
    target.customRightViewContainer = null;
  }
}
