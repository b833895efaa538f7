/*
 * Pages through the comments on one student through v2/comment/get_student_comments and keeps the
 * page that comes back. The student id and paging values come from the constructor or setters.
 * getParams checks them and sends them as student_user_id, page_index and page_count.
 * updateWithJson reads total_count and then the comments array, turns each element into a Comment
 * in a new list, and stamps _response_at only after both succeed. equals compares all five fields,
 * while requestEquals compares the three request fields and so tells whether two messages ask for
 * the same page.
 */
package com.prilelin.generatedAPI.API.comment;

import com.prilelin.generatedAPI.API.model.Comment;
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

public class getStudentCommentsMessage extends APIBase implements APIDefinition, Serializable {
     /**
      * Null before any reply; replaced by a new list on each successful parse.
      */
     protected List<Comment> comments;
     /**
      * Read from total_count; nothing here checks it against the size of comments.
      */
     protected Integer totalCount;
     protected Long studentUserId;
     protected Integer pageIndex;
     protected Integer pageCount;
    

    @Override
    public void updateWithJson(JSONObject obj) throws Exception{
        // total_count is stored before comments is checked, so a reply lacking comments throws
        // with totalCount already changed and the old comments list kept.
        if (!obj.has("total_count")) {
            throw new ParameterCheckFailException("totalCount is missing in api getStudentComments");
        }
        // getInt throws a JSONException when the value cannot be read as a number, before comments
        // is touched.
        this.totalCount = obj.getInt("total_count");
        if (!obj.has("comments")) {
            throw new ParameterCheckFailException("comments is missing in api getStudentComments");
        }
        JSONArray __comments = obj.getJSONArray("comments");
        comments = new ArrayList<Comment>();
        for (int i0 = 0; i0 < __comments.length(); i0++) {
            Object o = __comments.get(i0);
            // An empty JSON array element becomes an empty object so the cast succeeds; any other
            // non-object element makes the cast throw ClassCastException.
            if (o instanceof JSONArray && ((JSONArray)o).length()==0) {
                o = new JSONObject();
            }
            Comment __comments_sub = new Comment((JSONObject) o);
            comments.add(__comments_sub);
        }
        // Set last, so a failed parse never updates the timestamp.
        _response_at = new Date();
    }

    public getStudentCommentsMessage(Long studentUserId, Integer pageIndex, Integer pageCount) {
        this.studentUserId = studentUserId;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    @Override
    public Map<String, Object> getParams() {
        // Checks run in the order studentUserId, pageIndex, pageCount. With studentUserId 5,
        // pageIndex null and pageCount 20, the exception names pageIndex and the partly filled map
        // is dropped.
        Map<String, Object> params = new HashMap<>();
        if (this.studentUserId == null) {
            throw new ParameterCheckFailException("studentUserId is null in "+ getApi());
        }
        params.put("student_user_id", this.studentUserId);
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
     * Static, so the path is available without an instance; api() and getParams' messages both use
     * it.
     */
    public static String getApi() {
        return "v2/comment/get_student_comments";
    }

    @Override
    public boolean forceHttps() {
        return false;
    }
    
    public Integer getTotalCount() {
        return this.totalCount;
    }
    
    /**
     * Returns the stored list, not a copy, so edits through it affect this message and its equals
     * result.
     */
    public List<Comment> getComments() {
        return this.comments;
    }
    
    public void setStudentUserId(Long studentUserId) {
        this.studentUserId = studentUserId;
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
        // A new array on each call, so callers cannot alter later results.
        return new String[] {"post"};
        
    }
    
    @Override
    public boolean equals(Object o) {
        boolean result = false;        
        if (o != null && o instanceof getStudentCommentsMessage) {
            getStudentCommentsMessage other = (getStudentCommentsMessage)o;
            // Each field pair is null-safe: both sides null, or both non-null and equal. For
            // example, studentUserId 7 against 7 passes, 7 against null fails on equals, and null
            // against 7 fails the first clause.
            if ((this.studentUserId != null || other.studentUserId == null) && 
                (this.studentUserId == null || this.studentUserId.equals(other.studentUserId)) &&
                (this.pageIndex != null || other.pageIndex == null) && 
                (this.pageIndex == null || this.pageIndex.equals(other.pageIndex)) &&
                (this.pageCount != null || other.pageCount == null) && 
                (this.pageCount == null || this.pageCount.equals(other.pageCount)) &&
                (this.totalCount != null || other.totalCount == null) && 
                (this.totalCount == null || this.totalCount.equals(other.totalCount)) &&
                (this.comments != null || other.comments == null) && 
                (this.comments == null || this.comments.equals(other.comments))) {
                
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;        
        if (o != null && o instanceof getStudentCommentsMessage) {
            getStudentCommentsMessage other = (getStudentCommentsMessage)o;
            // Only the three request fields count, so the same student and page match even when
            // the stored replies differ.
            if ((this.studentUserId != null || other.studentUserId == null) && 
                (this.studentUserId == null || this.studentUserId.equals(other.studentUserId)) &&
                (this.pageIndex != null || other.pageIndex == null) && 
                (this.pageIndex == null || this.pageIndex.equals(other.pageIndex)) &&
                (this.pageCount != null || other.pageCount == null) && 
                (this.pageCount == null || this.pageCount.equals(other.pageCount))) {
                
                result = true;
            }
        }
        return result;
    }
}
