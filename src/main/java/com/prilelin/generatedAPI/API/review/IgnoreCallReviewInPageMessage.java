/*
 * Sends one call id to the "v2/review/ignore_call_review_in_page" endpoint and records the success
 * flag from the reply. getParams requires callId and maps it to "call_id". updateWithJson requires
 * a "success" key and stores its value through parseBoolean. equals compares callId and success,
 * while requestEquals compares callId only.
 */
package com.prilelin.generatedAPI.API.review;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IgnoreCallReviewInPageMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * Null until a reply is parsed, so isSuccess can return null, and unboxing that result throws
	 * NullPointerException.
	 */
	protected Boolean success;

	protected Long callId;

	/**
	 *  返回值写入
	*/
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// A missing key throws before parseBoolean is reached, which leaves success and
		// _response_at unchanged.
		if (!obj.has("success")){
			throw new ParameterCheckFailException("success is missing in api IgnoreCallReviewInPage");
		}
		this.success = parseBoolean(obj, "success");
		this._response_at = new Date();
	}

	public IgnoreCallReviewInPageMessage(Long callId) {
		this.callId = callId;
	}


	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// A null id throws ParameterCheckFailException with the endpoint in the message, for
		// example "callId is null in v2/review/ignore_call_review_in_page".
		if (callId == null) {
			throw new ParameterCheckFailException("callId is null in " + getApi());
		}
		params.put("call_id", callId);

		return params;
	}

	@Override
	public Map<String, File> getFiles() {
		// This endpoint takes no uploads, so each call returns a new empty map.
		Map<String, File> files = new HashMap<>();

		return files;
	}

	@Override
	public String api() {
		String api = getApi();
		return api;
	}

	public static String getApi() {
		return "v2/review/ignore_call_review_in_page";
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public Boolean isSuccess() {
		return success;
	}

	public void setCallId(Long callId) {
		this.callId = callId;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

	@Override
	public String[] methods() {
		return new String[]{"post"};
	}

	@Override
	public boolean equals(Object o0) {
		if (o0 != null && o0 instanceof IgnoreCallReviewInPageMessage) {
			IgnoreCallReviewInPageMessage o = (IgnoreCallReviewInPageMessage) o0;
			return
				(this.callId == null ? o.callId == null : this.callId.equals(o.callId))
				&& (this.success == null ? o.success == null : this.success.equals(o.success))
				;

		}
		else {
			return false;
		}

	}

	@Override
	public boolean requestEquals(Object o0) {
		if (o0 != null && o0 instanceof IgnoreCallReviewInPageMessage) {
			IgnoreCallReviewInPageMessage o = (IgnoreCallReviewInPageMessage) o0;
			return
				(this.callId == null ? o.callId == null : this.callId.equals(o.callId))
				;

		}
		else {
			return false;
		}
	}

}
