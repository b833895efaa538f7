/*
 * Wraps a single call_id request to v2/comment/ignore_call_comment and keeps the success flag from
 * its reply. The constructor or setCallId supplies the id, and getParams refuses a null id and
 * sends it as call_id. updateWithJson requires a success key in the reply before storing it and
 * setting _response_at. requestEquals matches on callId alone, while equals also matches the
 * stored success flag.
 */
package com.prilelin.generatedAPI.API.comment;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IgnoreCallCommentMessage extends APIBase implements APIDefinition, Serializable {
     /**
      * Null until a reply with a success key is parsed.
      */
     protected Boolean success;
     protected Long callId;

    @Override
    public void updateWithJson(JSONObject obj) throws Exception{
        // A missing key throws before anything is stored, so success and _response_at keep their
        // earlier values.
        if (!obj.has("success")) {
            throw new ParameterCheckFailException("success is missing in api IgnoreCallComment");
        }
        this.success = parseBoolean(obj, "success");
        _response_at = new Date();
    }

    public IgnoreCallCommentMessage(Long callId) {
        this.callId = callId;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        if (this.callId == null) {
            throw new ParameterCheckFailException("callId is null in "+ getApi());
        }
        params.put("call_id", this.callId);
        return params;
    }

    @Override
    public Map<String, File> getFiles() {
        Map<String, File> files = new HashMap<>();
        return files;
    }

    @Override
    public String api() {
        String api = getApi();
        return api;
    }


    public static String getApi() {
        return "v2/comment/ignore_call_comment";
    }

    @Override
    public boolean forceHttps() {
        return false;
    }
    
    /**
     * Returns the boxed flag, so a caller that unboxes it before any reply gets a
     * NullPointerException.
     */
    public Boolean isSuccess() {
        return this.success;
    }
    
    public void setCallId(Long callId) {
        this.callId = callId;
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
        if (o != null && o instanceof IgnoreCallCommentMessage) {
            IgnoreCallCommentMessage other = (IgnoreCallCommentMessage)o;
            // Null-safe comparison: each field must be null on both sides or equal.
            if ((this.callId != null || other.callId == null) && 
                (this.callId == null || this.callId.equals(other.callId)) &&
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
        if (o != null && o instanceof IgnoreCallCommentMessage) {
            IgnoreCallCommentMessage other = (IgnoreCallCommentMessage)o;
            // Only the request id counts, so two messages with the same callId match whatever
            // their replies were.
            if ((this.callId != null || other.callId == null) && 
                (this.callId == null || this.callId.equals(other.callId))) {
                result = true;
            }
        }
        return result;
    }
}
