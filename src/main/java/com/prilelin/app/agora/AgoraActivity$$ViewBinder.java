/*
 * Wires the call screen's views into AgoraActivity's fields and clears them again. bind looks up
 * each of fourteen views by id in the source, and castView converts each one to its field's
 * declared type; the two action panels are stored as plain View with no cast. The quoted text
 * names the field and is only used in the error raised when a view is missing. unbind sets the
 * same fourteen fields back to null, so the activity must not use them after that.
 */
package com.prilelin.app.agora;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilelin.app.R;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class AgoraActivity$$ViewBinder<T extends AgoraActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is absent from the bound layout, so every id here must
     * exist there or binding fails at start.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_minimize, "field 'btnMinimize'");
        target.btnMinimize = finder.castView(view, R.id.btn_minimize, "field 'btnMinimize'");
        view = finder.findRequiredView(source, R.id.txt_name, "field 'nickName'");
        target.nickName = finder.castView(view, R.id.txt_name, "field 'nickName'");
        view = finder.findRequiredView(source, R.id.txt_course_name, "field 'courseName'");
        target.courseName = finder.castView(view, R.id.txt_course_name, "field 'courseName'");
        view = finder.findRequiredView(source, R.id.img_portrait, "field 'imgPortrait'");
        target.imgPortrait = finder.castView(view, R.id.img_portrait, "field 'imgPortrait'");
        view = finder.findRequiredView(source, R.id.btn_hung_up, "field 'btnHungUp'");
        target.btnHungUp = finder.castView(view, R.id.btn_hung_up, "field 'btnHungUp'");
        view = finder.findRequiredView(source, R.id.btn_refuse_call, "field 'btnRefuse'");
        target.btnRefuse = finder.castView(view, R.id.btn_refuse_call, "field 'btnRefuse'");
        view = finder.findRequiredView(source, R.id.btn_answer_call, "field 'btnAnswerCall'");
        target.btnAnswerCall = finder.castView(view, R.id.btn_answer_call, "field 'btnAnswerCall'");
        // The panels are only shown or hidden, so a plain View is enough and no cast is needed.
        view = finder.findRequiredView(source, R.id.action_panel_coming_call, "field 'actionPanelComingCall'");
        target.actionPanelComingCall = view;
        view = finder.findRequiredView(source, R.id.bottom_sound_action_panel, "field 'soundActionPanel'");
        target.soundActionPanel = view;
        view = finder.findRequiredView(source, R.id.txt_notification, "field 'txtNotification'");
        target.txtNotification = finder.castView(view, R.id.txt_notification, "field 'txtNotification'");
        view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTalkingTime'");
        target.txtTalkingTime = finder.castView(view, R.id.txt_time, "field 'txtTalkingTime'");
        view = finder.findRequiredView(source, R.id.iv_clock, "field 'imgClock'");
        target.imgClock = finder.castView(view, R.id.iv_clock, "field 'imgClock'");
        view = finder.findRequiredView(source, R.id.check_speaker, "field 'speaker'");
        target.speaker = finder.castView(view, R.id.check_speaker, "field 'speaker'");
        view = finder.findRequiredView(source, R.id.button_message, "field 'btnMessage'");
        target.btnMessage = finder.castView(view, R.id.button_message, "field 'btnMessage'");
    }

    /**
     * Must list the same fields as bind; a field left out here would keep holding its view after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.btnMinimize = null;
        target.nickName = null;
        target.courseName = null;
        target.imgPortrait = null;
        target.btnHungUp = null;
        target.btnRefuse = null;
        target.btnAnswerCall = null;
        target.actionPanelComingCall = null;
        target.soundActionPanel = null;
        target.txtNotification = null;
        target.txtTalkingTime = null;
        target.imgClock = null;
        target.speaker = null;
        target.btnMessage = null;
    }
}
