/*
 * Builds the authenticated POST to v2/call/make_call, which starts a call to a target user for a
 * course and reads back the created Call. Both ids are required. getParams checks targetUserId
 * first and then courseId, and throws ParameterCheckFailException for the first null.
 * updateWithJson sets call and then _response_at, and throws if "call" is missing. requestEquals
 * compares only the two ids, and equals also compares the returned call.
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

public class MakeCallMessage extends APIBase implements APIDefinition, Serializable {

	protected  Call call;
	protected  Long targetUserId;
	protected  Long courseId;
		
	/**
	 * Either id may be null here, because the null check runs later in getParams. setTargetUserId
	 * and setCourseId can fill them in before the request is built.
	 */
	public MakeCallMessage(Long targetUserId, Long courseId) {
		this.targetUserId = targetUserId;
		this.courseId = courseId;
	}
	
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("call")){
			throw new ParameterCheckFailException("call is missing in api MakeCall");
		}
		Object jsonValueCall = obj.get("call");
		// If the reply holds an empty JSON array where the call object belongs, it is replaced
		// with {} so Call is built from an empty object.
		if(jsonValueCall instanceof JSONArray && ((JSONArray) jsonValueCall).length() == 0) {
			jsonValueCall = new JSONObject();
		}
		call = new Call((JSONObject) jsonValueCall);
		// Set only after Call has been built, so a failed parse leaves the earlier timestamp.
		this._response_at = new Date();
	}
		
	/**
	 * @return Api parameter
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String,Object> params = new HashMap<String,Object>();
				
		// targetUserId is checked before courseId, so when both are null the error names
		// targetUserId. Example: targetUserId 7 and courseId 3 give {target_user_id=7,
		// course_id=3}.
		if(targetUserId == null ){
			throw new ParameterCheckFailException("targetUserId is null in " + getApi());
		}
		params.put("target_user_id", targetUserId);
		if(courseId == null ){
			throw new ParameterCheckFailException("courseId is null in " + getApi());
		}
		params.put("course_id", courseId);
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
		return "v2/call/make_call";
	}
	
	@Override
	public boolean forceHttps() {
		return false;
	}
	

	public  Call getCall() {
		return call;
	}

	public void setTargetUserId(Long targetUserId) {
		this.targetUserId = targetUserId;
	}
	public void setCourseId(Long courseId) {
		this.courseId = courseId;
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
		if(obj != null && obj instanceof MakeCallMessage) {
			MakeCallMessage o = (MakeCallMessage) obj;
			// Equal only when targetUserId, courseId and the returned call all match, null-safely.
			if(((targetUserId == null && o.targetUserId == null) || ( targetUserId !=null && targetUserId.equals(o.targetUserId)))
					&& ((courseId == null && o.courseId == null) || ( courseId !=null && courseId.equals(o.courseId)))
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
		if(obj != null && obj instanceof MakeCallMessage) {
			MakeCallMessage o = (MakeCallMessage) obj;
			// Leaves out the returned call, so an unsent and an answered message with the same ids
			// match.
			if(((targetUserId == null && o.targetUserId == null) || ( targetUserId !=null && targetUserId.equals(o.targetUserId)))
					&& ((courseId == null && o.courseId == null) || ( courseId !=null && courseId.equals(o.courseId))))
				result = true;
			else
				result = false;
		}
		return result;
	}
}
