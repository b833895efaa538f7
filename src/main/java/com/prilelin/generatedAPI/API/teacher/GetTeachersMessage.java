/*
 * Requests one page of teachers through an authenticated POST, sending a page index and a page
 * count. The reply is read into a total count and a list of public profiles. getParams requires
 * both paging values to be non-null. updateWithJson requires both total_count and users and
 * rebuilds the list on every parse. equals compares request and reply state together, while
 * requestEquals compares only the page being asked for.
 */
package com.prilelin.generatedAPI.API.teacher;

import com.prilelin.generatedAPI.API.model.UserPublicProfile;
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

public class GetTeachersMessage extends APIBase implements APIDefinition, Serializable
{
    /**
     * The first two fields are filled from the reply and are null before parsing; the last two are
     * what getParams sends.
     */
    protected Integer totalCount;
    protected List<UserPublicProfile> users;
    protected Integer pageIndex;
    protected Integer pageCount;
    @Override
    public void updateWithJson(final JSONObject json_obj) throws Exception {
        if(!json_obj.has("total_count")) throw new ParameterCheckFailException("totalCount is missing in api GetTeachers");
        // A total_count that cannot be read as an int makes getInt throw. If users is then
        // missing, the exception comes after totalCount has already been overwritten.
        this.totalCount = json_obj.getInt("total_count");
        if(!json_obj.has("users")) throw new ParameterCheckFailException("users is missing in api GetTeachers");
        JSONArray jsonArray_users_0 = json_obj.getJSONArray("users");
        // Reassigned before the loop, so a failure on any element leaves a partly filled list and
        // an unchanged _response_at.
        users = new ArrayList<>();
        for(int index=0;index<jsonArray_users_0.length();index++) {
            Object item = jsonArray_users_0.get(index);
            // An empty array standing in for a profile is replaced by {}. A non-empty array or any
            // other non-object element fails the cast on the next line.
            if(item instanceof JSONArray && ((JSONArray)item).length()==0)item=new JSONObject();
            UserPublicProfile userPublicProfile = new UserPublicProfile((JSONObject) item);
            users.add(userPublicProfile);
        }
        this._response_at = new Date();
    }
    /**
     * Either argument may be null here; the check is deferred to getParams.
     */
    public GetTeachersMessage(final Integer pageIndex, final Integer pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // The order of the checks decides which field the exception names: pageIndex is checked
        // first, then pageCount.
        if(this.pageIndex==null)throw new ParameterCheckFailException("pageIndex is null in "+getApi());
        params.put("page_index", this.pageIndex);
        if(this.pageCount==null)throw new ParameterCheckFailException("pageCount is null in "+getApi());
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
        // Returns the same path as the static getApi, which getParams also uses inside its error
        // messages.
        final String api;api = getApi();
        return api;
    }
    public static String getApi() {
        return "v2/teacher/get_teachers";
    }
    @Override
    public boolean forceHttps() {
        return false;
    }
    public Integer getTotalCount() {
        return this.totalCount;
    }
    public List<UserPublicProfile> getUsers() {
        return this.users;
    }
    public void setPageIndex(final Integer PageIndex) {
        this.pageIndex = PageIndex;
    }
    public void setPageCount(final Integer PageCount) {
        this.pageCount = PageCount;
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
        if (other != null && other instanceof GetTeachersMessage) {
            GetTeachersMessage o = (GetTeachersMessage) other;
            // Each pair passes when both values are null or when this value equals the other. For
            // example, pageIndex 2 against 2 passes, while null against 2 fails.
            if ((this.pageIndex != null || o.pageIndex == null)&&(this.pageIndex == null || this.pageIndex.equals(o.pageIndex))
                    &&(this.pageCount != null || o.pageCount == null)&&(this.pageCount == null || this.pageCount.equals(o.pageCount))
                    &&(this.totalCount != null || o.totalCount == null)&&(this.totalCount == null || this.totalCount.equals(o.totalCount))
                    &&(this.users != null || o.users == null)&&(this.users == null || this.users.equals(o.users))) ret = true;
        }
        return ret;
    }
    @Override
    public boolean requestEquals(Object other) {
        boolean ret = false;
        if (other != null && other instanceof GetTeachersMessage) {
            GetTeachersMessage o = (GetTeachersMessage) other;
            // Covers only the request fields, so any reply data on either instance is ignored.
            if ((this.pageIndex != null || o.pageIndex == null)&&(this.pageIndex == null || this.pageIndex.equals(o.pageIndex))
                    &&(this.pageCount != null || o.pageCount == null)&&(this.pageCount == null || this.pageCount.equals(o.pageCount))) ret = true;
        }
        return ret;
    }
}
