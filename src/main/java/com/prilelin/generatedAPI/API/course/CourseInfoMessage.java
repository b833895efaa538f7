/*
 * Describes an authenticated POST call to v2/course/course_info. It sends a course id and two
 * Boolean flags, and reads back a course, its UserCourseStatus and a minute count. Setters can
 * change the three inputs between calls, and getParams checks them in order and encodes the flags
 * as 1 or 0. updateWithJson fills the three response fields of the same object. equals compares
 * all six fields, while requestEquals compares only the three inputs.
 */
package com.prilelin.generatedAPI.API.course;

import com.prilelin.generatedAPI.API.enums.UserCourseStatus;
import com.prilelin.generatedAPI.API.model.Course;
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

public class CourseInfoMessage extends APIBase implements APIDefinition, Serializable {

	protected Course course;
	/**
	 * Boxed, so it stays null until a reply with left_minutes is read.
	 */
	protected Integer leftMinutes;
	protected UserCourseStatus status;
	protected Long courseId;
	/**
	 * Both flags are boxed and must be set; getParams rejects a null flag instead of defaulting it
	 * to false.
	 */
	protected Boolean forceThisCourse;
	protected Boolean forceLatest;

	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// Keys are read in the order course, status, left_minutes, and each value is stored before
		// the next check. A reply lacking left_minutes keeps the new course and status, throws,
		// and leaves _response_at unchanged.
		if(!obj.has("course")) {
			throw new ParameterCheckFailException("course is missing in api CourseInfo");
		}
		{
			Object item = obj.get("course");
			// An empty JSON array is treated as an empty object, so [] still builds a Course. Any
			// other non-object value makes the cast throw ClassCastException.
			if(item instanceof JSONArray && ((JSONArray)item).length() == 0) {
				item = new JSONObject();
			}
			this.course = new Course((JSONObject) item);
		}

		if(!obj.has("status")) {
			throw new ParameterCheckFailException("status is missing in api CourseInfo");
		}
		// The integer status is mapped to the enum through fromValue; getInt throws a
		// JSONException if the value can't be read as a number.
		this.status = obj.has("status") ? UserCourseStatus.fromValue(obj.getInt("status")) : null;
		if(!obj.has("left_minutes")) {
			throw new ParameterCheckFailException("leftMinutes is missing in api CourseInfo");
		}
		// Autoboxed into the Integer field. A JSON value that isn't numeric makes getInt throw,
		// leaving course and status already replaced.
		this.leftMinutes = obj.getInt("left_minutes");
		this._response_at = new Date();
	}

	/**
	 * @api {post} /course/course_info 课程详情
	 * @apiName CourseInfo
	 * @apiGroup app_course
	 *
	 * @apiDescription 课程详情
	 *
	 * @apiParam {Long} course_id 课程ID
	 * @apiParam {Bool} force_this_course 强制获取对应课程
	 * @apiParam {Bool} force_latest 强制获取最新课程
	 *
	 * @apiSuccess {Course} course course
	 * @apiSuccess {Enum} status 课程状态
	 * @apiSuccess {Integer} left_minutes 剩余时长
	 */
	public CourseInfoMessage(Long courseId, Boolean forceThisCourse, Boolean forceLatest) {
		this.courseId = courseId;
		this.forceThisCourse = forceThisCourse;
		this.forceLatest = forceLatest;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// Fields are validated in the order courseId, forceThisCourse, forceLatest. The first null
		// one throws, so the exception names only that field.
		if (this.courseId == null) {
			throw new ParameterCheckFailException("courseId is null in " + getApi());
		}
		params.put("course_id", this.courseId);
		if (this.forceThisCourse == null) {
			throw new ParameterCheckFailException("forceThisCourse is null in " + getApi());
		}
		// Flags go out as integers. For example forceThisCourse true and forceLatest false give
		// force_this_course 1 and force_latest 0.
		params.put("force_this_course", this.forceThisCourse ? 1 : 0);
		if (this.forceLatest == null) {
			throw new ParameterCheckFailException("forceLatest is null in " + getApi());
		}
		params.put("force_latest", this.forceLatest ? 1 : 0);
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
		String ret = "v2/course/course_info";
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

	public Integer getLeftMinutes() {
		return leftMinutes;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public void setForceThisCourse(Boolean forceThisCourse) {
		this.forceThisCourse = forceThisCourse;
	}

	public void setForceLatest(Boolean forceLatest) {
		this.forceLatest = forceLatest;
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
		if (o != null && o instanceof CourseInfoMessage) {
			CourseInfoMessage other = (CourseInfoMessage) o;
	    	// Each pair is null-safe: both null counts as equal, one null as different, and
	    	// otherwise the field's equals decides. A reply-less message never equals one holding
	    	// a reply.
	    	if ((this.courseId != null || other.courseId == null) && (this.courseId == null || this.courseId.equals(other.courseId))
    			&& (this.forceThisCourse != null || other.forceThisCourse == null) && (this.forceThisCourse == null || this.forceThisCourse.equals(other.forceThisCourse))
    			&& (this.forceLatest != null || other.forceLatest == null) && (this.forceLatest == null || this.forceLatest.equals(other.forceLatest))
    			&& (this.course != null || other.course == null) && (this.course == null || this.course.equals(other.course))
    			&& (this.status != null || other.status == null) && (this.status == null || this.status.equals(other.status))
                && (this.leftMinutes != null || other.leftMinutes == null) && (this.leftMinutes == null || this.leftMinutes.equals(other.leftMinutes))) {
	    		result = true;
			}
		}
	    return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if (o != null && o instanceof CourseInfoMessage) {
			CourseInfoMessage other = (CourseInfoMessage) o;
	    	// Only the three inputs are compared, so the same course asked for with the same flags
	    	// counts as one request whatever was returned.
	    	if ((this.courseId != null || other.courseId == null) && (this.courseId == null || this.courseId.equals(other.courseId))
                	&&  (this.forceThisCourse != null || other.forceThisCourse == null) && (this.forceThisCourse == null || this.forceThisCourse.equals(other.forceThisCourse))
                	&&  (this.forceLatest != null || other.forceLatest == null) && (this.forceLatest == null || this.forceLatest.equals(other.forceLatest))) {
	    		result = true;
			}
		}
	    return result;
	}
}
