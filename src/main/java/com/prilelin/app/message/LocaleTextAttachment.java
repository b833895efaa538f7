/*
 * Attachment whose text is looked up at display time from a string resource named in the message,
 * formatted with optional arguments. The sent default text is the fallback. Only the resource name
 * travels, so each device resolves it against its own resources.
 */
package com.prilelin.app.message;

import android.content.res.Resources;

import com.prilelin.share.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocaleTextAttachment extends BaseAttachment {
    private String localeResId;  // name of a string resource, eg: text_question_time_out
    private String defaultMsg;  // fallback text when the resource is not found
    /**
     * Null means the resource text is used unformatted; parseData fills this only when locale_args
     * is present.
     */
    private Object[] args = null;

    @Override
    protected Map<String, Object> packData() {
        Map<String, Object> data = new HashMap<>();
        data.put("locale_res_id", localeResId);
        data.put("default_text", defaultMsg);
        if(args != null) {
            data.put("locale_args", args);
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            localeResId = data.getString("locale_res_id");
            defaultMsg = data.getString("default_text");
            if (data.has("locale_args")) {
                // The value's text is parsed again as a JSON array, and its elements stay as
                // org.json values such as Integer or String for use as format arguments.
                String argsJson =data.getString("locale_args");
                JSONArray arr = new JSONArray(argsJson);
                args = new Object[arr.length()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = arr.get(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String type() {
        return "locale_text";
    }

    public String getText() {
        String content = null;

        if(localeResId != null) {
            Resources resources = BaseApplication.getInstance().getResources();
            // getIdentifier returns 0 when no string of that name exists, and the check below
            // treats that as not found.
            int id = resources.getIdentifier(localeResId, "string", BaseApplication.getInstance().getPackageName());
            if (id > 0) {
                if(args == null) {
                    content = resources.getString(id);
                }
                else{
                    content = resources.getString(id, args);
                }
            }
        }

        // The default is used when the name is absent or not found, and it can itself be null if
        // parsing stopped early.
        if(content == null){
            content = defaultMsg;
        }

        return content;
    }

}
