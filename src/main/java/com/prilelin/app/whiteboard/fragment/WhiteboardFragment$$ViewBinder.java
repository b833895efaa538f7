/*
 * Butter Knife view binder for WhiteboardFragment. bind looks up each of nine views by resource id
 * in the given source and assigns it, cast to the field's type, to the matching package-visible
 * field of the fragment. unbind sets the same nine fields back to null so the fragment no longer
 * holds the views.
 */
package com.prilelin.app.whiteboard.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilelin.app.R;

public class WhiteboardFragment$$ViewBinder<T extends WhiteboardFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is not found in the source; the quoted field text is
        // used in that failure's message so the missing binding can be identified.
        view = finder.findRequiredView(source, R.id.text_view_course_name, "field 'textViewCourseName'");
        target.textViewCourseName = finder.castView(view, R.id.text_view_course_name, "field 'textViewCourseName'");
        view = finder.findRequiredView(source, R.id.text_view_page_number, "field 'textViewPageNumber'");
        target.textViewPageNumber = finder.castView(view, R.id.text_view_page_number, "field 'textViewPageNumber'");
        view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear'");
        target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
        view = finder.findRequiredView(source, R.id.btn_undo, "field 'btnUndo'");
        target.btnUndo = finder.castView(view, R.id.btn_undo, "field 'btnUndo'");
        view = finder.findRequiredView(source, R.id.container_doodle, "field 'containerDoodle'");
        target.containerDoodle = finder.castView(view, R.id.container_doodle, "field 'containerDoodle'");
        view = finder.findRequiredView(source, R.id.btn_previous_page, "field 'btnPreviousPage'");
        target.btnPreviousPage = finder.castView(view, R.id.btn_previous_page, "field 'btnPreviousPage'");
        view = finder.findRequiredView(source, R.id.btn_next_page, "field 'btnNextPage'");
        target.btnNextPage = finder.castView(view, R.id.btn_next_page, "field 'btnNextPage'");
        view = finder.findRequiredView(source, R.id.text_view_loading, "field 'textViewLoading'");
        target.textViewLoading = finder.castView(view, R.id.text_view_loading, "field 'textViewLoading'");
        // The id backgroundView and the field backgroundImageView have different names; the lookup
        // goes by the id only.
        view = finder.findRequiredView(source, R.id.backgroundView, "field 'backgroundImageView'");
        target.backgroundImageView = finder.castView(view, R.id.backgroundView, "field 'backgroundImageView'");
    }

    /**
     * Must clear exactly the fields set in bind, so adding a binding above needs a matching null
     * assignment here.
     */
    @Override public void unbind(T target) {
        target.textViewCourseName = null;
        target.textViewPageNumber = null;
        target.btnClear = null;
        target.btnUndo = null;
        target.containerDoodle = null;
        target.btnPreviousPage = null;
        target.btnNextPage = null;
        target.textViewLoading = null;
        target.backgroundImageView = null;
    }
}
