/*
 * Binds each of the fragment's annotated view fields to the view with the matching resource id in
 * the given source, and clears them again on unbind. bind looks every id up with findRequiredView,
 * whose description string names the field in its error, then casts with castView where the field
 * type is narrower than View. unbind nulls the same eight fields so the fragment keeps no views
 * after its layout goes away.
 */
package com.prilelin.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.prilelin.app.R;

public class ReactNativeFragment$$ViewBinder<T extends com.prilelin.app.fragment.ReactNativeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned directly, so they must be visible from this package; the three plain View
   * fields need no castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.react_native_root, "field 'mReactRootView'");
    target.mReactRootView = finder.castView(view, R.id.react_native_root, "field 'mReactRootView'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.title_bar_container, "field 'titleBarContainer'");
    target.titleBarContainer = view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backButton'");
    target.backButton = view;
    view = finder.findRequiredView(source, R.id.gesture_detector, "field 'gestureDetector'");
    target.gestureDetector = finder.castView(view, R.id.gesture_detector, "field 'gestureDetector'");
    view = finder.findRequiredView(source, R.id.icon_back, "field 'iconBack'");
    target.iconBack = finder.castView(view, R.id.icon_back, "field 'iconBack'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame, "field 'ptrFrameLayout'");
  }

  /**
   * Must clear exactly the fields bind set; adding a binding means adding its null here too.
   */
  @Override public void unbind(T target) {
    target.mReactRootView = null;
    target.titleBar = null;
    target.txtTitle = null;
    target.titleBarContainer = null;
    target.backButton = null;
    target.gestureDetector = null;
    target.iconBack = null;
    target.ptrFrameLayout = null;
  }
}
