/*
 * Describes a POST call to v2/course/buy_course that requires auth and sends only a course_id.
 * After the call, updateWithJson fills course, status and user from the reply, each of which must
 * be present. equals compares the id and all three results, while requestEquals compares courseId
 * alone, so two buys of the same course count as one request.
 */
package com.prilelin.generatedAPI.API.course;

import com.prilelin.generatedAPI.API.enums.UserCourseStatus;
import com.prilelin.generatedAPI.API.model.Course;
import com.prilelin.generatedAPI.API.model.User;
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

@SuppressWarnings("JavaDoc")

public class BuyCourseMessage extends APIBase implements APIDefinition, Serializable {

	protected Course course;
	protected UserCourseStatus status;
	protected User user;
	/**
	 * The only request input; getParams refuses to build parameters while it is null.
	 */
	protected Long courseId;

	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// Keys are read in the order course, status, user, and each is stored before the next is
		// tested. A reply with course but no status keeps the new course, throws, and leaves user
		// and _response_at unchanged.
		if(!obj.has("course")) {
			throw new ParameterCheckFailException("course is missing in api BuyCourse");
		}
		{
			Object item = obj.get("course");
			// An empty JSON array is taken as an empty object, so [] still builds a Course. Any
			// other non-object value makes the cast throw ClassCastException.
			if(item instanceof JSONArray && ((JSONArray)item).length() == 0) {
				item = new JSONObject();
			}
			this.course = new Course((JSONObject) item);
		}

		if(!obj.has("status")) {
			throw new ParameterCheckFailException("status is missing in api BuyCourse");
		}
		// The JSON integer is turned into a UserCourseStatus through fromValue; getInt throws a
		// JSONException when the value can't be read as a number.
		this.status = obj.has("status") ? UserCourseStatus.fromValue(obj.getInt("status")) : null;
		if(!obj.has("user")) {
			throw new ParameterCheckFailException("user is missing in api BuyCourse");
		}
		{
			Object item = obj.get("user");
			// Same empty-array handling as for course.
			if(item instanceof JSONArray && ((JSONArray)item).length() == 0) {
				item = new JSONObject();
			}
			this.user = new User((JSONObject) item);
		}

		this._response_at = new Date();
	}

	/**
	 * @api {post} /course/buy_course 购买课程
	 * @apiName BuyCourse
	 * @apiGroup app_course
	 *
	 * @apiDescription 购买课程
	 *
	 * @apiParam {Long} course_id 课程Id
	 *
	 * @apiSuccess {Course} course course
	 * @apiSuccess {Enum} status 回复状态
	 * @apiSuccess {User} user user
	 */
	public BuyCourseMessage(Long courseId) {
		this.courseId = courseId;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// A null id throws ParameterCheckFailException, naming the endpoint path, instead of
		// sending a request without course_id.
		if (this.courseId == null) {
			throw new ParameterCheckFailException("courseId is null in " + getApi());
		}
		params.put("course_id", this.courseId);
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
		String ret = "v2/course/buy_course";
		return ret;
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public Course getCourse() {
		return course;
	}

	public UserCourseStatus getStatus() {
		return status;
	}

	public User getUser() {
		return user;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	@Override
	public boolean needAuth() {
		// Unlike the config calls, this one is marked as needing auth.
		return true;
	}

	@Override
	public String[] methods() {
		return new String[]{"post",};
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof BuyCourseMessage) {
			BuyCourseMessage other = (BuyCourseMessage) o;
	    	// Each field pair matches when both are null or the field's equals holds, so a
	    	// reply-less message never equals one that holds a reply.
	    	if ((this.courseId != null || other.courseId == null) && (this.courseId == null || this.courseId.equals(other.courseId))
    			&& (this.course != null || other.course == null) && (this.course == null || this.course.equals(other.course))
    			&& (this.status != null || other.status == null) && (this.status == null || this.status.equals(other.status))
                && (this.user != null || other.user == null) && (this.user == null || this.user.equals(other.user))) {
	    		result = true;
			}
		}
	    return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if (o != null && o instanceof BuyCourseMessage) {
			BuyCourseMessage other = (BuyCourseMessage) o;
	    	if ((this.courseId != null || other.courseId == null) && (this.courseId == null || this.courseId.equals(other.courseId))) {
	    		result = true;
			}
		}
	    return result;
	}
}
