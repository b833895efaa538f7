/*
 * Describes one paged request to v2/comment/get_need_comments and holds its parsed reply. The
 * caller sets pageIndex and pageCount through the constructor or setters. getParams checks them
 * and turns them into the page_index and page_count fields, while api, methods, needAuth and
 * forceHttps describe how the request is sent. When the reply arrives, updateWithJson reads
 * total_count and the need_comments array into totalCount and a fresh list of Call objects, then
 * stamps _response_at. equals compares the request and reply fields, while requestEquals compares
 * only the two paging fields.
 */
package com.prilelin.generatedAPI.API.comment;

import com.prilelin.generatedAPI.API.model.Call;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNeedCommentsMessage extends APIBase implements APIDefinition, Serializable {
     /**
      * Null until updateWithJson succeeds, and each successful parse replaces it with a new list
      * rather than changing the old one.
      */
     protected List<Call> needComments;
     protected Integer totalCount;
     protected Integer pageIndex;
     protected Integer pageCount;
    

    @Override
    public void updateWithJson(JSONObject obj) throws Exception{
        // total_count is checked and stored before need_comments is looked at. A reply missing
        // need_comments therefore throws with totalCount already updated, while needComments still
        // holds its previous value.
        if (!obj.has("total_count")) {
            throw new ParameterCheckFailException("totalCount is missing in api GetNeedComments");
        }
        // org.json's getInt throws a JSONException if the value cannot be read as a number.
        this.totalCount = obj.getInt("total_count");
        if (!obj.has("need_comments")) {
            throw new ParameterCheckFailException("needComments is missing in api GetNeedComments");
        }
        JSONArray __needComments = obj.getJSONArray("need_comments");
        needComments = new ArrayList<Call>();
        for (int i0 = 0; i0 < __needComments.length(); i0++) {
            Object o = __needComments.get(i0);
            // An element that is an empty JSON array is treated as an empty object so the cast
            // below succeeds; any other non-object element makes the cast throw
            // ClassCastException.
            if (o instanceof JSONArray && ((JSONArray)o).length()==0) {
                o = new JSONObject();
            }
            Call __needComments_sub = new Call((JSONObject) o);
            needComments.add(__needComments_sub);
        }
        // Reached only after both fields parse, so the timestamp marks the last complete reply.
        _response_at = new Date();
    }

    public GetNeedCommentsMessage(Integer pageIndex, Integer pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    @Override
    public Map<String, Object> getParams() {
        // Fields are checked in order, so with both null the exception names pageIndex. The
        // exception is thrown without a throws clause, so it is unchecked.
        Map<String, Object> params = new HashMap<>();
        if (this.pageIndex == null) {
            throw new ParameterCheckFailException("pageIndex is null in "+ getApi());
        }
        params.put("page_index", this.pageIndex);
        if (this.pageCount == null) {
            throw new ParameterCheckFailException("pageCount is null in "+ getApi());
        }
        params.put("page_count", this.pageCount);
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


    /**
     * Static, so the path can be read without building a message; api() and the error messages in
     * getParams use it.
     */
    public static String getApi() {
        return "v2/comment/get_need_comments";
    }

    @Override
    public boolean forceHttps() {
        return false;
    }
    
    public Integer getTotalCount() {
        return this.totalCount;
    }
    
    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by the
     * message and by equals. It is null before a reply is parsed.
     */
    public List<Call> getNeedComments() {
        return this.needComments;
    }
    
    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }
    
    @Override
    public boolean needAuth() {
        return true;
    }

    
    @Override
    public String[] methods() {
        // A new array is built on each call, so a caller that edits it cannot change what later
        // calls return.
        return new String[] {"post"};
        
    }
    
    @Override
    public boolean equals(Object o) {
        boolean result = false;        
        if (o != null && o instanceof GetNeedCommentsMessage) {
            GetNeedCommentsMessage other = (GetNeedCommentsMessage)o;
            // Each pair of clauses is a null-safe equality: both sides null, or both non-null and
            // equal. For example, this 2 against other null fails on equals, and this null against
            // other 2 fails the first clause.
            if ((this.pageIndex != null || other.pageIndex == null) && 
                (this.pageIndex == null || this.pageIndex.equals(other.pageIndex)) &&
                (this.pageCount != null || other.pageCount == null) && 
                (this.pageCount == null || this.pageCount.equals(other.pageCount)) &&
                (this.totalCount != null || other.totalCount == null) && 
                (this.totalCount == null || this.totalCount.equals(other.totalCount)) &&
                (this.needComments != null || other.needComments == null) && 
                (this.needComments == null || this.needComments.equals(other.needComments))) {
                
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;        
        if (o != null && o instanceof GetNeedCommentsMessage) {
            GetNeedCommentsMessage other = (GetNeedCommentsMessage)o;
            // Compares only the request side, so two messages for the same page match even after
            // getting different replies.
            if ((this.pageIndex != null || other.pageIndex == null) && 
                (this.pageIndex == null || this.pageIndex.equals(other.pageIndex)) &&
                (this.pageCount != null || other.pageCount == null) && 
                (this.pageCount == null || this.pageCount.equals(other.pageCount))) {
                
                result = true;
            }
        }
        return result;
    }
}
