/*
 * Sends an authenticated POST carrying a single integer price and parses the User returned in the
 * reply. getParams rejects a null price but passes any integer through unchanged, including zero
 * or negative values. updateWithJson insists on a user key and accepts an empty array in its
 * place. requestEquals compares only the price, while equals compares the price and the parsed
 * user.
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

public class changePriceMessage extends APIBase implements APIDefinition, Serializable
{
    protected User user;
    /**
     * Sent exactly as stored; no unit conversion or range check happens in this class.
     */
    protected Integer price;
    @Override
    public void updateWithJson(final JSONObject json_obj) throws Exception {
        if(!json_obj.has("user")) throw new ParameterCheckFailException("user is missing in api changePrice");
        Object jsonArray_user_0 = json_obj.get("user");
        // An empty array becomes an empty object, so User is built from {}. Any other non-object
        // value fails the cast with ClassCastException.
        if(jsonArray_user_0 instanceof JSONArray && ((JSONArray)jsonArray_user_0).length()==0) {
            jsonArray_user_0 =new JSONObject();
        }
        this.user = new User((JSONObject) jsonArray_user_0);
        this._response_at = new Date();
    }
    public changePriceMessage(final Integer price) {
        this.price = price;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // The only request check is for null; a price of 0 passes and is sent as 0.
        if(this.price==null)throw new ParameterCheckFailException("price is null in "+getApi());
        params.put("price", this.price);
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
        return "v2/teacher/change_price";
    }
    @Override
    public boolean forceHttps() {
        return false;
    }
    public User getUser() {
        return this.user;
    }
    public void setPrice(final Integer Price) {
        this.price = Price;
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
        if (other != null && other instanceof changePriceMessage) {
            changePriceMessage o = (changePriceMessage) other;
            // Price and user each match when both are null or when this side's value equals the
            // other's.
            if ((this.price != null || o.price == null)&&(this.price == null || this.price.equals(o.price))
                    &&(this.user != null || o.user == null)&&(this.user == null || this.user.equals(o.user))) ret = true;
        }
        return ret;
    }
    @Override
    public boolean requestEquals(Object other) {
        boolean ret = false;
        if (other != null && other instanceof changePriceMessage) {
            changePriceMessage o = (changePriceMessage) other;
            // Compares only the price, so an instance that has parsed a reply still matches a
            // fresh request with the same price.
            if ((this.price != null || o.price == null)&&(this.price == null || this.price.equals(o.price))) ret = true;
        }
        return ret;
    }
}
