/*
 * Fetches one promotion by id from "v2/promotion/get_promotion", using an authenticated POST with
 * promotion_id as the only parameter and no files. updateWithJson turns the reply's "promotion"
 * object into a Promotion, returned by getPromotion. promotionId is set through the constructor or
 * setPromotionId and must be non-null when getParams runs. equals covers the id and the parsed
 * promotion, while requestEquals covers the id only.
 */
package com.prilelin.generatedAPI.API.promotion;

import com.prilelin.generatedAPI.API.model.Promotion;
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

public class GetPromotionMessage extends APIBase implements APIDefinition, Serializable {
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
	    
	    // A reply lacking "promotion" throws before any state changes, so the previous promotion
	    // stays.
	    if (!obj.has("promotion")) {
	    	throw new ParameterCheckFailException("promotion is missing in api GetPromotion");
	    }
	    // obj.get returns whatever JSON value is stored, so its type is checked before the cast.
	    Object promotionJson = obj.get("promotion");
	    // An empty array is taken as an empty object, so "promotion": [] yields a Promotion built
	    // from {}; a non-empty array or a non-object value throws ClassCastException at the cast.
	    if(promotionJson instanceof JSONArray && ((JSONArray)promotionJson).length() == 0){
	            promotionJson = new JSONObject();
	        }
	    promotion = new Promotion((JSONObject) promotionJson);

		_response_at = new Date();
	}
    
	
	/**
	 * Null until updateWithJson succeeds.
	 */
	protected Promotion promotion;
	protected Long promotionId;
    public GetPromotionMessage(Long promotionId){
        this.promotionId = promotionId;
    }
    
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// Throws ParameterCheckFailException, naming the endpoint, when no id was given.
		if(promotionId == null) {
			throw new ParameterCheckFailException("promotionId is null in " + getApi());
		}
		// Sent under the key "promotion_id", taken from the field at call time, so setPromotionId
		// changes the next params built.
		params.put("promotion_id", promotionId);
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
		return "v2/promotion/get_promotion";
	}
   
	@Override
	public boolean forceHttps(){
		return false;
	}
	
    public Promotion getPromotion() {
		return promotion;
	}

	public void setPromotionId(Long promotionId){
    	this.promotionId = promotionId;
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
	 * promotionId is compared first, then promotion through Promotion.equals, each null-safe.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof GetPromotionMessage) {
			GetPromotionMessage other = (GetPromotionMessage)o;
			
	        if((promotionId == null && other.promotionId != null)
	                || (promotionId != null && !promotionId.equals(other.promotionId))) {
	            result = false;
	        }
	        else if((promotion == null && other.promotion != null)
	                || (promotion != null && !promotion.equals(other.promotion))) {
	            result = false;
	        }
	        else {
	        	result = true;
	        }
			
		}
		return result;
	}

    /**
     * Matches requests by promotionId only, so a fetched promotion does not make two otherwise
     * equal requests differ.
     */
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        if(o != null && o instanceof GetPromotionMessage) {
            GetPromotionMessage other = (GetPromotionMessage)o;
            
            if((promotionId == null && other.promotionId != null)
                    || (promotionId != null && !promotionId.equals(other.promotionId))) {
                result = false;
            }
            else {
                result = true;
            }
            
        }
        return result;
    }
}
