/*
 * Asks "v2/photo/remove_photo" to delete one photo by id, using an authenticated POST with
 * photo_id as the only parameter and no files. The reply's "success" value is read by
 * updateWithJson and returned by isSuccess. photoId must be non-null by the time getParams is
 * called, or it throws. equals compares the id and the result, while requestEquals compares the id
 * alone.
 */
package com.prilelin.generatedAPI.API.photo;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemovePhotoMessage extends APIBase implements APIDefinition, Serializable {
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
	    
	    // A reply without "success" is rejected, leaving success and the timestamp as they were.
	    if (!obj.has("success")) {
	    	throw new ParameterCheckFailException("success is missing in api RemovePhoto");
	    }
	    // Converting the JSON value to a Boolean is left to parseBoolean inherited from APIBase.
	    success = parseBoolean(obj, "success");

		_response_at = new Date();
	}
    
	
	/**
	 * Boxed, so it is null until a reply is parsed and isSuccess can return null.
	 */
	protected Boolean success;
	protected Long photoId;
    public RemovePhotoMessage(Long photoId){
        this.photoId = photoId;
    }
    
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// A null id throws here rather than sending a request that names no photo.
		if(photoId == null) {
			throw new ParameterCheckFailException("photoId is null in " + getApi());
		}
		params.put("photo_id", photoId);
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
		return "v2/photo/remove_photo";
	}
   
	@Override
	public boolean forceHttps(){
		return false;
	}
	
    public Boolean isSuccess() {
		return success;
	}

	public void setPhotoId(Long photoId){
    	this.photoId = photoId;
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
	 * photoId decides first; two requests for the same photo are equal only if both hold the same
	 * success value, including both null.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof RemovePhotoMessage) {
			RemovePhotoMessage other = (RemovePhotoMessage)o;
			
	        if((photoId == null && other.photoId != null)
	                || (photoId != null && !photoId.equals(other.photoId))) {
	            result = false;
	        }
	        else if((success == null && other.success != null)
	                || (success != null && !success.equals(other.success))) {
	            result = false;
	        }
	        else {
	        	result = true;
	        }
			
		}
		return result;
	}

    /**
     * Only photoId is compared, so a parsed result does not affect this check.
     */
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        if(o != null && o instanceof RemovePhotoMessage) {
            RemovePhotoMessage other = (RemovePhotoMessage)o;
            
            if((photoId == null && other.photoId != null)
                    || (photoId != null && !photoId.equals(other.photoId))) {
                result = false;
            }
            else {
                result = true;
            }
            
        }
        return result;
    }
}
