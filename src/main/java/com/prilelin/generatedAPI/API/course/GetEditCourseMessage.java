/*
 * Models an authenticated POST to v2/course/get_edit_course that sends one required course_id and
 * parses a single course object from the reply. updateWithJson accepts either a JSON object or an
 * empty JSON array under course, treating the array as an empty object, then builds a Course from
 * it and stamps _response_at. equals compares courseId and the parsed course, while requestEquals
 * compares courseId only.
 */
package com.prilelin.generatedAPI.API.course;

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

/**
 * 课程编辑页面
 */
public class GetEditCourseMessage extends APIBase implements APIDefinition, Serializable{

	/**
	 *{"course":"课程对象"}<br/>
	 */
	protected Course course;
	/**
	 * 返回接口返回的课程<br/>
	 */

	public Course getCourse(){
		// Null until updateWithJson has built a Course from a reply.
		return this.course;
	}
	protected Long courseId;

	/**
	 *  获取课程编辑页面所需的课程信息<br/>
	 *  需要 用户 权限
	 * @param courseId   课程id
	 */

	public GetEditCourseMessage(Long courseId){
		// Stored unchecked; getParams rejects a null courseId later.
		this.courseId = courseId;

	}
	/**
	 * 根据api定义生成请求参数的map，key是api定义中的参数名，value是对应的值<br/>
	 */
	@Override
	public Map<String, Object> getParams(){
		Map<String, Object> params = new HashMap<String, Object>();

		// A null courseId throws, and the message includes the endpoint path from getApi.
		if(courseId == null){
			throw new ParameterCheckFailException("courseId is null in " + getApi());
		}
		params.put("course_id", courseId);

		return params;
	}
	/**
	 * 根据api定义生成请求文件的map，key是api定义中的文件参数名，value是file<br/>
	 */
	@Override
	public Map<String, File> getFiles(){
		// No file parameters, so the map is always empty.
		Map<String, File> files = new HashMap<String, File>();

		return files;
	}
	/**
	 * 返回这个API类对应的URL中的API部分<br/>
	 */
	@Override
	public String api(){
		String api = getApi();
		return api;
	}
	/**
	 * 返回这个API类对应的URL中的API部分<br/>
	 */
	public static String getApi(){
		return "v2/course/get_edit_course";
	}
	/**
	 * build request时，这个API是否需要使用https<br/>
	 */

	@Override
	public boolean forceHttps() {
		return false;
	}

	/**
	 * API 预期的 HTTP 请求方式<br/>
	 */

	@Override
	public String []methods(){
		String []method = new String[1];
		method[0] = "post";
		return method;
	}

	/**
	 * API是否需要auth验证<br/>
	 */
	@Override
	public boolean needAuth(){
		// true marks this request as needing authentication.
		return true;
	}
	/**
	 * 比较两个Message是否相等的方法会将返回值一起比较<br/>
	 */

	@Override
	public boolean equals(Object obj){
		if(obj == null || !(obj instanceof GetEditCourseMessage)){
			return false;
		}
		GetEditCourseMessage other = (GetEditCourseMessage)obj;
		// The course comparison relies on Course.equals, and a null course matches only another
		// null course.
		return (((this.courseId == null && other.courseId == null) || (this.courseId != null && this.courseId.equals(other.courseId)))
&& ((this.course == null && other.course == null) || (this.course != null && this.course.equals(other.course))));
	}

	/**
	 * 比较两个Message的请求信息是否相等，比较两个请求的参数，只含义请求过程相关的信息内容<br/>
	 */

@Override
public boolean requestEquals(Object obj){
	if(obj == null || !(obj instanceof GetEditCourseMessage)){
		return false;
	}
	GetEditCourseMessage other = (GetEditCourseMessage)obj;
	// Only courseId is compared, so a parsed course never affects the result.
	return (((this.courseId == null && other.courseId == null) || (this.courseId != null && this.courseId.equals(other.courseId))));
}

	/**
	 * 从一个json对象中更新数据结构<br/>
	 */
	@Override
	public void updateWithJson(JSONObject jsonObject) throws Exception{
		if(!jsonObject.has("course")){
			throw new ParameterCheckFailException("course is missing in api GetEditCourse");
		}
		// get returns the raw value, so its type can be inspected before the cast below.
		Object _course = jsonObject.get("course");
		//空JSONArray按空JSONObject处理
		if(_course instanceof JSONArray && ((JSONArray)_course).length() == 0){
			// For example, {"course":[]} yields a Course built from an object with no keys.
			_course = new JSONObject();
		}
		// Any other value type, such as a string or a non-empty array, makes the cast throw
		// ClassCastException and leaves course unchanged.
		course = new Course((JSONObject)_course);
		// Stamped only after the Course was built successfully.
		this._response_at = new Date();
		return;
	}
	/**
	 * Assigns without a check; validation waits until getParams runs.
	 */
	public void setCourseId(Long courseId){
		this.courseId = courseId;
		return;
	}
}
