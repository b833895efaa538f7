/*
 * Connects the eleven view fields of VideoChatActivity to the views in its layout and clears them
 * again. bind looks up each view by resource id through the ButterKnife finder and casts it to the
 * field's type. unbind sets every one of those fields back to null, so the views can be released
 * when the screen goes away.
 */
package com.prilelin.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilelin.app.R;
import com.netease.nim.uikit.common.ui.imageview.ImageViewEx;

/**
 * The type parameter lets the same binder fill subclasses of VideoChatActivity, since their
 * inherited fields are the same.
 */
public class VideoChatActivity$$ViewBinder<T extends VideoChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when a layout lacks the id, and castView
   * fails the same way when the view has the wrong type; the quoted field names are used only in
   * those error messages. The two calls therefore turn a layout that does not match the fields
   * into an immediate, descriptive failure instead of a null field that breaks later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_minimize, "field 'btnMinimize'");
    target.btnMinimize = (ImageButton) finder.castView(view, R.id.btn_minimize, "field 'btnMinimize'");
    view = finder.findRequiredView(source, R.id.btn_courseware, "field 'btnCourseware'");
    target.btnCourseware = (ImageButton) finder.castView(view, R.id.btn_courseware, "field 'btnCourseware'");
    view = finder.findRequiredView(source, R.id.container_local_video, "field 'containerLocalVideo'");
    target.containerLocalVideo = (FrameLayout) finder.castView(view, R.id.container_local_video, "field 'containerLocalVideo'");
    view = finder.findRequiredView(source, R.id.img_local_portrait, "field 'imgLocalPortrait'");
    target.imgLocalPortrait = (ImageViewEx) finder.castView(view, R.id.img_local_portrait, "field 'imgLocalPortrait'");
    view = finder.findRequiredView(source, R.id.btn_control_camera, "field 'btnControlCamera'");
    target.btnControlCamera = (ImageButton) finder.castView(view, R.id.btn_control_camera, "field 'btnControlCamera'");
    view = finder.findRequiredView(source, R.id.btn_switch_camera, "field 'btnSwitchCamera'");
    target.btnSwitchCamera = (ImageButton) finder.castView(view, R.id.btn_switch_camera, "field 'btnSwitchCamera'");
    view = finder.findRequiredView(source, R.id.container_remote_video, "field 'containerRemoteVideo'");
    target.containerRemoteVideo = (FrameLayout) finder.castView(view, R.id.container_remote_video, "field 'containerRemoteVideo'");
    view = finder.findRequiredView(source, R.id.img_remote_portrait, "field 'imgRemotePortrait'");
    target.imgRemotePortrait = (ImageViewEx) finder.castView(view, R.id.img_remote_portrait, "field 'imgRemotePortrait'");
    view = finder.findRequiredView(source, R.id.btn_message, "field 'btnMessage'");
    target.btnMessage = (ImageButton) finder.castView(view, R.id.btn_message, "field 'btnMessage'");
    view = finder.findRequiredView(source, R.id.btn_hang_up, "field 'btnHangUp'");
    target.btnHangUp = (ImageButton) finder.castView(view, R.id.btn_hang_up, "field 'btnHangUp'");
    view = finder.findRequiredView(source, R.id.text_view_hang_up, "field 'textViewHangUp'");
    target.textViewHangUp = (TextView) finder.castView(view, R.id.text_view_hang_up, "field 'textViewHangUp'");
  }

  /**
   * It clears exactly the fields that bind set, so a view used after this call is a null
   * reference.
   */
  @Override public void unbind(T target) {
    target.btnMinimize = null;
    target.btnCourseware = null;
    target.containerLocalVideo = null;
    target.imgLocalPortrait = null;
    target.btnControlCamera = null;
    target.btnSwitchCamera = null;
    target.containerRemoteVideo = null;
    target.imgRemotePortrait = null;
    target.btnMessage = null;
    target.btnHangUp = null;
    target.textViewHangUp = null;
  }
}
