/*
 * Sends a call id to the "v2/review/ignore_call_review" endpoint and reads back the list of calls
 * still awaiting review. getParams requires callId and maps it to "call_id". updateWithJson
 * requires a "need_reviews" array and rebuilds needReviews with one Call per element. equals
 * compares callId and the list, while requestEquals compares callId only, so two objects with the
 * same id match as requests even after they have parsed different replies.
 */
package com.prilelin.generatedAPI.API.review;

import com.prilelin.generatedAPI.API.model.Call;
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

public class IgnoreCallReviewMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * Request field, set through the constructor or setCallId. It may be null until getParams
	 * checks it.
	 */
	protected Long callId;

	/**
	 * Reply list; it stays null until the array is parsed and is replaced as a whole each time.
	 */
	protected List<Call> needReviews;

	/**
	 *  返回值写入
	*/
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if (!obj.has("need_reviews")){
			throw new ParameterCheckFailException("needReviews is missing in api IgnoreCallReview");
		}
		JSONArray __needReviews = obj.getJSONArray("need_reviews");
		this.needReviews = new ArrayList<Call>();
		for (int i0 = 0; i0 < __needReviews.length(); i0++) {
			Object o = __needReviews.get(i0);
			// An empty JSON array element becomes an empty object, so it still yields a Call. Any
			// other element that is not an object makes the cast throw ClassCastException.
			if (o instanceof JSONArray && ((JSONArray)o).length()==0){
				o = new JSONObject();
			}
			Call __needReviews_sub = new Call((JSONObject) o);
			this.needReviews.add(__needReviews_sub);
		}
		// Set only after the whole array has been converted.
		this._response_at = new Date();
	}

	public IgnoreCallReviewMessage(Long callId) {
		this.callId = callId;
	}


	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// A null id throws ParameterCheckFailException before the map is returned, for example
		// "callId is null in v2/review/ignore_call_review".
		if (callId == null) {
			throw new ParameterCheckFailException("callId is null in " + getApi());
		}
		params.put("call_id", callId);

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
		return "v2/review/ignore_call_review";
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public List<Call> getNeedReviews() {
		return needReviews;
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
		if (o0 != null && o0 instanceof IgnoreCallReviewMessage) {
			IgnoreCallReviewMessage o = (IgnoreCallReviewMessage) o0;
			return
				(this.callId == null ? o.callId == null : this.callId.equals(o.callId))
				&& (this.needReviews == null ? o.needReviews == null : this.needReviews.equals(o.needReviews))
				;

		}
		else {
			return false;
		}

	}

	@Override
	public boolean requestEquals(Object o0) {
		if (o0 != null && o0 instanceof IgnoreCallReviewMessage) {
			IgnoreCallReviewMessage o = (IgnoreCallReviewMessage) o0;
			return
				(this.callId == null ? o.callId == null : this.callId.equals(o.callId))
				;

		}
		else {
			return false;
		}
	}

}
