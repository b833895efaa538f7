/*
 * Base for app attachments: toJson wraps the subclass's packData map, with its type(), in the
 * parser's envelope, and fromJson passes the data to parseData only when it is non-null.
 */
package com.prilelin.app.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAttachment implements MsgAttachment {

    @Override
    public final String toJson(boolean b) {
        return AttachmentParser.packData(type(), packData());
    }

    protected abstract Map<String, Object> packData();

    public final void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    protected abstract void parseData(JSONObject data);

    public abstract String type();
}
