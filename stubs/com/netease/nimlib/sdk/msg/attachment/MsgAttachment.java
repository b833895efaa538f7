// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.attachment): the body of a custom message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** The form the attachment travels in; the receiver rebuilds it with the registered parser. */
    String toJson(boolean send);
}
