// Stands in for the NIM UIKit (com.netease.nim.uikit.session.viewholder): picks the view holder of a message by its attachment class.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgViewHolderFactory {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new ConcurrentHashMap<>();

    public static void register(Class<?> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    /** The holder registered for the attachment's class or its nearest superclass; text otherwise. */
    public static MsgViewHolderBase create(IMMessage message) {
        Class<?> type = message.getAttachment() != null ? message.getAttachment().getClass() : null;
        for (; type != null; type = type.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(type);
            if (holder != null) {
                try {
                    return holder.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + holder, e);
                }
            }
        }
        return new MsgViewHolderText();
    }
}
