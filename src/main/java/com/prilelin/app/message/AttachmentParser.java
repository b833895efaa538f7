/*
 * Converts custom message attachments to and from a JSON envelope that holds a "__type__" string
 * and a "__data__" object. parse looks up the type in AttachmentTypeList and lets the new
 * attachment fill itself from the data. packData builds the same envelope with Gson, and
 * BaseAttachment.toJson calls it.
 */
package com.prilelin.app.message;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttachmentParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "__type__";
    private static final String KEY_DATA = "__data__";

    @Override
    public MsgAttachment parse(String json) {
        BaseAttachment attachment = null;
        // A missing "__type__" or "__data__" key, or an unregistered type, makes parse return
        // null, and the exception is swallowed.
        try {
            JSONObject object = new JSONObject(json);
            String type = object.getString(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            attachment = AttachmentTypeList.create(type);
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
        }
        return attachment;
    }


    public static String packData(String type, Map<String, Object> data) {
        Map object = new HashMap();
        try {
            object.put(KEY_TYPE, type);
            // With null data the "__data__" key is left out, and parse then returns null for that
            // envelope.
            if (data != null)
                object.put(KEY_DATA, data);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return new Gson().toJson(object);
    }

}
