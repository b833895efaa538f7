/*
 * Sends an authenticated POST that sets an availability flag, then parses the User returned in the
 * reply. getParams encodes the Boolean request field as 1 or 0. updateWithJson requires a user
 * entry in the reply and accepts an empty array in its place. requestEquals compares only the
 * flag, while equals also compares the parsed user.
 */
package com.prilelin.generatedAPI.API.teacher;

import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class changeAvailableStatusMessage extends APIBase implements APIDefinition, Serializable
{
    protected User user;
    /**
     * Three states: null means not set and makes getParams throw, while true and false are both
     * valid requests.
     */
    protected Boolean available;
    @Override
    public void updateWithJson(final JSONObject json_obj) throws Exception {
        if(!json_obj.has("user")) throw new ParameterCheckFailException("user is missing in api changeAvailableStatus");
        Object jsonArray_user_0 = json_obj.get("user");
        // An empty array stands in for an empty object, so User receives {}. Other non-object
        // values fail the cast below.
        if(jsonArray_user_0 instanceof JSONArray && ((JSONArray)jsonArray_user_0).length()==0) {
            jsonArray_user_0 =new JSONObject();
        }
        this.user = new User((JSONObject) jsonArray_user_0);
        // Recorded only after the user was built, so a failed parse leaves the previous timestamp.
        this._response_at = new Date();
    }
    public changeAvailableStatusMessage(final Boolean available) {
        this.available = available;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        if(this.available==null)throw new ParameterCheckFailException("available is null in "+getApi());
        // Sent as an integer rather than a boolean: true becomes 1 and false becomes 0.
        params.put("available", this.available?1:0);
        return params;
    }
    @Override
    public Map<String, File> getFiles() {
        Map<String, File> files = new HashMap<>();
        return files;
    }
    @Override
    public String api() {
        final String api;api = getApi();
        return api;
    }
    public static String getApi() {
        return "v2/teacher/change_available_status";
    }
    @Override
    public boolean forceHttps() {
        return false;
    }
    public User getUser() {
        return this.user;
    }
    public void setAvailable(final Boolean Available) {
        this.available = Available;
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
        if (other != null && other instanceof changeAvailableStatusMessage) {
            changeAvailableStatusMessage o = (changeAvailableStatusMessage) other;
            // Both-null-or-equal rule per field. For example, available null against false is
            // unequal, and true against true is equal.
            if ((this.available != null || o.available == null)&&(this.available == null || this.available.equals(o.available))
                    &&(this.user != null || o.user == null)&&(this.user == null || this.user.equals(o.user))) ret = true;
        }
        return ret;
    }
    @Override
    public boolean requestEquals(Object other) {
        boolean ret = false;
        if (other != null && other instanceof changeAvailableStatusMessage) {
            changeAvailableStatusMessage o = (changeAvailableStatusMessage) other;
            // Only the flag is compared, ignoring the parsed user.
            if ((this.available != null || o.available == null)&&(this.available == null || this.available.equals(o.available))) ret = true;
        }
        return ret;
    }
}
