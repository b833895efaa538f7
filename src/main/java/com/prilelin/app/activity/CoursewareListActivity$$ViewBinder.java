/*
 * Binds three views of the courseware list layout to fields of the target activity by id, using
 * the field names in the messages the finder reports when a view is absent or of the wrong type.
 * Unbind sets the same three fields back to null.
 */
package com.prilelin.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prilelin.app.R;

public class CoursewareListActivity$$ViewBinder<T extends CoursewareListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = (LinearLayout) finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view_coursewares, "field 'recyclerViewCoursewares'");
    target.recyclerViewCoursewares = (RecyclerView) finder.castView(view, R.id.recycler_view_coursewares, "field 'recyclerViewCoursewares'");
  }

  @Override public void unbind(T target) {
    target.layoutContent = null;
    target.btn_back = null;
    target.recyclerViewCoursewares = null;
  }
}
