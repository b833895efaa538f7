/*
 * Builds a request to v2/comment/increase_comment_share_count carrying one ShareType and stores
 * the success flag of the reply. getParams rejects a null share type and sends the enum's value
 * field, not the constant itself, as share_type. updateWithJson requires success in the reply and
 * then sets _response_at. equals looks at both shareType and success, while requestEquals looks
 * only at shareType.
 */
package com.prilelin.generatedAPI.API.comment;

import com.prilelin.generatedAPI.API.enums.ShareType;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IncreaseCommentShareCountMessage extends APIBase implements APIDefinition, Serializable {
     protected Boolean success;
     /**
      * Kept as the enum constant; only its value field goes into the request body.
      */
     protected ShareType shareType;

    @Override
    public void updateWithJson(JSONObject obj) throws Exception{
        // The check runs before parsing, so a reply without success leaves the previous flag and
        // timestamp untouched.
        if (!obj.has("success")) {
            throw new ParameterCheckFailException("success is missing in api IncreaseCommentShareCount");
        }
        this.success = parseBoolean(obj, "success");
        _response_at = new Date();
    }

    public IncreaseCommentShareCountMessage(ShareType shareType) {
        this.shareType = shareType;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Checked first because reading value on a null share type would otherwise throw
        // NullPointerException instead of this named exception.
        if (this.shareType == null) {
            throw new ParameterCheckFailException("shareType is null in "+ getApi());
        }
        params.put("share_type", this.shareType.value);
        return params;
    }

    @Override
    public Map<String, File> getFiles() {
        // Nothing is uploaded; a new empty map is returned on each call.
        Map<String, File> files = new HashMap<>();
        return files;
    }

    @Override
    public String api() {
        String api = getApi();
        return api;
    }


    public static String getApi() {
        return "v2/comment/increase_comment_share_count";
    }

    @Override
    public boolean forceHttps() {
        return false;
    }
    
    /**
     * Boxed and null until a reply is parsed.
     */
    public Boolean isSuccess() {
        return this.success;
    }
    
    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }
    
    @Override
    public boolean needAuth() {
        return true;
    }

    
    @Override
    public String[] methods() {
        return new String[] {"post"};
        
    }
    
    @Override
    public boolean equals(Object o) {
        boolean result = false;       
        if (o != null && o instanceof IncreaseCommentShareCountMessage) {
            IncreaseCommentShareCountMessage other = (IncreaseCommentShareCountMessage)o;
            // For enum constants, equals is an identity check; success is compared null-safely in
            // the same pattern.
            if ((this.shareType != null || other.shareType == null) && 
                (this.shareType == null || this.shareType.equals(other.shareType)) &&
                (this.success != null || other.success == null) && 
                (this.success == null || this.success.equals(other.success))) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;       
        if (o != null && o instanceof IncreaseCommentShareCountMessage) {
            IncreaseCommentShareCountMessage other = (IncreaseCommentShareCountMessage)o;
            // Only the share type is compared, so two requests for the same type match regardless
            // of their replies.
            if ((this.shareType != null || other.shareType == null) && 
                (this.shareType == null || this.shareType.equals(other.shareType))) {
                result = true;
            }
        }
        return result;
    }
}
