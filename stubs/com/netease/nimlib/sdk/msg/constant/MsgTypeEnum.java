// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.constant): kind of message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /**
     * Only text and custom exist in this stub; the NIM SDK also has image, audio, video, location,
     * file, notification and other kinds.
     */
    text, custom
}
