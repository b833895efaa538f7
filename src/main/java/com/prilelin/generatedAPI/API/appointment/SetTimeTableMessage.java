/*
 * Builds a set_time_table request for up to two week days, each with a list of times, and parses
 * the reply's time_tables array into TimeTable models. The first day and its times are required.
 * The second day and its times are optional, and each is left out of the parameter map when null,
 * independently of the other. updateWithJson replaces timeTables on every call. requestEquals
 * compares the four inputs, and equals adds the parsed tables.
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

public class SetTimeTableMessage extends APIBase implements APIDefinition, Serializable {

	protected List<TimeTable> timeTables;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("time_tables")){
			throw new ParameterCheckFailException("timeTables is missing in api SetTimeTable");
		}
		JSONArray __timeTables = obj.getJSONArray("time_tables");
		// The list is assigned before parsing, so an element that fails leaves timeTables holding
		// only the earlier entries.
		timeTables = new ArrayList<TimeTable>();
		for(int i = 0; i < __timeTables.length(); i++){
			Object o = __timeTables.get(i);
			// An empty array element becomes an empty object, so the TimeTable is built from {}
			// rather than the cast throwing.
			if(o instanceof JSONArray && ((JSONArray) o).length() == 0){
				o = new JSONObject();
			}
			TimeTable __timeTables_sub = new TimeTable((JSONObject)o);
			timeTables.add(__timeTables_sub);
		}
		_response_at = new Date();
	}

	
	
	/**
	 * Pass null for weekDay2 or times2 to leave them out of the request; the lists are stored by
	 * reference.
	 */
	public SetTimeTableMessage(Integer weekDay1, List<Integer> times1, Integer weekDay2, List<Integer> times2) {
		super();
		this.weekDay1 = weekDay1;
		this.times1 = times1;
		this.weekDay2 = weekDay2;
		this.times2 = times2;
	}

	
	
	
	
	protected Integer weekDay1;
	protected List<Integer> times1;
	protected Integer weekDay2;
	protected List<Integer> times2;

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Checks run in the order weekDay1 then times1, so when both are null the exception names
		// weekDay1.
		if(weekDay1 == null){
			throw new ParameterCheckFailException("weekDay1 is null in " + getApi());
		}
		params.put("week_day1", weekDay1);		
		if(times1 == null){
			throw new ParameterCheckFailException("times1 is null in " + getApi());
		}
		params.put("times1", times1);		
		// The optional fields are checked separately, so weekDay2 can be sent without times2 or
		// the other way round; nothing here requires them to come as a pair.
		if(weekDay2 != null){
		params.put("week_day2", weekDay2);		
		}
		if(times2 != null){
		params.put("times2", times2);		
		}
		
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
		return "v2/appointment/set_time_table";
	}

	

	
	
	
	
	
	
	
	
	
	
	
	@Override
	public boolean forceHttps() {
		return false;
	}

	
	
	
	public List<TimeTable> getTimeTables(){
		return timeTables;
	}
	

	public void setWeekDay1(Integer weekDay1) {
		this.weekDay1 = weekDay1;
	}
	public void setTimes1(List<Integer> times1) {
		this.times1 = times1;
	}
	public void setWeekDay2(Integer weekDay2) {
		this.weekDay2 = weekDay2;
	}
	public void setTimes2(List<Integer> times2) {
		this.times2 = times2;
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
		if(o != null && o instanceof SetTimeTableMessage){
			SetTimeTableMessage other = (SetTimeTableMessage)o;
			
			// Fields are compared null-safely: both null counts as equal, but one null does not.
			// For example, times2 null and [] differ, even though getParams leaves out only the
			// null one.
			if((this.weekDay1 != null || other.weekDay1 == null) && (this.weekDay1 == null || this.weekDay1.equals(other.weekDay1))&&
 (this.times1 != null || other.times1 == null) && (this.times1 == null || this.times1.equals(other.times1))&&
 (this.weekDay2 != null || other.weekDay2 == null) && (this.weekDay2 == null || this.weekDay2.equals(other.weekDay2))&&
 (this.times2 != null || other.times2 == null) && (this.times2 == null || this.times2.equals(other.times2))&&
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
		if(o != null && o instanceof SetTimeTableMessage){
			SetTimeTableMessage other = (SetTimeTableMessage)o;
			
			// Only the request inputs are compared, so a message that has received time tables
			// still matches one that has not.
			if((this.weekDay1 != null || other.weekDay1 == null) && (this.weekDay1 == null || this.weekDay1.equals(other.weekDay1))&&
 (this.times1 != null || other.times1 == null) && (this.times1 == null || this.times1.equals(other.times1))&&
 (this.weekDay2 != null || other.weekDay2 == null) && (this.weekDay2 == null || this.weekDay2.equals(other.weekDay2))&&
 (this.times2 != null || other.times2 == null) && (this.times2 == null || this.times2.equals(other.times2))){
				result = true;
			}
		}
		return result;
	}


}
