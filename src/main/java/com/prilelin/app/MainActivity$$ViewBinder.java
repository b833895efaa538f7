package com.prilelin.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Each findRequiredView call requires the view to exist in the layout. It fails with the field
 * name given in the message, so a renamed or removed layout id breaks binding immediately rather
 * than at first use.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnGroup, "field 'btnGroup'");
    // castView converts the found view to the field type; a type mismatch surfaces here, quoting
    // the field name.
    target.btnGroup = finder.castView(view, R.id.btnGroup, "field 'btnGroup'");
    view = finder.findRequiredView(source, R.id.btn_home_student, "field 'btnHomeStudent'");
    // Fields declared as plain View need no cast.
    target.btnHomeStudent = view;
    view = finder.findRequiredView(source, R.id.btn_notification_student, "field 'btnNotificationStudent'");
    target.btnNotificationStudent = view;
    view = finder.findRequiredView(source, R.id.btn_record_student, "field 'btnRecordStudent'");
    target.btnRecordStudent = view;
    view = finder.findRequiredView(source, R.id.btn_mine, "field 'btnMine'");
    target.btnMine = view;
    view = finder.findRequiredView(source, R.id.btn_home_teacher, "field 'btnHomeTeacher'");
    target.btnHomeTeacher = view;
    view = finder.findRequiredView(source, R.id.btn_notification_teacher, "field 'btnNotificationTeacher'");
    target.btnNotificationTeacher = view;
    view = finder.findRequiredView(source, R.id.btn_students, "field 'btnStudents'");
    target.btnStudents = view;
    view = finder.findRequiredView(source, R.id.tv_home_student, "field 'tvHomeStudent'");
    target.tvHomeStudent = finder.castView(view, R.id.tv_home_student, "field 'tvHomeStudent'");
    view = finder.findRequiredView(source, R.id.tv_notification_student, "field 'tvNotificationStudent'");
    target.tvNotificationStudent = finder.castView(view, R.id.tv_notification_student, "field 'tvNotificationStudent'");
    view = finder.findRequiredView(source, R.id.tv_record_student, "field 'tvRecordStudent'");
    target.tvRecordStudent = finder.castView(view, R.id.tv_record_student, "field 'tvRecordStudent'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.tv_home_teacher, "field 'tvHomeTeacher'");
    target.tvHomeTeacher = finder.castView(view, R.id.tv_home_teacher, "field 'tvHomeTeacher'");
    view = finder.findRequiredView(source, R.id.tv_notification_teacher, "field 'tvNotificationTeacher'");
    target.tvNotificationTeacher = finder.castView(view, R.id.tv_notification_teacher, "field 'tvNotificationTeacher'");
    view = finder.findRequiredView(source, R.id.tv_students, "field 'tvStudents'");
    target.tvStudents = finder.castView(view, R.id.tv_students, "field 'tvStudents'");
    view = finder.findRequiredView(source, R.id.notReadIconTeacher, "field 'notReadIconTeacher'");
    target.notReadIconTeacher = finder.castView(view, R.id.notReadIconTeacher, "field 'notReadIconTeacher'");
    view = finder.findRequiredView(source, R.id.notReadIconStudent, "field 'notReadIconStudent'");
    target.notReadIconStudent = finder.castView(view, R.id.notReadIconStudent, "field 'notReadIconStudent'");
  }

  /**
   * Clears every field set in bind so the views are not held after unbinding. Any newly bound
   * field must be added to both methods.
   */
  @Override
  public void unbind(T target) {
    target.btnGroup = null;
    target.btnHomeStudent = null;
    target.btnNotificationStudent = null;
    target.btnRecordStudent = null;
    target.btnMine = null;
    target.btnHomeTeacher = null;
    target.btnNotificationTeacher = null;
    target.btnStudents = null;
    target.tvHomeStudent = null;
    target.tvNotificationStudent = null;
    target.tvRecordStudent = null;
    target.tvMine = null;
    target.tvHomeTeacher = null;
    target.tvNotificationTeacher = null;
    target.tvStudents = null;
    target.notReadIconTeacher = null;
    target.notReadIconStudent = null;
  }
}
