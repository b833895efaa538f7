/*
 * Checks the status of a charge through "v2/money/check_charge", sending only a required charge
 * id. updateWithJson requires a "user" entry in the reply and builds a User from it. getUser then
 * returns that User. HTTPS is forced and authentication required. equals also compares the parsed
 * user, and requestEquals compares only the charge id.
 */
package com.prilelin.generatedAPI.API.money;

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

public class CheckChargeMessage extends APIBase implements APIDefinition, Serializable{

    /*response*/
    protected User user;
    /**
     * A missing "user" key throws ParameterCheckFailException and leaves the earlier state as it
     * was.
     */
    public void updateWithJson(JSONObject obj) throws Exception {
                    if(!obj.has("user"))
                    throw new ParameterCheckFailException("user is missing in api CheckCharge");
            Object userValue = obj.get("user");
            // An empty array stands in for an empty object, so the cast succeeds. Other non-object
            // values throw ClassCastException.
            if(userValue instanceof JSONArray && ((JSONArray) userValue).length() == 0) userValue = new JSONObject();
                            user = new User((JSONObject)userValue);
                    _response_at = new Date();
}
    /*request*/
        protected Long chargeId;
        /**
         * The id is not checked until getParams runs.
         */
        public CheckChargeMessage(Long chargeId) {
            this.chargeId = chargeId;
        }
    /**
     * Produces a one-entry map, for example charge_id=42. A null id throws instead.
     */
    public Map<String, Object> getParams() {
    Map<String, Object> params = new HashMap<String, Object>();
        if (chargeId == null)
        throw new ParameterCheckFailException("chargeId is null in " + getApi());
        params.put("charge_id", chargeId);
                    return params;
}
        public Map<String, File> getFiles() {
    Map<String, File> files = new HashMap<String, File>();
    return files;
}
        public String api() {
        final String api = getApi();
                        return api;
}
        public static String getApi() {
    return "v2/money/check_charge";
}
        public boolean forceHttps() {
    return true;
}
            public User getUser() {
        return this.user;
    }
            public void setChargeId(Long chargeId) {
        this.chargeId = chargeId;
    }
        public boolean needAuth() {
        return true;
}
        public String[] methods() {
        return new String[]{"post"};
    }
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // The id and the parsed user must both match, each by being null on both sides or equal.
        if (o != null && o instanceof CheckChargeMessage) {
            CheckChargeMessage other = (CheckChargeMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.chargeId == null && other.chargeId == null
                        || this.chargeId != null
                            && (this.chargeId.equals(other.chargeId)));
                            flag = flag
                            && (this.user == null && other.user == null
                        || this.user != null
                            && (this.user.equals(other.user)));
                            result = flag;
        }
        return result;
    }
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        // The user is ignored, so messages for the same charge id compare equal whatever their
        // replies hold.
        if (o != null && o instanceof CheckChargeMessage) {
            CheckChargeMessage other = (CheckChargeMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.chargeId == null && other.chargeId == null
                        || this.chargeId != null
                            && (this.chargeId.equals(other.chargeId)));
                            result = flag;
        }
        return result;
    }
}
