/*
 * Sends the authenticated POST to v2/call/push_kit carrying a target user id and a body string,
 * and takes nothing from the reply. getParams requires both values and throws
 * ParameterCheckFailException for the first null, targetUserId before body. Because no response
 * fields exist, equals and requestEquals compare the same two request fields.
 */
package com.prilelin.generatedAPI.API.call;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushKitMessage extends APIBase implements APIDefinition, Serializable {

		
	protected  Long targetUserId;
	protected  String body;
		
	public PushKitMessage(Long targetUserId, String body) {
		this.targetUserId = targetUserId;
		this.body = body;
	}
	
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// No keys are read or required, so any JSON reply, including {}, only records the response
		// time.
		this._response_at = new Date();
	}
		
	/**
	 * @return Api parameter
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String,Object> params = new HashMap<String,Object>();
				
		if(targetUserId == null ){
			throw new ParameterCheckFailException("targetUserId is null in " + getApi());
		}
		params.put("target_user_id", targetUserId);
		// Only null is rejected, so an empty body is sent as "". Example: targetUserId 7 and body
		// "x" give {target_user_id=7, body=x}.
		if(body == null ){
			throw new ParameterCheckFailException("body is null in " + getApi());
		}
		params.put("body", body);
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
		return "v2/call/push_kit";
	}
	
	@Override
	public boolean forceHttps() {
		return false;
	}
	

	public void setTargetUserId(Long targetUserId) {
		this.targetUserId = targetUserId;
	}
	public void setBody(String body) {
		this.body = body;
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
		if(obj != null && obj instanceof PushKitMessage) {
			PushKitMessage o = (PushKitMessage) obj;
			// Compares targetUserId and body null-safely. These are the only fields, so this gives
			// the same result as requestEquals.
			if(((targetUserId == null && o.targetUserId == null) || ( targetUserId !=null && targetUserId.equals(o.targetUserId)))
					&& ((body == null && o.body == null) || ( body !=null && body.equals(o.body))))
				result = true;
			else
				result = false;
		}
		return result;
	}
	
	@Override 
	public boolean requestEquals(Object obj) {
		boolean result = false;
		if(obj != null && obj instanceof PushKitMessage) {
			PushKitMessage o = (PushKitMessage) obj;
			// Same test as equals, because the message keeps no response state that could differ.
			if(((targetUserId == null && o.targetUserId == null) || ( targetUserId !=null && targetUserId.equals(o.targetUserId)))
					&& ((body == null && o.body == null) || ( body !=null && body.equals(o.body))))
				result = true;
			else
				result = false;
		}
		return result;
	}
}
