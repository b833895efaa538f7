/*
 * Describes a parameterless request to v2/appointment/get_appointment_settings and stores the
 * settings object from its reply. getParams and getFiles return new empty maps, and updateWithJson
 * turns the response's setting value into an AppointmentSetting. Because the request carries no
 * fields, requestEquals treats any two instances as equal, while equals also compares the parsed
 * settings.
 */
package com.prilelin.generatedAPI.API.appointment;

import com.prilelin.generatedAPI.API.model.AppointmentSetting;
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

public class GetAppointmentSettingsMessage extends APIBase implements APIDefinition, Serializable {

	protected AppointmentSetting setting;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("setting")){
			throw new ParameterCheckFailException("setting is missing in api GetAppointmentSettings");
		}
		Object o = obj.get("setting");
		// An empty JSON array standing in for the object is swapped for an empty JSONObject so the
		// cast below succeeds; any other non-object value still makes the cast throw.
		if(o instanceof JSONArray && ((JSONArray) o).length() == 0){
			o = new JSONObject();
		}
		setting = new AppointmentSetting((JSONObject)o);
		_response_at = new Date();
	}

	
	public GetAppointmentSettingsMessage() {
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
		return "v2/appointment/get_appointment_settings";
	}

	

	
	
	
	
	
	
	
	
	
	
	
	@Override
	public boolean forceHttps() {
		return false;
	}

	
	
	
	public AppointmentSetting getSetting(){
		return setting;
	}
	

	

	@Override
	public boolean needAuth() {
		// Unlike the cancel request, this one reports that no authentication is needed.
		return false;
	}

	@Override
	public String[] methods() {
		return new String[] {"post", };
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof GetAppointmentSettingsMessage){
			GetAppointmentSettingsMessage other = (GetAppointmentSettingsMessage)o;
			
			if((this.setting != null || other.setting == null) && (this.setting == null || this.setting.equals(other.setting))
){
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if(o != null && o instanceof GetAppointmentSettingsMessage){
			GetAppointmentSettingsMessage other = (GetAppointmentSettingsMessage)o;
			
			// With no request fields to compare, the type check alone decides the result.
			result = true;
		}
		return result;
	}


}
