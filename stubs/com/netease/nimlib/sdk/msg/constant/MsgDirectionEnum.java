// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.constant): whether a message was sent or received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
