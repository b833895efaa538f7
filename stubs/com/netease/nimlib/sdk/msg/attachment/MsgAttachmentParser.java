// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.attachment): rebuilds a received custom attachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
