/*
 * Common supertype of call attachments; CallMsgViewHolder casts to it.
 */
package com.prilelin.app.message;

public abstract class BaseCallAttachment extends BaseAttachment {
}
