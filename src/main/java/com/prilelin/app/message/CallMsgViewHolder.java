/*
 * Renders a call attachment in the chat list as one line of text. A request call gets a fixed
 * string. A hung-up call's text depends on whether the call went to a teacher, whether the active
 * user is a teacher and whether the hang-up came from a timeout. A non-zero duration replaces all
 * of that with the elapsed time.
 */
package com.prilelin.app.message;

import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class CallMsgViewHolder  extends MsgViewHolderBase {

    private TextView textView;


    @Override
    protected int getContentResId() {
        return R.layout.custom_message_view;
    }

    @Override
    protected void inflateContentView() {
        textView = (TextView)view.findViewById(R.id.rts_text);
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if this holder is bound to a message whose attachment
        // is not a call attachment.
        BaseCallAttachment attachment = (BaseCallAttachment)message.getAttachment();
        if (attachment instanceof RequestCallAttachment) {
            textView.setText(MyApplication.getInstance().getString(R.string.text_call_request));
        }
        if (attachment instanceof HungUpCallAttachment) {
            HungUpCallAttachment hungupCallAttachment = (HungUpCallAttachment)attachment;

            // call duration
            int callDuration = hungupCallAttachment.getCallDuration();
            // Example: 125 seconds gives 2 minutes and 5 seconds, shown as "02:05". Minutes are
            // not capped, so 3725 seconds shows "62:05".
            int minutes = (callDuration / 60);
            int seconds = callDuration % 60;

            // hung up type
            boolean isForceHungUp = (HungUpType.TOO_MUCH_TIMEOUT.equals(hungupCallAttachment.getHungUpType()))
                    || (HungUpType.TIMEOUT.equals(hungupCallAttachment.getHungUpType()));

            // parseData sets the target to null when the key is absent, so a missing target
            // falls through to the else branch.
            if (hungupCallAttachment.getTarget() != null && hungupCallAttachment.getTarget().getIsTeacher()) {
                // When the call went to a teacher, the wording depends only on whether the active
                // user is a teacher, not on the hang-up type.
                if (UserManager.getActiveUser().getIsTeacher()) {
                    textView.setText(MyApplication.getInstance().getString(R.string.text_call_cancelled));
                }
                else {
                    textView.setText(MyApplication.getInstance().getString(R.string.text_call_cancel));
                }

            }
            else {
                // On this branch a TIMEOUT or TOO_MUCH_TIMEOUT hang-up overwrites the reject text
                // with a no-answer text.
                if (UserManager.getActiveUser().getIsTeacher()) {
                    textView.setText(MyApplication.getInstance().getString(R.string.text_call_reject));
                    if (isForceHungUp) {
                        textView.setText(MyApplication.getInstance().getString(R.string.text_call_no_answer));
                    }
                } else {
                    textView.setText(MyApplication.getInstance().getString(R.string.text_call_rejected));
                    if (isForceHungUp) {
                        textView.setText(MyApplication.getInstance().getString(R.string.text_call_no_answered));
                    }
                }

            }

            // This check comes last, so its text overwrites any text set above; a zero duration
            // keeps the cancel, reject or no-answer text.
            if (callDuration > 0) {
                textView.setText(MyApplication.getInstance().getString(
                        R.string.text_call_communicate,
                        (minutes < 10 ? "0" + minutes : minutes)
                                + ":" + (seconds < 10 ? "0" + seconds : seconds)));
            }
        }
    }

}
