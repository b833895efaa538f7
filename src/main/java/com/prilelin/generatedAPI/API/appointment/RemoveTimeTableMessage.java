/*
 * Builds a remove_time_table request from a week day and a list of time table ids, and parses the
 * reply's time_tables array into TimeTable models. Both inputs are required and are checked in
 * getParams, week day first. The id list goes into the parameter map as the same List object, so
 * changes made to it after construction show up in the request. updateWithJson replaces timeTables
 * on each call. requestEquals compares only the two inputs, while equals also compares the parsed
 * tables.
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

public class RemoveTimeTableMessage extends APIBase implements APIDefinition, Serializable {

	protected List<TimeTable> timeTables;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("time_tables")){
			throw new ParameterCheckFailException("timeTables is missing in api RemoveTimeTable");
		}
		JSONArray __timeTables = obj.getJSONArray("time_tables");
		// Assigned before the loop, so an element that fails to parse leaves a partial list
		// holding the entries parsed before it.
		timeTables = new ArrayList<TimeTable>();
		for(int i = 0; i < __timeTables.length(); i++){
			Object o = __timeTables.get(i);
			// Empty array elements are read as empty objects so the cast below does not throw for
			// them.
			if(o instanceof JSONArray && ((JSONArray) o).length() == 0){
				o = new JSONObject();
			}
			TimeTable __timeTables_sub = new TimeTable((JSONObject)o);
			timeTables.add(__timeTables_sub);
		}
		_response_at = new Date();
	}

	
	
	/**
	 * The list is kept by reference, not copied.
	 */
	public RemoveTimeTableMessage(Integer weekDay, List<Long> timeTableIds) {
		super();
		this.weekDay = weekDay;
		this.timeTableIds = timeTableIds;
	}

	
	
	
	
	protected Integer weekDay;
	protected List<Long> timeTableIds;

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		if(weekDay == null){
			throw new ParameterCheckFailException("weekDay is null in " + getApi());
		}
		params.put("week_day", weekDay);		
		// Only null is rejected; an empty list passes this check.
		if(timeTableIds == null){
			throw new ParameterCheckFailException("timeTableIds is null in " + getApi());
		}
		params.put("time_table_ids", timeTableIds);		
		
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
		return "v2/appointment/remove_time_table";
	}

	

	
	
	
	
	
	
	
	
	
	
	
	@Override
	public boolean forceHttps() {
		return false;
	}

	
	
	
	public List<TimeTable> getTimeTables(){
		return timeTables;
	}
	

	public void setWeekDay(Integer weekDay) {
		this.weekDay = weekDay;
	}
	public void setTimeTableIds(List<Long> timeTableIds) {
		this.timeTableIds = timeTableIds;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

	@Override
	public String[] methods() {
		return new String[] {"post", };
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof RemoveTimeTableMessage){
			RemoveTimeTableMessage other = (RemoveTimeTableMessage)o;
			
			// Null-safe per field: a null matches only null, and the id lists must hold equal ids
			// in the same order, so [3, 7] and [7, 3] differ.
			if((this.weekDay != null || other.weekDay == null) && (this.weekDay == null || this.weekDay.equals(other.weekDay))&&
 (this.timeTableIds != null || other.timeTableIds == null) && (this.timeTableIds == null || this.timeTableIds.equals(other.timeTableIds))&&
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
		if(o != null && o instanceof RemoveTimeTableMessage){
			RemoveTimeTableMessage other = (RemoveTimeTableMessage)o;
			
			if((this.weekDay != null || other.weekDay == null) && (this.weekDay == null || this.weekDay.equals(other.weekDay))&&
 (this.timeTableIds != null || other.timeTableIds == null) && (this.timeTableIds == null || this.timeTableIds.equals(other.timeTableIds))){
				result = true;
			}
		}
		return result;
	}


}
