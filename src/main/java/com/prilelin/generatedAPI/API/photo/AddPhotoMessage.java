/*
 * Describes an authenticated POST to "v2/photo/add_photo" that uploads one file and reads back the
 * stored photo. The request side is read through getParams, getFiles, api, methods, needAuth and
 * forceHttps, and it sends no plain parameters, only the file. The response side is filled by
 * updateWithJson, after which getPhoto returns the parsed Photo. equals compares both sides, while
 * requestEquals compares only the file.
 */
package com.prilelin.generatedAPI.API.photo;

import com.prilelin.generatedAPI.API.model.Photo;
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

public class AddPhotoMessage extends APIBase implements APIDefinition, Serializable {
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
	    
	    // A reply without "photo" is rejected before any field changes, so photo and the timestamp
	    // keep their earlier values.
	    if (!obj.has("photo")) {
	    	throw new ParameterCheckFailException("photo is missing in api AddPhoto");
	    }
	    Object photoJson = obj.get("photo");
	    // An empty JSON array is taken as an empty object, so "photo": [] yields a Photo built
	    // from {}; any other non-object value makes the cast below throw ClassCastException.
	    if(photoJson instanceof JSONArray && ((JSONArray)photoJson).length() == 0){
	            photoJson = new JSONObject();
	        }
	    photo = new Photo((JSONObject) photoJson);

		// Set only after parsing succeeds, so a failed parse leaves the previous timestamp.
		_response_at = new Date();
	}
    
	
	/**
	 * Stays null until a reply is parsed.
	 */
	protected Photo photo;

	/**
	 * Not checked for null, so a null file is put into the files map as is.
	 */
	protected File file;
	
    public AddPhotoMessage(File file){
        this.file = file;
    }
    
	@Override
	public Map<String, Object> getParams() {
		// The file travels only through getFiles, so this map stays empty.
		Map<String, Object> params = new HashMap<>();
		return params;
	}

	@Override
	public Map<String, File> getFiles() {
		Map<String, File> files = new HashMap<>();
		// "file" is the form field name the upload is sent under.
		files.put("file", file);
		return files;
	}
	
	@Override
	public String api(){
		String api = getApi();
		return api;
	}

	public static String getApi() {
		return "v2/photo/add_photo";
	}
   
	@Override
	public boolean forceHttps(){
		return false;
	}
	
    public Photo getPhoto() {
		return photo;
	}

	public void setFile(File file){
    	this.file = file;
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
	 * Checks file first, then photo, each null-safe; two messages for the same file differ once
	 * only one has parsed a reply.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof AddPhotoMessage) {
			AddPhotoMessage other = (AddPhotoMessage)o;
			
	        if((file == null && other.file != null)
	                || (file != null && !file.equals(other.file))) {
	            result = false;
	        }
	        else if((photo == null && other.photo != null)
	                || (photo != null && !photo.equals(other.photo))) {
	            result = false;
	        }
	        else {
	        	result = true;
	        }
			
		}
		return result;
	}

    /**
     * Ignores the parsed photo, so this tells whether two messages would send the same upload.
     */
    @Override
    public boolean requestEquals(Object o) {
        boolean result = false;
        if(o != null && o instanceof AddPhotoMessage) {
            AddPhotoMessage other = (AddPhotoMessage)o;
            
            if((file == null && other.file != null)
                    || (file != null && !file.equals(other.file))) {
                result = false;
            }
            else {
                result = true;
            }
            
        }
        return result;
    }
}
