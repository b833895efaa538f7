/*
 * Sends the authenticated POST to v2/call/hung_up_call that ends a call, and reads back a User and
 * the call duration. The request carries callId, type and reason, all required, and an optional
 * languageCode. getParams checks them in that order and throws ParameterCheckFailException for the
 * first one that is null. updateWithJson requires "user" and "call_duration" and sets _response_at
 * only after both are read. requestEquals compares the four request fields, and equals also
 * compares the two response fields.
 */
package com.prilelin.generatedAPI.API.call;

import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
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

public class HungUpCallMessage extends APIBase implements APIDefinition, Serializable {

	protected  User user;
	protected  Integer callDuration;
	protected  Long callId;
	protected  HungUpType type;
	protected  String reason;
	protected  LanguageCode languageCode;
		
	/**
	 * languageCode may be null, which leaves language_code out of the parameters. The other three
	 * must be non-null by the time getParams runs, or set later through the setters.
	 */
	public HungUpCallMessage(Long callId, HungUpType type, String reason, LanguageCode languageCode) {
		this.callId = callId;
		this.type = type;
		this.reason = reason;
		this.languageCode = languageCode;
	}
	
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("user")){
			throw new ParameterCheckFailException("user is missing in api HungUpCall");
		}
		Object jsonValueUser = obj.get("user");
		// An empty JSON array sent for "user" is turned into {} so that the JSONObject cast
		// succeeds.
		if(jsonValueUser instanceof JSONArray && ((JSONArray) jsonValueUser).length() == 0) {
			jsonValueUser = new JSONObject();
		}
		user = new User((JSONObject) jsonValueUser);
		// user is already set here, so a reply without "call_duration" throws after replacing user
		// but before callDuration or _response_at change.
		if(!obj.has("call_duration")){
			throw new ParameterCheckFailException("callDuration is missing in api HungUpCall");
		}
		// getInt throws a JSONException if the value cannot be read as an int, and the value is
		// boxed into the Integer field.
		callDuration = obj.getInt("call_duration");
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
		params.put("call_id", callId);
		if(type == null ){
			throw new ParameterCheckFailException("type is null in " + getApi());
		}
		// The enum's value field is sent, not its name.
		params.put("type", type.value);
		// Only null is rejected, so an empty reason string is sent as "".
		if(reason == null ){
			throw new ParameterCheckFailException("reason is null in " + getApi());
		}
		params.put("reason", reason);
		// The one optional parameter. When it is null the key is left out of the map rather than
		// sent with a null value. Example: callId 5 with no language gives the keys call_id, type
		// and reason only.
		if(languageCode != null ){
			params.put("language_code", languageCode.value);
		}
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
		return "v2/call/hung_up_call";
	}
	
	@Override
	public boolean forceHttps() {
		return false;
	}
	

	public  User getUser() {
		return user;
	}

	public  Integer getCallDuration() {
		return callDuration;
	}

	public void setCallId(Long callId) {
		this.callId = callId;
	}
	public void setType(HungUpType type) {
		this.type = type;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setLanguageCode(LanguageCode languageCode) {
		this.languageCode = languageCode;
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
		if(obj != null && obj instanceof HungUpCallMessage) {
			HungUpCallMessage o = (HungUpCallMessage) obj;
			// Six null-safe comparisons: the four request fields, then user and callDuration from
			// the response.
			if(((callId == null && o.callId == null) || ( callId !=null && callId.equals(o.callId)))
					&& ((type == null && o.type == null) || ( type !=null && type.equals(o.type)))
					&& ((reason == null && o.reason == null) || ( reason !=null && reason.equals(o.reason)))
					&& ((languageCode == null && o.languageCode == null) || ( languageCode !=null && languageCode.equals(o.languageCode)))
					&& ((user == null && o.user == null) || ( user !=null && user.equals(o.user)))
					&& ((callDuration == null && o.callDuration == null) || ( callDuration !=null && callDuration.equals(o.callDuration))))
				result = true;
			else
				result = false;
		}
		return result;
	}
	
	@Override 
	public boolean requestEquals(Object obj) {
		boolean result = false;
		if(obj != null && obj instanceof HungUpCallMessage) {
			HungUpCallMessage o = (HungUpCallMessage) obj;
			// Ignores user and callDuration, so two messages with the same request fields match
			// here even if only one has been answered.
			if(((callId == null && o.callId == null) || ( callId !=null && callId.equals(o.callId)))
					&& ((type == null && o.type == null) || ( type !=null && type.equals(o.type)))
					&& ((reason == null && o.reason == null) || ( reason !=null && reason.equals(o.reason)))
					&& ((languageCode == null && o.languageCode == null) || ( languageCode !=null && languageCode.equals(o.languageCode))))
				result = true;
			else
				result = false;
		}
		return result;
	}
}
