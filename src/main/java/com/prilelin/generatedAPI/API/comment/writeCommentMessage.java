/*
 * Sends one comment on a call, with a score and text, to v2/comment/write_comment and records
 * whether the reply reported success. The constructor or setters fill callId, score and content.
 * getParams requires all three and maps them to call_id, score and content. updateWithJson needs a
 * success key before storing it and setting _response_at. requestEquals compares the three request
 * fields, and equals also compares the reply flag.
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

public class writeCommentMessage extends APIBase implements APIDefinition, Serializable {
     protected Boolean success;
     /**
      * callId, score and content are checked here only for null, with no range or length check.
      */
     protected Long callId;
     protected Integer score;
     protected String content;

    @Override
    public void updateWithJson(JSONObject obj) throws Exception{
        // The key is checked before anything is stored, so a failed reply leaves the previous flag
        // and timestamp in place.
        if (!obj.has("success")) {
            throw new ParameterCheckFailException("success is missing in api writeComment");
        }
        this.success = parseBoolean(obj, "success");
        _response_at = new Date();
    }

    public writeCommentMessage(Long callId, Integer score, String content) {
        this.callId = callId;
        this.score = score;
        this.content = content;
    }

    @Override
    public Map<String, Object> getParams() {
        // Checks run in the order callId, score, content. With callId 42, score null and content
        // set, the exception names score and no map is returned.
        Map<String, Object> params = new HashMap<>();
        if (this.callId == null) {
            throw new ParameterCheckFailException("callId is null in "+ getApi());
        }
        params.put("call_id", this.callId);
        // Only null is refused; any Integer value, including zero or a negative one, goes into the
        // body as given.
        if (this.score == null) {
            throw new ParameterCheckFailException("score is null in "+ getApi());
        }
        params.put("score", this.score);
        // Only null is refused; the string is passed through as given.
        if (this.content == null) {
            throw new ParameterCheckFailException("content is null in "+ getApi());
        }
        params.put("content", this.content);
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
        return "v2/comment/write_comment";
    }

    @Override
    public boolean forceHttps() {
        return false;
    }
    
    /**
     * Boxed and null until a reply is parsed, so unboxing it early throws NullPointerException.
     */
    public Boolean isSuccess() {
        return this.success;
    }
    
    public void setCallId(Long callId) {
        this.callId = callId;
    }
    
    public void setScore(Integer score) {
        this.score = score;
    }
    
    public void setContent(String content) {
        this.content = content;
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
        if (o != null && o instanceof writeCommentMessage) {
            writeCommentMessage other = (writeCommentMessage)o;
            // Null-safe per field; content uses String.equals, so any difference in case or
            // spacing makes the messages unequal.
            if ((this.callId != null || other.callId == null) && 
                (this.callId == null || this.callId.equals(other.callId)) &&
                (this.score != null || other.score == null) && 
                (this.score == null || this.score.equals(other.score)) &&
                (this.content != null || other.content == null) && 
                (this.content == null || this.content.equals(other.content)) &&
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
        if (o != null && o instanceof writeCommentMessage) {
            writeCommentMessage other = (writeCommentMessage)o;
            // The reply flag is left out, so two messages with the same call, score and content
            // match even if only one got success true.
            if ((this.callId != null || other.callId == null) && 
                (this.callId == null || this.callId.equals(other.callId)) &&
                (this.score != null || other.score == null) && 
                (this.score == null || this.score.equals(other.score)) &&
                (this.content != null || other.content == null) && 
                (this.content == null || this.content.equals(other.content))) {
                
                result = true;
            }
        }
        return result;
    }
}
