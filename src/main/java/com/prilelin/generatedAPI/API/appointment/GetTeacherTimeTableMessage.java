/*
 * Builds a request to v2/appointment/get_teacher_time_table for one teacher user id and parses the
 * reply's time_tables array into TimeTable models. The id comes from the constructor or setter and
 * is only validated when getParams builds the teacher_user_id parameter. updateWithJson replaces
 * timeTables on each call and stamps the response time last, so a failed parse leaves the stamp
 * from any previous reply. requestEquals compares only the id, so it can match a message still
 * waiting for a reply against one already answered.
 */
package com.prilelin.generatedAPI.API.appointment;

import com.prilelin.generatedAPI.API.model.TimeTable;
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

public class GetTeacherTimeTableMessage extends APIBase implements APIDefinition, Serializable {

	protected List<TimeTable> timeTables;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("time_tables")){
			// The message names the Java field, while the check is on the snake_case key
			// time_tables.
			throw new ParameterCheckFailException("timeTables is missing in api GetTeacherTimeTable");
		}
		JSONArray __timeTables = obj.getJSONArray("time_tables");
		// The new list is assigned before the loop, so if an element fails to parse, timeTables
		// keeps only the entries added before it.
		timeTables = new ArrayList<TimeTable>();
		for(int i = 0; i < __timeTables.length(); i++){
			Object o = __timeTables.get(i);
			// Empty array elements become empty objects so the cast to JSONObject does not fail
			// for them.
			if(o instanceof JSONArray && ((JSONArray) o).length() == 0){
				o = new JSONObject();
			}
			TimeTable __timeTables_sub = new TimeTable((JSONObject)o);
			timeTables.add(__timeTables_sub);
		}
		_response_at = new Date();
	}

	
	
	public GetTeacherTimeTableMessage(Long teacherUserId) {
		super();
		this.teacherUserId = teacherUserId;
	}

	
	
	
	
	protected Long teacherUserId;

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// A null id stops request building with ParameterCheckFailException instead of producing a
		// map without the parameter.
		if(teacherUserId == null){
			throw new ParameterCheckFailException("teacherUserId is null in " + getApi());
		}
		params.put("teacher_user_id", teacherUserId);		
		
		return params;
	}

	@Override
	public Map<String, File> getFiles() {
		Map<String, File> files = new HashMap<String, File>();
		
		return files;
	}

	@Override
	public String api() {
		String api = getApi();
		return api;
	}

	
	
	public static String getApi() {
		return "v2/appointment/get_teacher_time_table";
	}

	

	
	
	
	
	
	
	
	
	
	
	
	@Override
	public boolean forceHttps() {
		return false;
	}

	
	
	
	public List<TimeTable> getTimeTables(){
		return timeTables;
	}
	

	public void setTeacherUserId(Long teacherUserId) {
		this.teacherUserId = teacherUserId;
	}

	@Override
	public boolean needAuth() {
		// This endpoint reports that it needs no authentication, unlike the calls that change
		// appointments or time tables.
		return false;
	}

	@Override
	public String[] methods() {
		return new String[] {"post", };
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof GetTeacherTimeTableMessage){
			GetTeacherTimeTableMessage other = (GetTeacherTimeTableMessage)o;
			
			if((this.teacherUserId != null || other.teacherUserId == null) && (this.teacherUserId == null || this.teacherUserId.equals(other.teacherUserId))&&
 (this.timeTables != null || other.timeTables == null) && (this.timeTables == null || this.timeTables.equals(other.timeTables))
){
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if(o != null && o instanceof GetTeacherTimeTableMessage){
			GetTeacherTimeTableMessage other = (GetTeacherTimeTableMessage)o;
			
			if((this.teacherUserId != null || other.teacherUserId == null) && (this.teacherUserId == null || this.teacherUserId.equals(other.teacherUserId))){
				result = true;
			}
		}
		return result;
	}


}
