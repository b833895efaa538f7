/*
 * Shows a locale text attachment as plain text, using its resolved or default text.
 */
package com.prilelin.app.message;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;

public class LocaleTextMsgViewHolder extends MsgViewHolderText {
    @Override
    protected String getDisplayText() {
        LocaleTextAttachment attachment = (LocaleTextAttachment) message.getAttachment();
        return attachment.getText();
    }
}
