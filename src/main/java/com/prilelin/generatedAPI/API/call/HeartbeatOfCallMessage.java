/*
 * Sends the authenticated POST to v2/call/heartbeat_of_call for one call id and parses a
 * HeartbeatStatus and a User from the reply. getParams requires a non-null callId. updateWithJson
 * requires both "status" and "user" keys and stamps _response_at only when both have been read.
 * equals covers the request and the response fields, while requestEquals covers just callId.
 */
package com.prilelin.generatedAPI.API.call;

import com.prilelin.generatedAPI.API.enums.HeartbeatStatus;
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

public class HeartbeatOfCallMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * Filled from the integer "status" field through HeartbeatStatus.fromValue.
	 */
	protected  HeartbeatStatus status;
	protected  User user;
	protected  Long callId;
		
	public HeartbeatOfCallMessage(Long callId) {
		this.callId = callId;
	}
	
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("status")){
			throw new ParameterCheckFailException("status is missing in api HeartbeatOfCall");
		}
		// The missing-key check above has already thrown if the key is absent, so this always
		// takes the fromValue branch. getInt throws a JSONException when the value cannot be read
		// as an int.
		status = obj.has("status")?HeartbeatStatus.fromValue(obj.getInt("status")):null;
		if(!obj.has("user")){
			throw new ParameterCheckFailException("user is missing in api HeartbeatOfCall");
		}
		// status is already assigned at this point, so a response lacking "user" throws and leaves
		// a new status with the old user.
		Object jsonValueUser = obj.get("user");
		// An empty JSON array [] in place of the user object becomes {} before the cast to
		// JSONObject.
		if(jsonValueUser instanceof JSONArray && ((JSONArray) jsonValueUser).length() == 0) {
			jsonValueUser = new JSONObject();
		}
		user = new User((JSONObject) jsonValueUser);
		this._response_at = new Date();
	}
		
	/**
	 * @return Api parameter
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String,Object> params = new HashMap<String,Object>();
				
		if(callId == null ){
			throw new ParameterCheckFailException("callId is null in " + getApi());
		}
		// Example: callId 9 gives {call_id=9}.
		params.put("call_id", callId);
		return params;
	}

	/**
	 * @return Api Files to upload
	 */
	@Override
	public Map<String, File> getFiles() {
		Map<String, File>files = new HashMap<String,File>();
		return files;
	}
	
	@Override
	public String api() {
		String __api = getApi(); 
		return __api;
	}
	
	public static String getApi() {
		return "v2/call/heartbeat_of_call";
	}
	
	@Override
	public boolean forceHttps() {
		return false;
	}
	

	public  HeartbeatStatus getStatus() {
		return status;
	}

	public  User getUser() {
		return user;
	}

	public void setCallId(Long callId) {
		this.callId = callId;
	}	
		
	@Override
	public boolean needAuth() {
		return true;
	}
	
	@Override
	public String[] methods() {
		String[] methods=new String[1];

		methods[0] = "post";
		return methods;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj != null && obj instanceof HeartbeatOfCallMessage) {
			HeartbeatOfCallMessage o = (HeartbeatOfCallMessage) obj;
			// All three fields must match, each null-safe. This includes the response's status and
			// user, so two requests that are identical but got different replies are not equal.
			if(((callId == null && o.callId == null) || ( callId !=null && callId.equals(o.callId)))
					&& ((status == null && o.status == null) || ( status !=null && status.equals(o.status)))
					&& ((user == null && o.user == null) || ( user !=null && user.equals(o.user))))
				result = true;
			else
				result = false;
		}
		return result;
	}
	
	@Override 
	public boolean requestEquals(Object obj) {
		boolean result = false;
		if(obj != null && obj instanceof HeartbeatOfCallMessage) {
			HeartbeatOfCallMessage o = (HeartbeatOfCallMessage) obj;
			if((callId == null && o.callId == null) || ( callId !=null && callId.equals(o.callId)))
				result = true;
			else
				result = false;
		}
		return result;
	}
}
