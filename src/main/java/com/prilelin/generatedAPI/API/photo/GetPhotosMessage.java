/*
 * Asks "v2/photo/get_photos" for the photos of one user, using an authenticated POST with
 * photo_user_id as the only parameter and no files. The reply's "photos" array is parsed into a
 * list of Photo, read back through getPhotos. photoUserId must be set through the constructor or
 * setPhotoUserId before getParams is called, because a null id makes it throw. equals compares the
 * id and the parsed list, while requestEquals compares the id alone.
 */
package com.prilelin.generatedAPI.API.photo;

import com.prilelin.generatedAPI.API.model.Photo;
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

public class GetPhotosMessage extends APIBase implements APIDefinition, Serializable {
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
	    
	    // Missing "photos" fails before the list is touched, so a previous result survives.
	    if (!obj.has("photos")) {
	    	throw new ParameterCheckFailException("photos is missing in api GetPhotos");
	    }
	    // getJSONArray throws JSONException if "photos" is present but not an array.
	    JSONArray jsonPhotos = obj.getJSONArray("photos");
	    // A new list replaces the old one on each reply rather than appending, and an empty array
	    // gives an empty, non-null list.
	    photos = new ArrayList<Photo>();
	    for(int i = 0; i < jsonPhotos.length(); i++) {
	        Object photoJson = jsonPhotos.get(i);
	        // Each element that is an empty array becomes an empty object, so [{...}, []] yields
	        // two Photos, the second built from {}; any other non-object element throws
	        // ClassCastException, leaving photos holding only the elements parsed so far and the
	        // timestamp unchanged.
	        if(photoJson instanceof JSONArray && ((JSONArray)photoJson).length() == 0){
	            photoJson = new JSONObject();
	        }
	        Photo photo = new Photo((JSONObject) photoJson);
	        photos.add(photo);
	    }

		_response_at = new Date();
	}
    
	
	protected List<Photo> photos;
	protected Long photoUserId;
    public GetPhotosMessage(Long photoUserId){
        this.photoUserId = photoUserId;
    }
    
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// Fails fast, naming the endpoint, instead of sending a request without the user id.
		if(photoUserId == null) {
			throw new ParameterCheckFailException("photoUserId is null in " + getApi());
		}
		params.put("photo_user_id", photoUserId);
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
		return "v2/photo/get_photos";
	}
   
	@Override
	public boolean forceHttps(){
		return false;
	}
	
    public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotoUserId(Long photoUserId){
    	this.photoUserId = photoUserId;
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
	 * photoUserId is compared first, then photos; List.equals matches element by element in order,
	 * using Photo.equals.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof GetPhotosMessage) {
			GetPhotosMessage other = (GetPhotosMessage)o;
			
	        if((photoUserId == null && other.photoUserId != null)
	                || (photoUserId != null && !photoUserId.equals(other.photoUserId))) {
	            result = false;
	        }
	        else if((photos == null && other.photos != null)
	                || (photos != null && !photos.equals(other.photos))) {
	            result = false;
	        }
	        else {
	        	result = true;
	        }
			
		}
		return result;
	}

    /**
     * Compares only photoUserId, since that is all this request sends.
     */
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        if(o != null && o instanceof GetPhotosMessage) {
            GetPhotosMessage other = (GetPhotosMessage)o;
            
            if((photoUserId == null && other.photoUserId != null)
                    || (photoUserId != null && !photoUserId.equals(other.photoUserId))) {
                result = false;
            }
            else {
                result = true;
            }
            
        }
        return result;
    }
}
