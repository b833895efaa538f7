/*
 * Describes one authenticated POST call to the review-writing endpoint. The constructor or setters
 * hold the call id, score and content, and getParams turns them into the request map.
 * updateWithJson fills a list of calls parsed from the reply's need_reviews array. Request fields
 * and reply fields are kept apart, so equals compares all four while requestEquals compares only
 * the three that are sent. The reply list stays null until updateWithJson has run.
 */
package com.prilelin.generatedAPI.API.review;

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

public class writeReviewMessage extends APIBase implements APIDefinition, Serializable
{
    /**
     * Reply data. It is filled only by updateWithJson, is null on a fresh instance, and is
     * replaced rather than merged on each parse.
     */
    protected List<Call> needReviews;
    protected Long callId;
    protected Integer score;
    protected String content;
    @Override
    public void updateWithJson(final JSONObject json_obj) throws Exception {
        // The key must be present, but an explicit JSON null still passes this check and then
        // makes getJSONArray throw a JSONException, because it is not an array.
        if(!json_obj.has("need_reviews")) throw new ParameterCheckFailException("needReviews is missing in api writeReview");
        JSONArray jsonArray_need_reviews_0 = json_obj.getJSONArray("need_reviews");
        // The new list is assigned before the loop. A failure on any element therefore leaves
        // needReviews holding only the elements parsed so far, with _response_at unchanged.
        needReviews = new ArrayList<>();
        for(int index=0;index<jsonArray_need_reviews_0.length();index++) {
            Object item = jsonArray_need_reviews_0.get(index);
            // An empty JSON array standing in for an object becomes an empty object, so [] yields
            // a Call built from {}. Any other non-object element fails the cast with
            // ClassCastException.
            if(item instanceof JSONArray && ((JSONArray)item).length()==0)item=new JSONObject();
            Call needReview = new Call((JSONObject) item);
            needReviews.add(needReview);
        }
        this._response_at = new Date();
    }
    /**
     * Null arguments are accepted here and are only rejected when getParams builds the request.
     */
    public writeReviewMessage(final Long callId, final Integer score, final String content) {
        this.callId = callId;
        this.score = score;
        this.content = content;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Checks run in field order and stop at the first null. For example, with callId set and
        // both score and content null, the exception names score only.
        if(this.callId==null)throw new ParameterCheckFailException("callId is null in "+getApi());
        params.put("call_id", this.callId);
        if(this.score==null)throw new ParameterCheckFailException("score is null in "+getApi());
        params.put("score", this.score);
        if(this.content==null)throw new ParameterCheckFailException("content is null in "+getApi());
        params.put("content", this.content);
        return params;
    }
    @Override
    public Map<String, File> getFiles() {
        Map<String, File> files = new HashMap<>();
        return files;
    }
    @Override
    public String api() {
        // Delegates to the static getApi, so the same path is also available without an instance,
        // as in the error messages of getParams.
        final String api;api = getApi();
        return api;
    }
    public static String getApi() {
        return "v2/review/write_review";
    }
    @Override
    public boolean forceHttps() {
        return false;
    }
    public List<Call> getNeedReviews() {
        return this.needReviews;
    }
    public void setCallId(final Long CallId) {
        this.callId = CallId;
    }
    public void setScore(final Integer Score) {
        this.score = Score;
    }
    public void setContent(final String Content) {
        this.content = Content;
    }
    @Override
    public boolean needAuth() {
        return true;
    }
    @Override
    public String[] methods() {
        return new String[]{"post"};
    }
    @Override
    public boolean equals(Object other) {
        boolean ret = false;
        if (other != null && other instanceof writeReviewMessage) {
            writeReviewMessage o = (writeReviewMessage) other;
            // Each field pair matches when both are null or when this side's value equals the
            // other's. For example, callId 5 against 5 passes, null against 5 fails on the first
            // clause, and null against null passes.
            if ((this.callId != null || o.callId == null)&&(this.callId == null || this.callId.equals(o.callId))
                    &&(this.score != null || o.score == null)&&(this.score == null || this.score.equals(o.score))
                    &&(this.content != null || o.content == null)&&(this.content == null || this.content.equals(o.content))
                    &&(this.needReviews != null || o.needReviews == null)&&(this.needReviews == null || this.needReviews.equals(o.needReviews))) ret = true;
        }
        return ret;
    }
    @Override
    public boolean requestEquals(Object other) {
        boolean ret = false;
        if (other != null && other instanceof writeReviewMessage) {
            writeReviewMessage o = (writeReviewMessage) other;
            if ((this.callId != null || o.callId == null)&&(this.callId == null || this.callId.equals(o.callId))
                    &&(this.score != null || o.score == null)&&(this.score == null || this.score.equals(o.score))
                    &&(this.content != null || o.content == null)&&(this.content == null || this.content.equals(o.content))) ret = true;
        }
        return ret;
    }
}
