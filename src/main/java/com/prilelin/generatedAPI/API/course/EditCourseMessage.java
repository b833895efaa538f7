/*
 * Models one authenticated POST call to v2/course/edit_course, which names a course by courseId
 * and carries its new price, minutes, summary, pictures, thumbnails and total count. Unlike course
 * creation there is no name or category input, and all seven inputs are required, thumbnails
 * included. getParams checks them at request time and maps them to snake_case keys. updateWithJson
 * rebuilds courses from a reply object and stamps _response_at. equals also compares the parsed
 * courses, while requestEquals ignores them.
 */
package com.prilelin.generatedAPI.API.course;

import com.prilelin.generatedAPI.API.model.Course;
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

/**
 * 修改课程
 */
public class EditCourseMessage extends APIBase implements APIDefinition, Serializable{

	/**
	 *{"courses":["列表类型，元素是课程对象的结构，课程列表"]}<br/>
	 */
	protected List<Course> courses;
	/**
	 * 返回接口返回的课程列表<br/>
	 */

	public List<Course> getCourses(){
		// Null until updateWithJson runs, so it cannot be relied on before a reply has been
		// parsed.
		return this.courses;
	}
	/**
	 *  课程id<br/>
	 */
	protected Long courseId;
	/**
	 *  价格<br/>
	 */
	protected Integer price;
	/**
	 *  最终完课分钟数<br/>
	 */
	protected Integer totalMinutes;
	/**
	 *  课程简介<br/>
	 */
	protected String summary;
	/**
	 *  课程封面图片列表<br/>
	 */
	protected List<String> pictures;
	/**
	 *  课程缩略图<br/>
	 */
	protected List<String> thumbnails;
	/**
	 *  总课数量<br/>
	 */
	protected Integer totalCount;

	/**
	 *  编辑课程，编辑完成之后返回编辑好的课程列表<br/>
	 *  需要 用户 权限
	 * @param courseId   课程id
	 * @param price   价格
	 * @param totalMinutes   最终完课分钟数
	 * @param summary   课程简介
	 * @param pictures   课程封面图片列表
	 * @param thumbnails   课程缩略图
	 * @param totalCount   总课数量
	 */

	public EditCourseMessage(Long courseId, Integer price, Integer totalMinutes, String summary, List<String> pictures, List<String> thumbnails, Integer totalCount){
		// Values are stored as given with no checks. A null passes here and is only rejected when
		// getParams builds the request.
		this.courseId = courseId;

		this.price = price;

		this.totalMinutes = totalMinutes;

		this.summary = summary;

		this.pictures = pictures;

		this.thumbnails = thumbnails;

		this.totalCount = totalCount;

	}
	/**
	 * 根据api定义生成请求参数的map，key是api定义中的参数名，value是对应的值<br/>
	 */
	@Override
	public Map<String, Object> getParams(){
		// A fresh map is built on each call from the current fields. Checks run in field order, so
		// if courseId and summary are both null, the exception reports courseId.
		Map<String, Object> params = new HashMap<String, Object>();

		if(courseId == null){
			throw new ParameterCheckFailException("courseId is null in " + getApi());
		}
		// courseId is a Long and goes into the map unchanged under the course_id key.
		params.put("course_id", courseId);

		if(price == null){
			throw new ParameterCheckFailException("price is null in " + getApi());
		}
		params.put("price", price);

		if(totalMinutes == null){
			throw new ParameterCheckFailException("totalMinutes is null in " + getApi());
		}
		params.put("total_minutes", totalMinutes);

		if(summary == null){
			throw new ParameterCheckFailException("summary is null in " + getApi());
		}
		params.put("summary", summary);

		if(pictures == null){
			throw new ParameterCheckFailException("pictures is null in " + getApi());
		}
		params.put("pictures", pictures);

		// Here thumbnails is mandatory: a null list throws instead of being left out, though an
		// empty list still passes.
		if(thumbnails == null){
			throw new ParameterCheckFailException("thumbnails is null in " + getApi());
		}
		params.put("thumbnails", thumbnails);

		if(totalCount == null){
			throw new ParameterCheckFailException("totalCount is null in " + getApi());
		}
		params.put("total_count", totalCount);

		return params;
	}
	/**
	 * 根据api定义生成请求文件的map，key是api定义中的文件参数名，value是file<br/>
	 */
	@Override
	public Map<String, File> getFiles(){
		// No file parameters exist for this endpoint, so the map is always empty.
		Map<String, File> files = new HashMap<String, File>();

		return files;
	}
	/**
	 * 返回这个API类对应的URL中的API部分<br/>
	 */
	@Override
	public String api(){
		// Delegates to the static getApi so the same path string serves both the instance and the
		// exception messages in getParams.
		String api = getApi();
		return api;
	}
	/**
	 * 返回这个API类对应的URL中的API部分<br/>
	 */
	public static String getApi(){
		return "v2/course/edit_course";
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
		// post is the sole entry in the returned array.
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
		if(obj == null || !(obj instanceof EditCourseMessage)){
			return false;
		}
		EditCourseMessage other = (EditCourseMessage)obj;
		// A field pair matches when both sides are null or when equals holds. courses is compared
		// as well, so identical inputs compare unequal once only one side holds a parsed reply.
		return (((this.courseId == null && other.courseId == null) || (this.courseId != null && this.courseId.equals(other.courseId)))
&& ((this.price == null && other.price == null) || (this.price != null && this.price.equals(other.price)))
&& ((this.totalMinutes == null && other.totalMinutes == null) || (this.totalMinutes != null && this.totalMinutes.equals(other.totalMinutes)))
&& ((this.summary == null && other.summary == null) || (this.summary != null && this.summary.equals(other.summary)))
&& ((this.pictures == null && other.pictures == null) || (this.pictures != null && this.pictures.equals(other.pictures)))
&& ((this.thumbnails == null && other.thumbnails == null) || (this.thumbnails != null && this.thumbnails.equals(other.thumbnails)))
&& ((this.totalCount == null && other.totalCount == null) || (this.totalCount != null && this.totalCount.equals(other.totalCount)))
&& ((this.courses == null && other.courses == null) || (this.courses != null && this.courses.equals(other.courses))));
	}

	/**
	 * 比较两个Message的请求信息是否相等，比较两个请求的参数，只含义请求过程相关的信息内容<br/>
	 */

@Override
public boolean requestEquals(Object obj){
	if(obj == null || !(obj instanceof EditCourseMessage)){
		return false;
	}
	EditCourseMessage other = (EditCourseMessage)obj;
	// Only the seven request inputs take part here, so the parsed courses never affect the result.
	return (((this.courseId == null && other.courseId == null) || (this.courseId != null && this.courseId.equals(other.courseId)))
&& ((this.price == null && other.price == null) || (this.price != null && this.price.equals(other.price)))
&& ((this.totalMinutes == null && other.totalMinutes == null) || (this.totalMinutes != null && this.totalMinutes.equals(other.totalMinutes)))
&& ((this.summary == null && other.summary == null) || (this.summary != null && this.summary.equals(other.summary)))
&& ((this.pictures == null && other.pictures == null) || (this.pictures != null && this.pictures.equals(other.pictures)))
&& ((this.thumbnails == null && other.thumbnails == null) || (this.thumbnails != null && this.thumbnails.equals(other.thumbnails)))
&& ((this.totalCount == null && other.totalCount == null) || (this.totalCount != null && this.totalCount.equals(other.totalCount))));
}

	/**
	 * 从一个json对象中更新数据结构<br/>
	 */
	@Override
	public void updateWithJson(JSONObject jsonObject) throws Exception{
		if(!jsonObject.has("courses")){
			throw new ParameterCheckFailException("courses is missing in api EditCourse");
		}
		// getJSONArray throws JSONException if courses is present but is not an array.
		JSONArray _courses = jsonObject.getJSONArray("courses");
		// The list is replaced before the loop, so a failure partway through leaves courses
		// holding only the elements parsed so far.
		courses = new ArrayList<Course>();
		for(int i = 0; i < _courses.length(); i++){
			org.json.JSONObject _courses_sub = null;
			Object tempObject= _courses.get(i);
			//如果下标对应的object是一个JSONArray并且长度为0，构造一个空JSONObject
			if(tempObject instanceof JSONArray && ((JSONArray)tempObject).length() == 0){
				// For example, [[]] yields a single Course built from an object with no keys.
				_courses_sub = new JSONObject();
			}else{
				// Any other element that is not a JSONObject makes this cast throw
				// ClassCastException.
				_courses_sub = (org.json.JSONObject)tempObject;
			}
			Course _courses_item = new Course(_courses_sub);
			courses.add(_courses_item);
		}
		// This line is reached only when every element has parsed, so a failed parse leaves
		// _response_at unchanged.
		this._response_at = new Date();
		return;
	}
	/**
	 * Setters assign without checks; validation waits until getParams runs.
	 */
	public void setCourseId(Long courseId){
		this.courseId = courseId;
		return;
	}
	public void setPrice(Integer price){
		this.price = price;
		return;
	}
	public void setTotalMinutes(Integer totalMinutes){
		this.totalMinutes = totalMinutes;
		return;
	}
	public void setSummary(String summary){
		this.summary = summary;
		return;
	}
	public void setPictures(List<String> pictures){
		this.pictures = pictures;
		return;
	}
	public void setThumbnails(List<String> thumbnails){
		this.thumbnails = thumbnails;
		return;
	}
	public void setTotalCount(Integer totalCount){
		this.totalCount = totalCount;
		return;
	}
}
