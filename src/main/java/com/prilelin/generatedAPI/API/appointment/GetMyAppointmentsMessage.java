/*
 * Requests v2/appointment/get_my_appointments with no parameters and turns the reply's
 * appointments array into a list of Appointment models. Each updateWithJson call replaces the list
 * with a new one, so results from an earlier call are not merged in. The request has no fields, so
 * requestEquals matches any two instances, while equals compares the parsed lists.
 */
package com.prilelin.generatedAPI.API.appointment;

import com.prilelin.generatedAPI.API.model.Appointment;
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

public class GetMyAppointmentsMessage extends APIBase implements APIDefinition, Serializable {

	protected List<Appointment> appointments;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("appointments")){
			throw new ParameterCheckFailException("appointments is missing in api GetMyAppointments");
		}
		// getJSONArray throws if the value is present but is not an array, so the presence check
		// above covers only the missing-key case.
		JSONArray __appointments = obj.getJSONArray("appointments");
		appointments = new ArrayList<Appointment>();
		for(int i = 0; i < __appointments.length(); i++){
			Object o = __appointments.get(i);
			// An empty array element is read as an empty object: [[], {...}] yields two
			// Appointment entries, the first built from {}.
			if(o instanceof JSONArray && ((JSONArray) o).length() == 0){
				o = new JSONObject();
			}
			Appointment __appointments_sub = new Appointment((JSONObject)o);
			appointments.add(__appointments_sub);
		}
		_response_at = new Date();
	}

	
	public GetMyAppointmentsMessage() {
		super();
	}

	
	
	

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		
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
		return "v2/appointment/get_my_appointments";
	}

	

	
	
	
	
	
	
	
	
	
	
	
	@Override
	public boolean forceHttps() {
		return false;
	}

	
	
	
	public List<Appointment> getAppointments(){
		return appointments;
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
		if(o != null && o instanceof GetMyAppointmentsMessage){
			GetMyAppointmentsMessage other = (GetMyAppointmentsMessage)o;
			
			// List equality goes element by element in order and relies on Appointment.equals, so
			// the same appointments in a different order are not equal.
			if((this.appointments != null || other.appointments == null) && (this.appointments == null || this.appointments.equals(other.appointments))
){
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if(o != null && o instanceof GetMyAppointmentsMessage){
			GetMyAppointmentsMessage other = (GetMyAppointmentsMessage)o;
			
			result = true;
		}
		return result;
	}


}
