/*
 * Builds a make_appointment request from a time table id, a date and a time value, and parses the
 * created appointment from the reply. All three request fields are required. getParams checks them
 * in the order timeTableId, date, time, so the exception names the first one that is null. The
 * date is sent as whole seconds rather than milliseconds. equals covers the three inputs plus the
 * reply's appointment, whereas requestEquals ignores the appointment and so can compare a sent
 * request with an unsent one.
 */
package com.prilelin.generatedAPI.API.appointment;

import com.prilelin.generatedAPI.API.model.Appointment;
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

public class MakeAppointmentMessage extends APIBase implements APIDefinition, Serializable {

	protected Appointment appointment;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("appointment")){
			throw new ParameterCheckFailException("appointment is missing in api MakeAppointment");
		}
		Object o = obj.get("appointment");
		// An empty array in place of the appointment object is treated as an empty object, so the
		// Appointment is built from {} instead of the cast failing.
		if(o instanceof JSONArray && ((JSONArray) o).length() == 0){
			o = new JSONObject();
		}
		// Assigned only after the key check passes; a missing key leaves any earlier appointment
		// in place.
		appointment = new Appointment((JSONObject)o);
		_response_at = new Date();
	}

	
	
	public MakeAppointmentMessage(Long timeTableId, Date date, Integer time) {
		super();
		this.timeTableId = timeTableId;
		this.date = date;
		this.time = time;
	}

	
	
	
	
	protected Long timeTableId;
	protected Date date;
	protected Integer time;

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		if(timeTableId == null){
			throw new ParameterCheckFailException("timeTableId is null in " + getApi());
		}
		params.put("time_table_id", timeTableId);		
		if(date == null){
			throw new ParameterCheckFailException("date is null in " + getApi());
		}
		// Milliseconds since the epoch are integer-divided by 1000, dropping the fraction: 1700999
		// ms is sent as 1700. equals still compares full Date values, so two dates within the same
		// second differ there but yield the same parameter.
		params.put("date", date.getTime() / 1000);
		if(time == null){
			throw new ParameterCheckFailException("time is null in " + getApi());
		}
		// time is passed through unchanged; no range check is made here.
		params.put("time", time);		
		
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
		return "v2/appointment/make_appointment";
	}

	

	
	
	
	
	
	
	
	
	
	
	
	@Override
	public boolean forceHttps() {
		return false;
	}

	
	
	
	public Appointment getAppointment(){
		return appointment;
	}
	

	public void setTimeTableId(Long timeTableId) {
		this.timeTableId = timeTableId;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public void setTime(Integer time) {
		this.time = time;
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
		if(o != null && o instanceof MakeAppointmentMessage){
			MakeAppointmentMessage other = (MakeAppointmentMessage)o;
			
			if((this.timeTableId != null || other.timeTableId == null) && (this.timeTableId == null || this.timeTableId.equals(other.timeTableId))&&
 (this.date != null || other.date == null) && (this.date == null || this.date.equals(other.date))&&
 (this.time != null || other.time == null) && (this.time == null || this.time.equals(other.time))&&
 (this.appointment != null || other.appointment == null) && (this.appointment == null || this.appointment.equals(other.appointment))
){
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if(o != null && o instanceof MakeAppointmentMessage){
			MakeAppointmentMessage other = (MakeAppointmentMessage)o;
			
			if((this.timeTableId != null || other.timeTableId == null) && (this.timeTableId == null || this.timeTableId.equals(other.timeTableId))&&
 (this.date != null || other.date == null) && (this.date == null || this.date.equals(other.date))&&
 (this.time != null || other.time == null) && (this.time == null || this.time.equals(other.time))){
				result = true;
			}
		}
		return result;
	}


}
