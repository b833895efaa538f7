// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.model): one chat session in the list of recent ones.
package com.netease.nimlib.sdk.msg.model;

/**
 * The SDK's interface also has getSessionType.
 */
public interface RecentContact {
    String getContactId();

    /** Text of the latest message. */
    String getContent();

    long getTime();

    int getUnreadCount();
}
