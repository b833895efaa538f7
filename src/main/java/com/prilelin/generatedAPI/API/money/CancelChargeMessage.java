/*
 * Builds a cancel-charge request for "v2/money/cancel_charge" from a charge id and a userCancel
 * flag, both required. The reply carries no fields this class reads, so updateWithJson only
 * records when it arrived. getParams checks both fields and maps them to snake_case keys. Unlike
 * the withdrawal call, this one forces HTTPS. Because there is no response state, equals and
 * requestEquals compare the same two fields.
 */
package com.prilelin.generatedAPI.API.money;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelChargeMessage extends APIBase implements APIDefinition, Serializable{

    /*response*/
    public void updateWithJson(JSONObject obj) throws Exception {
                    // The reply body is ignored; only the arrival time is stored.
                    _response_at = new Date();
}
    /*request*/
        protected Long chargeId;
        protected Boolean userCancel;
        /**
         * Either argument may be null here; getParams rejects nulls when the request is built.
         */
        public CancelChargeMessage(Long chargeId, Boolean userCancel) {
            this.chargeId = chargeId;
            this.userCancel = userCancel;
        }
    /**
     * chargeId is checked before userCancel, so when both are null the message names chargeId.
     */
    public Map<String, Object> getParams() {
    Map<String, Object> params = new HashMap<String, Object>();
        if (chargeId == null)
        throw new ParameterCheckFailException("chargeId is null in " + getApi());
        params.put("charge_id", chargeId);
                    if (userCancel == null)
        throw new ParameterCheckFailException("userCancel is null in " + getApi());
        // The flag is sent as an integer: true becomes 1 and false becomes 0. Unboxing cannot hit
        // null, because of the check just above.
        params.put("user_cancel", userCancel ? 1 : 0);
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
    return "v2/money/cancel_charge";
}
        /**
         * Returns true, so this call is marked to go over HTTPS only.
         */
        public boolean forceHttps() {
    return true;
}
            public void setChargeId(Long chargeId) {
        this.chargeId = chargeId;
    }
            public void setUserCancel(Boolean userCancel) {
        this.userCancel = userCancel;
    }
        public boolean needAuth() {
        return true;
}
        public String[] methods() {
        return new String[]{"post"};
    }
    @Override
    public boolean equals(Object o) {
        // chargeId and userCancel must each be both null or equal. Since there are no response
        // fields, this gives the same result as requestEquals.
        boolean result = false;
        if (o != null && o instanceof CancelChargeMessage) {
            CancelChargeMessage other = (CancelChargeMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.chargeId == null && other.chargeId == null
                        || this.chargeId != null
                            && (this.chargeId.equals(other.chargeId)));
                            flag = flag
                            && (this.userCancel == null && other.userCancel == null
                        || this.userCancel != null
                            && (this.userCancel.equals(other.userCancel)));
                            result = flag;
        }
        return result;
    }
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        if (o != null && o instanceof CancelChargeMessage) {
            CancelChargeMessage other = (CancelChargeMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.chargeId == null && other.chargeId == null
                        || this.chargeId != null
                            && (this.chargeId.equals(other.chargeId)));
                            flag = flag
                            && (this.userCancel == null && other.userCancel == null
                        || this.userCancel != null
                            && (this.userCancel.equals(other.userCancel)));
                            result = flag;
        }
        return result;
    }
}
