/*
 * Describes one request to the v2/appointment/cancel_appointment endpoint and holds its reply. The
 * appointment id from the constructor or setter is checked in getParams and turned into the
 * appointment_id parameter. updateWithJson later fills the success flag from the response object.
 * equals compares both the request id and the reply flag, while requestEquals looks only at the
 * id, so a message for an appointment matches there whether or not it has been answered.
 */
package com.prilelin.generatedAPI.API.appointment;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelAppointmentMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * Null until updateWithJson has parsed a response; isSuccess returns it as is, so callers must
	 * handle null.
	 */
	protected Boolean success;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// A reply without the key is rejected before anything is assigned, leaving success and the
		// response time unchanged.
		if(!obj.has("success")){
			throw new ParameterCheckFailException("success is missing in api CancelAppointment");
		}
		success = parseBoolean(obj, "success");
		_response_at = new Date();
	}

	
	
	public CancelAppointmentMessage(Long appointmentId) {
		super();
		this.appointmentId = appointmentId;
	}

	
	
	
	
	protected Long appointmentId;

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The constructor and setter accept null; the check happens here, when the request is
		// built.
		if(appointmentId == null){
			throw new ParameterCheckFailException("appointmentId is null in " + getApi());
		}
		params.put("appointment_id", appointmentId);		
		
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
		return "v2/appointment/cancel_appointment";
	}

	

	
	
	
	
	
	
	
	
	
	
	
	@Override
	public boolean forceHttps() {
		return false;
	}

	
	
	
	public Boolean isSuccess(){
		return success;
	}
	

	public void setAppointmentId(Long appointmentId) {
		this.appointmentId = appointmentId;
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
		if(o != null && o instanceof CancelAppointmentMessage){
			CancelAppointmentMessage other = (CancelAppointmentMessage)o;
			
			// Each pair of clauses is a null-safe comparison in which a null field matches only a
			// null field: ids null and null match, while null and 5 do not.
			if((this.appointmentId != null || other.appointmentId == null) && (this.appointmentId == null || this.appointmentId.equals(other.appointmentId))&&
 (this.success != null || other.success == null) && (this.success == null || this.success.equals(other.success))
){
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if(o != null && o instanceof CancelAppointmentMessage){
			CancelAppointmentMessage other = (CancelAppointmentMessage)o;
			
			if((this.appointmentId != null || other.appointmentId == null) && (this.appointmentId == null || this.appointmentId.equals(other.appointmentId))){
				result = true;
			}
		}
		return result;
	}


}
