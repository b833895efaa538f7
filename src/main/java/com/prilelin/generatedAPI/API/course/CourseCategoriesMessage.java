/*
 * Describes a POST call to v2/course/course_categories that requires auth and takes no parameters.
 * getParams and getFiles return empty maps. updateWithJson turns the categories array of the reply
 * into a list of CourseCategory, and getCategories returns that list. equals compares the lists,
 * while requestEquals treats every instance as the same request.
 */
package com.prilelin.generatedAPI.API.course;

import com.prilelin.generatedAPI.API.model.CourseCategory;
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

@SuppressWarnings("JavaDoc")

public class CourseCategoriesMessage extends APIBase implements APIDefinition, Serializable {

	protected List<CourseCategory> categories;

	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// A reply without categories throws and keeps the old list and _response_at.
		if(!obj.has("categories")) {
			throw new ParameterCheckFailException("categories is missing in api CourseCategories");
		}
		JSONArray __categories = obj.getJSONArray("categories");
		// Replaced before the loop, so a failure partway leaves a list holding only the entries
		// converted before it.
		this.categories = new ArrayList<>();
		for (int i = 0; i < __categories.length(); i++) {
			Object item = __categories.get(i);
			// An empty JSON array is read as an empty object, giving an empty CourseCategory. Any
			// other non-object element makes the cast below throw ClassCastException.
			if(item instanceof JSONArray && ((JSONArray)item).length() == 0) {
				item = new JSONObject();
			}
			CourseCategory __categories_sub = new CourseCategory((JSONObject) item);
			this.categories.add(__categories_sub);
		}
		this._response_at = new Date();
	}

	/**
	 * @api {post} /course/course_categories 课程阶段标签
	 * @apiName CourseCategories
	 * @apiGroup app_course
	 *
	 * @apiDescription 课程阶段标签
	 *
	 * @apiSuccess {List&lt;CourseCategory&gt;} categories categories
	 */
	public CourseCategoriesMessage() {
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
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
		String ret = "v2/course/course_categories";
		return ret;
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public List<CourseCategory> getCategories() {
		return categories;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

	@Override
	public String[] methods() {
		return new String[]{"post",};
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof CourseCategoriesMessage) {
			CourseCategoriesMessage other = (CourseCategoriesMessage) o;
	    	// Compares the lists element by element in order, each element deciding through its
	    	// own equals; two null lists are equal.
	    	if ((this.categories != null || other.categories == null) && (this.categories == null || this.categories.equals(other.categories))) {
	    		result = true;
			}
		}
	    return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if (o != null && o instanceof CourseCategoriesMessage) {
			CourseCategoriesMessage other = (CourseCategoriesMessage) o;
    		// There are no request fields, so any two instances match.
    		result = true;
		}
	    return result;
	}
}
