/*
 * Copies the two title-bar TextViews from an inflated view into a ReactNativeTabTitleBarFragment
 * on bind, and clears them on unbind; bind must run before the fragment touches textLeft or
 * textRight.
 */
package com.prilelin.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilelin.app.R;

public class ReactNativeTabTitleBarFragment$$ViewBinder<T extends ReactNativeTabTitleBarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textLeft, "field 'textLeft'");
    target.textLeft = finder.castView(view, R.id.textLeft, "field 'textLeft'");
    view = finder.findRequiredView(source, R.id.textRight, "field 'textRight'");
    target.textRight = finder.castView(view, R.id.textRight, "field 'textRight'");
  }

  /**
   * Drops both view references so the fragment no longer holds the old views.
   */
  @Override public void unbind(T target) {
    target.textLeft = null;
    target.textRight = null;
  }
}
