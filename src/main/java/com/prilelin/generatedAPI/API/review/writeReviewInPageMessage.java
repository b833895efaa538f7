/*
 * Sends a call id, a score and a text content to the "v2/review/write_review_in_page" endpoint and
 * records the success flag from the reply. getParams requires all three values and maps them to
 * "call_id", "score" and "content". updateWithJson requires a "success" key and stores its value
 * through parseBoolean. requestEquals compares the three request fields, and equals adds success.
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

public class writeReviewInPageMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * Null until a reply has been parsed, so isSuccess can return null and unboxing it throws
	 * NullPointerException.
	 */
	protected Boolean success;

	protected String content;

	protected Long callId;

	/**
	 * getParams rejects only null here; it checks no range before sending the value.
	 */
	protected Integer score;

	/**
	 *  返回值写入
	*/
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// A missing key throws before anything is stored, which leaves success and _response_at
		// unchanged.
		if (!obj.has("success")){
			throw new ParameterCheckFailException("success is missing in api writeReviewInPage");
		}
		this.success = parseBoolean(obj, "success");
		this._response_at = new Date();
	}

	public writeReviewInPageMessage(Long callId, Integer score, String content) {
		this.callId = callId;
		this.score = score;
		this.content = content;
	}


	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// The checks run in order callId, score, content, and the first null one throws. Example:
		// (5L, 4, "good") gives {call_id=5, score=4, content=good}.
		if (callId == null) {
			throw new ParameterCheckFailException("callId is null in " + getApi());
		}
		params.put("call_id", callId);
		if (score == null) {
			throw new ParameterCheckFailException("score is null in " + getApi());
		}
		params.put("score", score);
		// Only null is rejected; any other string is passed through unchanged.
		if (content == null) {
			throw new ParameterCheckFailException("content is null in " + getApi());
		}
		params.put("content", content);

		return params;
	}

	@Override
	public Map<String, File> getFiles() {
		Map<String, File> files = new HashMap<>();

		return files;
	}

	@Override
	public String api() {
		String api = getApi();
		return api;
	}

	public static String getApi() {
		return "v2/review/write_review_in_page";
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

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setContent(String content) {
		this.content = content;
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
		if (o0 != null && o0 instanceof writeReviewInPageMessage) {
			writeReviewInPageMessage o = (writeReviewInPageMessage) o0;
			// Includes success, so a sent request and a fresh copy built with the same arguments
			// are not equal once only one of them holds a reply.
			return
				(this.callId == null ? o.callId == null : this.callId.equals(o.callId))
				&& (this.score == null ? o.score == null : this.score.equals(o.score))
				&& (this.content == null ? o.content == null : this.content.equals(o.content))
				&& (this.success == null ? o.success == null : this.success.equals(o.success))
				;

		}
		else {
			return false;
		}

	}

	@Override
	public boolean requestEquals(Object o0) {
		if (o0 != null && o0 instanceof writeReviewInPageMessage) {
			writeReviewInPageMessage o = (writeReviewInPageMessage) o0;
			return
				(this.callId == null ? o.callId == null : this.callId.equals(o.callId))
				&& (this.score == null ? o.score == null : this.score.equals(o.score))
				&& (this.content == null ? o.content == null : this.content.equals(o.content))
				;

		}
		else {
			return false;
		}
	}

}
