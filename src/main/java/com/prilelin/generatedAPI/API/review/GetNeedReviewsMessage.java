/*
 * Requests the unpaged list of calls awaiting review and stores the reply. The class has no
 * request fields, so getParams and getFiles return empty maps and requestEquals is true for any
 * two instances. updateWithJson requires a "need_reviews" array and rebuilds needReviews from it,
 * one Call per element.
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

public class GetNeedReviewsMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * Null until updateWithJson reaches the array, and replaced by a new list on each such call.
	 */
	protected List<Call> needReviews;


	/**
	 *  返回值写入
	*/
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if (!obj.has("need_reviews")){
			throw new ParameterCheckFailException("needReviews is missing in api GetNeedReviews");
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


	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();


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
		return "v2/review/get_need_reviews";
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public List<Call> getNeedReviews() {
		return needReviews;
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
		// Only the reply list is compared, so two instances that have not parsed a reply are equal
		// because both lists are null.
		if (o0 != null && o0 instanceof GetNeedReviewsMessage) {
			GetNeedReviewsMessage o = (GetNeedReviewsMessage) o0;
			return
				(this.needReviews == null ? o.needReviews == null : this.needReviews.equals(o.needReviews))
				;

		}
		else {
			return false;
		}

	}

	@Override
	public boolean requestEquals(Object o0) {
		if (o0 != null && o0 instanceof GetNeedReviewsMessage) {
			GetNeedReviewsMessage o = (GetNeedReviewsMessage) o0;
			return
				true
				;

		}
		else {
			return false;
		}
	}

}
