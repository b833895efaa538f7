/*
 * Builds the authenticated POST to v2/call/accept_call for one call id and reads back the
 * resulting Call. getParams needs a non-null callId, set through the constructor or setCallId, or
 * it throws ParameterCheckFailException before the map is returned. updateWithJson then fills call
 * from the response and stamps _response_at.
 */
package com.prilelin.generatedAPI.API.call;

import com.prilelin.generatedAPI.API.model.Call;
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

public class AcceptCallMessage extends APIBase implements APIDefinition, Serializable {

	protected  Call call;
	protected  Long callId;
		
	public AcceptCallMessage(Long callId) {
		this.callId = callId;
	}
	
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("call")){
			throw new ParameterCheckFailException("call is missing in api AcceptCall");
		}
		Object jsonValueCall = obj.get("call");
		// A "call" value sent as an empty JSON array [] is treated as an empty object, so Call is
		// built from {}. A value of any other non-object type fails the cast.
		if(jsonValueCall instanceof JSONArray && ((JSONArray) jsonValueCall).length() == 0) {
			jsonValueCall = new JSONObject();
		}
		call = new Call((JSONObject) jsonValueCall);
		// Reached only after Call has been built. A missing "call" key throws before either field
		// changes.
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
		// The camelCase field goes out under the snake_case key, so callId 42 gives {call_id=42}.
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
		return "v2/call/accept_call";
	}
	
	@Override
	public boolean forceHttps() {
		return false;
	}
	

	public  Call getCall() {
		return call;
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
		if(obj != null && obj instanceof AcceptCallMessage) {
			AcceptCallMessage o = (AcceptCallMessage) obj;
			// Both callId and the parsed call must match, each compared so that two nulls count as
			// equal. requestEquals below compares callId only, so a sent message and an answered
			// message for the same call are request-equal but not equal.
			if(((callId == null && o.callId == null) || ( callId !=null && callId.equals(o.callId)))
					&& ((call == null && o.call == null) || ( call !=null && call.equals(o.call))))
				result = true;
			else
				result = false;
		}
		return result;
	}
	
	@Override 
	public boolean requestEquals(Object obj) {
		boolean result = false;
		if(obj != null && obj instanceof AcceptCallMessage) {
			AcceptCallMessage o = (AcceptCallMessage) obj;
			if((callId == null && o.callId == null) || ( callId !=null && callId.equals(o.callId)))
				result = true;
			else
				result = false;
		}
		return result;
	}
}
