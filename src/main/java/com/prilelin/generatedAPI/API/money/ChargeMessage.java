/*
 * Starts a charge through "v2/money/charge" from a charge type id and a ChargeChannel, both
 * required. getParams sends the type id and the channel's value. updateWithJson requires a numeric
 * charge_id and a charge_json string in the reply and stores both for getChargeId and
 * getChargeJson. HTTPS is forced and authentication required. equals covers all four fields, while
 * requestEquals covers only the two request fields.
 */
package com.prilelin.generatedAPI.API.money;

import com.prilelin.generatedAPI.API.enums.ChargeChannel;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChargeMessage extends APIBase implements APIDefinition, Serializable{

    /*response*/
    protected Long chargeId;
    public Long getChargeId(){
        return this.chargeId;
    }
    /**
     * charge_id is read and stored before charge_json is checked. A reply lacking charge_json
     * therefore throws with chargeId already updated but _response_at unchanged.
     */
    public void updateWithJson(JSONObject obj) throws Exception {
                    if(!obj.has("charge_id"))
                    throw new ParameterCheckFailException("chargeId is missing in api Charge");
                    // getLong throws JSONException when the value cannot be read as a number.
                    chargeId= obj.getLong("charge_id");
                    if(!obj.has("charge_json"))
                    throw new ParameterCheckFailException("chargeJson is missing in api Charge");
                    // The charge JSON is kept as a raw string and not parsed here.
                    chargeJson= obj.getString("charge_json");
                    _response_at = new Date();
}
    /*request*/
        protected Long chargeTypeId;
        protected ChargeChannel channel;
        /**
         * Nulls are accepted here and rejected later by getParams.
         */
        public ChargeMessage(Long chargeTypeId, ChargeChannel channel) {
            this.chargeTypeId = chargeTypeId;
            this.channel = channel;
        }
    /**
     * chargeTypeId is checked first, then channel, and the first null throws.
     */
    public Map<String, Object> getParams() {
    Map<String, Object> params = new HashMap<String, Object>();
        if (chargeTypeId == null)
        throw new ParameterCheckFailException("chargeTypeId is null in " + getApi());
        params.put("charge_type_id", chargeTypeId);
                    if (channel == null)
        throw new ParameterCheckFailException("channel is null in " + getApi());
        params.put("channel", channel.value);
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
    return "v2/money/charge";
}
        public boolean forceHttps() {
    return true;
}
            /**
             * Response field filled by updateWithJson, even though it is declared after the
             * request members.
             */
            protected String chargeJson;
        public String getChargeJson(){
        return this.chargeJson;
    }
            public void setChargeTypeId(Long chargeTypeId) {
        this.chargeTypeId = chargeTypeId;
    }
            public void setChannel(ChargeChannel channel) {
        this.channel = channel;
    }
        public boolean needAuth() {
        return true;
}
        public String[] methods() {
        return new String[]{"post"};
    }
    @Override
    public boolean equals(Object o) {
        // A null chargeId or chargeJson on only one side makes two messages unequal, even when
        // their request fields match.
        boolean result = false;
        if (o != null && o instanceof ChargeMessage) {
            ChargeMessage other = (ChargeMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.chargeTypeId == null && other.chargeTypeId == null
                        || this.chargeTypeId != null
                            && (this.chargeTypeId.equals(other.chargeTypeId)));
                            flag = flag
                            && (this.channel == null && other.channel == null
                        || this.channel != null
                            && (this.channel.equals(other.channel)));
                            flag = flag
                            && (this.chargeId == null && other.chargeId == null
                        || this.chargeId != null
                            && (this.chargeId.equals(other.chargeId)));
                            flag = flag
                            && (this.chargeJson == null && other.chargeJson == null
                        || this.chargeJson != null
                            && (this.chargeJson.equals(other.chargeJson)));
                            result = flag;
        }
        return result;
    }
    @Override
    public boolean requestEquals(Object o) {
        // Only chargeTypeId and channel are compared, so the same charge request compares equal
        // before and after its reply.
        boolean result = false;
        if (o != null && o instanceof ChargeMessage) {
            ChargeMessage other = (ChargeMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.chargeTypeId == null && other.chargeTypeId == null
                        || this.chargeTypeId != null
                            && (this.chargeTypeId.equals(other.chargeTypeId)));
                            flag = flag
                            && (this.channel == null && other.channel == null
                        || this.channel != null
                            && (this.channel.equals(other.channel)));
                            result = flag;
        }
        return result;
    }
}
