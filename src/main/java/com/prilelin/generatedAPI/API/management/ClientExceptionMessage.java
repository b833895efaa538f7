/*
 * Describes one authenticated POST call to the v2/management/client_exception endpoint, which
 * reports a client-side exception together with device information. Callers fill the four fields
 * through the constructor or the setters. getParams then checks them and builds the request
 * parameters, and getFiles adds no uploads. api, methods, needAuth and forceHttps supply the route
 * and transport settings. The server reply is not parsed.
 */
package com.prilelin.generatedAPI.API.management;

import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClientExceptionMessage
		extends APIBase
		implements APIDefinition, Serializable {
	
	protected String exception;
	protected String stacktrace;
	protected DeviceType deviceType;
	protected String deviceSubType;
	
	// implements updateWithJson
	public void updateWithJson(JSONObject obj)
			throws Exception {
		// The JSON body is ignored; only the arrival time of the response is stamped on the
		// inherited field.
		_response_at = new Date();
	}
	
	// constructor
	public ClientExceptionMessage(String exception, String stacktrace, DeviceType deviceType, String deviceSubType) {
		this.exception = exception;
		this.stacktrace = stacktrace;
		this.deviceType = deviceType;
		this.deviceSubType = deviceSubType;
	}
	
	// overrides getParams
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// exception and deviceType are required and throw ParameterCheckFailException when null,
		// before any map is returned. stacktrace and deviceSubType are left out of the map when
		// null rather than sent as empty values.
		if (exception == null) {
			throw new ParameterCheckFailException("exception is null in " + getApi());
		}
		params.put("exception", exception);
		if (stacktrace != null) {
			params.put("stacktrace", stacktrace);
		}
		if (deviceType == null) {
			throw new ParameterCheckFailException("deviceType is null in " + getApi());
		}
		// The enum is sent as its value field, not its name, under the snake_case key.
		params.put("device_type", deviceType.value);
		if (deviceSubType != null) {
			params.put("device_sub_type", deviceSubType);
		}
		return params;
	}
	
	// overrides getFiles
	public Map<String, File> getFiles() {
		Map<String, File> files = new HashMap<>();
		return files;
	}
	
	// overrides api
	public String api() {
		String api = getApi();
		return api;
	}
	
	/**
	 * Static so the route can be read without building an instance; api() delegates here.
	 */
	public static String getApi() {
		return "v2/management/client_exception";
	}
	
	public boolean forceHttps() {
		return false;
	}
	
	public void setException(String exception) {
		this.exception = exception;
	}
	
	public void setStacktrace(String stacktrace) {
		this.stacktrace = stacktrace;
	}
	
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setDeviceSubType(String deviceSubType) {
		this.deviceSubType = deviceSubType;
	}
	
	// overrides needAuth
	public boolean needAuth() {
		return true;
	}
	
	// overrides methods
	public String[] methods() {
		return new String[]{"post"};
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof ClientExceptionMessage) {
			ClientExceptionMessage other = (ClientExceptionMessage) o;
			// Each field pair passes only when both sides are null or the left value equals the
			// right one. With exception "E" on both sides and stacktrace null here but "S" on the
			// other side, the third clause fails and the result is false.
			if ((exception != null || other.exception == null) &&
					(exception == null || exception.equals(other.exception)) &&
					(stacktrace != null || other.stacktrace == null) &&
					(stacktrace == null || stacktrace.equals(other.stacktrace)) &&
					(deviceType != null || other.deviceType == null) &&
					(deviceType == null || deviceType.equals(other.deviceType)) &&
					(deviceSubType != null || other.deviceSubType == null) &&
					(deviceSubType == null || deviceSubType.equals(other.deviceSubType))) {
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if (o != null && o instanceof ClientExceptionMessage) {
			ClientExceptionMessage other = (ClientExceptionMessage) o;
			// Same four-field comparison as equals, so two messages with identical fields count as
			// the same request.
			if ((exception != null || other.exception == null) &&
					(exception == null || exception.equals(other.exception)) &&
					(stacktrace != null || other.stacktrace == null) &&
					(stacktrace == null || stacktrace.equals(other.stacktrace)) &&
					(deviceType != null || other.deviceType == null) &&
					(deviceType == null || deviceType.equals(other.deviceType)) &&
					(deviceSubType != null || other.deviceSubType == null) &&
					(deviceSubType == null || deviceSubType.equals(other.deviceSubType))) {
				result = true;
			}
		}
		return result;
	}
}
