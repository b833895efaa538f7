/*
 * Sends a ParticipatePromotion to "v2/promotion/participate_in_promotion" as an authenticated POST
 * and parses the user object in the reply. getParams turns data into a map under the "data" key,
 * and there are no files. updateWithJson fills user, read back through getUser. data must be
 * non-null when getParams runs. equals compares data and user, while requestEquals compares data
 * alone.
 */
package com.prilelin.generatedAPI.API.promotion;

import com.prilelin.generatedAPI.API.model.ParticipatePromotion;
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

public class ParticipateInPromotionMessage extends APIBase implements APIDefinition, Serializable {
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
	    
	    // The response is keyed "user", not "promotion"; without it the reply is rejected and the
	    // previous user stays.
	    if (!obj.has("user")) {
	    	throw new ParameterCheckFailException("user is missing in api ParticipateInPromotion");
	    }
	    Object userJson = obj.get("user");
	    // [] stands for an empty object, so "user": [] gives a User built from {}; other
	    // non-object values throw ClassCastException at the cast.
	    if(userJson instanceof JSONArray && ((JSONArray)userJson).length() == 0){
	            userJson = new JSONObject();
	        }
	    user = new User((JSONObject) userJson);

		_response_at = new Date();
	}
    
	
	/**
	 * Null until a reply is parsed.
	 */
	protected User user;
	/**
	 * The request payload, set by the constructor or setData and not checked until getParams.
	 */
	protected ParticipatePromotion data;
    public ParticipateInPromotionMessage(ParticipatePromotion data){
        this.data = data;
    }
    
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// A missing payload throws here rather than posting an empty "data".
		if(data == null) {
			throw new ParameterCheckFailException("data is null in " + getApi());
		}
		// getJsonMap is called each time params are built, so the map reflects data as it is at
		// that moment rather than at construction.
		params.put("data", data.getJsonMap());
		return params;
	}

	@Override
	public Map<String, File> getFiles() {
		Map<String, File> files = new HashMap<>();
		return files;
	}
	
	@Override
	public String api(){
		String api = getApi();
		return api;
	}

	public static String getApi() {
		return "v2/promotion/participate_in_promotion";
	}
   
	@Override
	public boolean forceHttps(){
		return false;
	}
	
    public User getUser() {
		return user;
	}

	public void setData(ParticipatePromotion data){
    	this.data = data;
    }
 
	@Override
	public boolean needAuth() {
		return true;
	}

	@Override
	public String[] methods() {
		return new String[]{"post"};
	}

	/**
	 * data is compared first through ParticipatePromotion.equals, then user through User.equals,
	 * each null-safe.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof ParticipateInPromotionMessage) {
			ParticipateInPromotionMessage other = (ParticipateInPromotionMessage)o;
			
	        if((data == null && other.data != null)
	                || (data != null && !data.equals(other.data))) {
	            result = false;
	        }
	        else if((user == null && other.user != null)
	                || (user != null && !user.equals(other.user))) {
	            result = false;
	        }
	        else {
	        	result = true;
	        }
			
		}
		return result;
	}

    /**
     * Only data is compared, so this says whether two messages would post the same payload.
     */
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        if(o != null && o instanceof ParticipateInPromotionMessage) {
            ParticipateInPromotionMessage other = (ParticipateInPromotionMessage)o;
            
            if((data == null && other.data != null)
                    || (data != null && !data.equals(other.data))) {
                result = false;
            }
            else {
                result = true;
            }
            
        }
        return result;
    }
}
