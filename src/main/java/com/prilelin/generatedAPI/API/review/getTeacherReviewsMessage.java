/*
 * Builds a request for one page of Review objects filtered by teacherUserId, and reads back that
 * page together with a total count. The constructor or the setters supply the id, page index and
 * page size. getParams checks all three and maps them to "teacher_user_id", "page_index" and
 * "page_count". updateWithJson fills totalCount and reviews from the reply. equals covers all five
 * fields, and requestEquals covers only the three request fields.
 */
package com.prilelin.generatedAPI.API.review;

import com.prilelin.generatedAPI.API.model.Review;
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

public class getTeacherReviewsMessage extends APIBase implements APIDefinition, Serializable {

	protected List<Review> reviews;

	protected Long teacherUserId;

	/**
	 * Reply field read from "total_count"; it is null until a reply has been parsed.
	 */
	protected Integer totalCount;

	protected Integer pageCount;

	protected Integer pageIndex;

	/**
	 *  返回值写入
	*/
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// total_count is validated and stored before reviews. A reply that lacks only reviews
		// therefore updates totalCount and then throws, leaving the previous list in place.
		if (!obj.has("total_count")){
			throw new ParameterCheckFailException("totalCount is missing in api getTeacherReviews");
		}
		this.totalCount = obj.getInt("total_count");
		if (!obj.has("reviews")){
			throw new ParameterCheckFailException("reviews is missing in api getTeacherReviews");
		}
		JSONArray __reviews = obj.getJSONArray("reviews");
		this.reviews = new ArrayList<Review>();
		for (int i0 = 0; i0 < __reviews.length(); i0++) {
			Object o = __reviews.get(i0);
			// An empty JSON array element is read as an empty object, so it yields a Review built
			// from {}. Any other element that is not an object makes the cast throw
			// ClassCastException.
			if (o instanceof JSONArray && ((JSONArray)o).length()==0){
				o = new JSONObject();
			}
			Review __reviews_sub = new Review((JSONObject) o);
			this.reviews.add(__reviews_sub);
		}
		// Reached only once every element has converted, so a failure leaves the previous
		// timestamp in place.
		this._response_at = new Date();
	}

	/**
	 * pageIndex comes before pageCount here. Both are Integer, so passing them in swapped order
	 * compiles without error and sends the wrong page.
	 */
	public getTeacherReviewsMessage(Long teacherUserId, Integer pageIndex, Integer pageCount) {
		this.teacherUserId = teacherUserId;
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
	}


	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// Checks run in the order id, index, size, and the first null one throws. Example: (7L, 0,
		// 10) gives {teacher_user_id=7, page_index=0, page_count=10}.
		if (teacherUserId == null) {
			throw new ParameterCheckFailException("teacherUserId is null in " + getApi());
		}
		params.put("teacher_user_id", teacherUserId);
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
		Map<String, File> files = new HashMap<>();

		return files;
	}

	@Override
	public String api() {
		String api = getApi();
		return api;
	}

	public static String getApi() {
		return "v2/review/get_teacher_reviews";
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public List<Review> getReviews() {
		return reviews;
	}

	public void setTeacherUserId(Long teacherUserId) {
		this.teacherUserId = teacherUserId;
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
		if (o0 != null && o0 instanceof getTeacherReviewsMessage) {
			getTeacherReviewsMessage o = (getTeacherReviewsMessage) o0;
			// Nulls match only nulls. The reviews list is compared with List.equals, element by
			// element through Review.equals.
			return
				(this.teacherUserId == null ? o.teacherUserId == null : this.teacherUserId.equals(o.teacherUserId))
				&& (this.pageIndex == null ? o.pageIndex == null : this.pageIndex.equals(o.pageIndex))
				&& (this.pageCount == null ? o.pageCount == null : this.pageCount.equals(o.pageCount))
				&& (this.totalCount == null ? o.totalCount == null : this.totalCount.equals(o.totalCount))
				&& (this.reviews == null ? o.reviews == null : this.reviews.equals(o.reviews))
				;

		}
		else {
			return false;
		}

	}

	@Override
	public boolean requestEquals(Object o0) {
		if (o0 != null && o0 instanceof getTeacherReviewsMessage) {
			getTeacherReviewsMessage o = (getTeacherReviewsMessage) o0;
			// Leaves out totalCount and reviews, so two objects built with the same arguments
			// match here whatever replies they have parsed.
			return
				(this.teacherUserId == null ? o.teacherUserId == null : this.teacherUserId.equals(o.teacherUserId))
				&& (this.pageIndex == null ? o.pageIndex == null : this.pageIndex.equals(o.pageIndex))
				&& (this.pageCount == null ? o.pageCount == null : this.pageCount.equals(o.pageCount))
				;

		}
		else {
			return false;
		}
	}

}
