/*
 * Fetches the list of charge types from "v2/money/get_charge_types". The call takes no parameters,
 * so the constructor is empty and getParams always returns an empty map. updateWithJson requires a
 * "charge_types" array and turns each element into a ChargeType, in order, for getChargeTypes to
 * return. Authentication is required and HTTPS is not forced. The class name starts in lower case,
 * and other code must refer to it exactly as written.
 */
package com.prilelin.generatedAPI.API.money;

import com.prilelin.generatedAPI.API.model.ChargeType;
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

public class getChargeTypesMessage extends APIBase implements APIDefinition, Serializable{

    /*response*/
    protected List<ChargeType> chargeTypes;
    public List<ChargeType> getChargeTypes(){
        return this.chargeTypes;
    }
    /**
     * A missing key throws ParameterCheckFailException; a non-array value makes getJSONArray throw
     * JSONException.
     */
    public void updateWithJson(JSONObject obj) throws Exception {
                    if(!obj.has("charge_types"))
                    throw new ParameterCheckFailException("chargeTypes is missing in api getChargeTypes");
                    JSONArray __chargeTypes = obj.getJSONArray("charge_types");
                            // A new list replaces any earlier result instead of being added to.
                            chargeTypes = new ArrayList<ChargeType>();
                            for(int i = 0; i < __chargeTypes.length(); i++) {
                            Object item = __chargeTypes.get(i);
            // An empty array element becomes an empty object, so the ChargeType cast succeeds.
            // Other non-object elements throw ClassCastException.
            if(item instanceof JSONArray && ((JSONArray) item).length() == 0) item = new JSONObject();
                            ChargeType __chargeTypes_sub = new ChargeType((JSONObject)item);
                            chargeTypes.add(__chargeTypes_sub);
                            }
                    _response_at = new Date();
}
    /*request*/
    public getChargeTypesMessage() {
    }
    /**
     * There are no request fields, so an empty map is returned each time.
     */
    public Map<String, Object> getParams() {
    Map<String, Object> params = new HashMap<String, Object>();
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
    return "v2/money/get_charge_types";
}
        public boolean forceHttps() {
    return false;
}
        public boolean needAuth() {
        return true;
}
        public String[] methods() {
        return new String[]{"post"};
    }
    @Override
    public boolean equals(Object o) {
        // With no request fields, only the parsed chargeTypes lists are compared, element by
        // element in order.
        boolean result = false;
        if (o != null && o instanceof getChargeTypesMessage) {
            getChargeTypesMessage other = (getChargeTypesMessage) o;
            boolean flag = true;
                            flag = flag
                            && (this.chargeTypes == null && other.chargeTypes == null
                        || this.chargeTypes != null
                            && (this.chargeTypes.equals(other.chargeTypes)));
                            result = flag;
        }
        return result;
    }
    @Override
    public boolean requestEquals(Object o) {
        // Any two instances of this class compare equal here, since there are no request fields to
        // tell them apart.
        boolean result = false;
        if (o != null && o instanceof getChargeTypesMessage) {
            getChargeTypesMessage other = (getChargeTypesMessage) o;

            result = true;
        }
        return result;
    }
}
