/*
 * Butter Knife binder for the custom tab title-bar fragment. bind lets the parent binder fill the
 * inherited fields first, then finds both custom title containers by id and stores them on the
 * target. unbind clears the parent's fields, then these two.
 */
package com.prilelin.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prilelin.app.R;

// Generated code from Butter Knife. Do not modify!
public class ReactNativeCustomTabTitleBarFragment$$ViewBinder<T extends com.prilelin.app.fragment.ReactNativeCustomTabTitleBarFragment> extends com.prilelin.app.fragment.ReactNativeTabTitleBarFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given field description if the bound layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.customLeftViewContainer, "field 'customLeftViewContainer'");
    target.customLeftViewContainer = finder.castView(view, R.id.customLeftViewContainer, "field 'customLeftViewContainer'");
    view = finder.findRequiredView(source, R.id.customRightViewContainer, "field 'customRightViewContainer'");
    target.customRightViewContainer = finder.castView(view, R.id.customRightViewContainer, "field 'customRightViewContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields makes the fragment's setTitleLeftView and setTitleRightView skip their
    // work after unbind.
    target.customLeftViewContainer = null;
    target.customRightViewContainer = null;
  }
}
