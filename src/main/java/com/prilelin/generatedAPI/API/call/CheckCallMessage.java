/*
 * Wraps the authenticated POST to v2/call/check_call, which sends one call id and gets back that
 * call's current Call record. The request side is callId, checked for null in getParams. The
 * response side is call, filled by updateWithJson, which also records _response_at once parsing
 * succeeds.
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

public class CheckCallMessage extends APIBase implements APIDefinition, Serializable {

	protected  Call call;
	protected  Long callId;
		
	public CheckCallMessage(Long callId) {
		this.callId = callId;
	}
	
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("call")){
			throw new ParameterCheckFailException("call is missing in api CheckCall");
		}
		Object jsonValueCall = obj.get("call");
		// An empty JSON array in place of the call object is swapped for {}, so Call gets an empty
		// object rather than failing the cast below.
		if(jsonValueCall instanceof JSONArray && ((JSONArray) jsonValueCall).length() == 0) {
			jsonValueCall = new JSONObject();
		}
		call = new Call((JSONObject) jsonValueCall);
		// Set last, so a response without "call" throws ParameterCheckFailException and leaves
		// both call and _response_at as they were.
		this._response_at = new Date();
	}
		
	/**
	 * @return Api parameter
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String,Object> params = new HashMap<String,Object>();
				
		// A null callId stops the request here. For example, new CheckCallMessage(null) throws
		// "callId is null in v2/call/check_call".
		if(callId == null ){
			throw new ParameterCheckFailException("callId is null in " + getApi());
		}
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
		return "v2/call/check_call";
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
		if(obj != null && obj instanceof CheckCallMessage) {
			CheckCallMessage o = (CheckCallMessage) obj;
			// Full equality needs callId and the returned call to match, with null equal to null.
			// requestEquals only looks at callId, which is all that is sent.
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
		if(obj != null && obj instanceof CheckCallMessage) {
			CheckCallMessage o = (CheckCallMessage) obj;
			if((callId == null && o.callId == null) || ( callId !=null && callId.equals(o.callId)))
				result = true;
			else
				result = false;
		}
		return result;
	}
}
