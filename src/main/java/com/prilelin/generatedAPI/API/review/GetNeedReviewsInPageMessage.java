/*
 * Builds a request for one page of calls awaiting review and reads back that page plus a total
 * count. The constructor or the two setters store the page index and page size. getParams checks
 * both and turns them into "page_index" and "page_count", while api, methods, needAuth and
 * forceHttps report the endpoint path and its options. updateWithJson then fills totalCount and
 * needReviews from the reply JSON. requestEquals compares only the two page fields.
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

public class GetNeedReviewsInPageMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * Reply data: stays null until updateWithJson reaches the array, and each such call replaces
	 * it with a new list.
	 */
	protected List<Call> needReviews;

	protected Integer totalCount;

	protected Integer pageIndex;

	protected Integer pageCount;

	/**
	 *  返回值写入
	*/
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// total_count is checked and stored before need_reviews. A reply that lacks only
		// need_reviews therefore still overwrites totalCount before the method throws, and
		// needReviews keeps its old value.
		if (!obj.has("total_count")){
			throw new ParameterCheckFailException("totalCount is missing in api GetNeedReviewsInPage");
		}
		this.totalCount = obj.getInt("total_count");
		if (!obj.has("need_reviews")){
			throw new ParameterCheckFailException("needReviews is missing in api GetNeedReviewsInPage");
		}
		JSONArray __needReviews = obj.getJSONArray("need_reviews");
		this.needReviews = new ArrayList<Call>();
		for (int i0 = 0; i0 < __needReviews.length(); i0++) {
			Object o = __needReviews.get(i0);
			// An empty JSON array in an element slot is treated as an empty object, so it yields a
			// Call built from {} instead of failing the cast below. Any other element that is not
			// an object makes that cast throw ClassCastException.
			if (o instanceof JSONArray && ((JSONArray)o).length()==0){
				o = new JSONObject();
			}
			Call __needReviews_sub = new Call((JSONObject) o);
			this.needReviews.add(__needReviews_sub);
		}
		// Reached only after every check and element has succeeded, so a failed parse leaves the
		// timestamp unchanged.
		this._response_at = new Date();
	}

	public GetNeedReviewsInPageMessage(Integer pageIndex, Integer pageCount) {
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
	}


	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// The checks run in parameter order, so when both values are null only the pageIndex error
		// is thrown. Example: pageIndex 2 and pageCount 20 give {page_index=2, page_count=20}.
		if (pageIndex == null) {
			throw new ParameterCheckFailException("pageIndex is null in " + getApi());
		}
		params.put("page_index", pageIndex);
		if (pageCount == null) {
			throw new ParameterCheckFailException("pageCount is null in " + getApi());
		}
		params.put("page_count", pageCount);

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
		return "v2/review/get_need_reviews_in_page";
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public List<Call> getNeedReviews() {
		return needReviews;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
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
		if (o0 != null && o0 instanceof GetNeedReviewsInPageMessage) {
			GetNeedReviewsInPageMessage o = (GetNeedReviewsInPageMessage) o0;
			// Includes the reply fields, so two identical requests differ here once only one of
			// them has parsed a reply.
			return
				(this.pageIndex == null ? o.pageIndex == null : this.pageIndex.equals(o.pageIndex))
				&& (this.pageCount == null ? o.pageCount == null : this.pageCount.equals(o.pageCount))
				&& (this.totalCount == null ? o.totalCount == null : this.totalCount.equals(o.totalCount))
				&& (this.needReviews == null ? o.needReviews == null : this.needReviews.equals(o.needReviews))
				;

		}
		else {
			return false;
		}

	}

	@Override
	public boolean requestEquals(Object o0) {
		if (o0 != null && o0 instanceof GetNeedReviewsInPageMessage) {
			GetNeedReviewsInPageMessage o = (GetNeedReviewsInPageMessage) o0;
			return
				(this.pageIndex == null ? o.pageIndex == null : this.pageIndex.equals(o.pageIndex))
				&& (this.pageCount == null ? o.pageCount == null : this.pageCount.equals(o.pageCount))
				;

		}
		else {
			return false;
		}
	}

}
