/*
 * Models an unauthenticated POST to v2/course/get_courses that asks for one page of courses,
 * optionally limited to a category. getParams requires pageIndex and pageCount and adds
 * category_id only when categoryId is set. updateWithJson reads the reply's total_count into
 * totalCount and its courses array into courses, then stamps _response_at. Here totalCount is a
 * reply value, not an input, so it takes part in equals but not in requestEquals.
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
 * 获取分类课程
 */
public class GetCoursesMessage extends APIBase implements APIDefinition, Serializable{

	/**
	 *{"total_count":"课程总数","courses":["列表类型，元素是课程对象结构，课程列表"]}<br/>
	 */
	protected Integer totalCount;
	/**
	 * Filled by updateWithJson together with totalCount, and null before any reply is parsed.
	 */
	protected List<Course> courses;

	/**
	 * 返回接口返回的课程总数<br/>
	 */
	public Integer getTotalCount(){
		return this.totalCount;
	}

	/**
	 * 返回接口返回的课程列表<br/>
	 */
	public List<Course> getCourses(){
		return this.courses;
	}
	/**
	 * Request inputs: categoryId is optional, while getParams requires pageIndex and pageCount.
	 */
	protected Long categoryId;
	protected Integer pageIndex;
	protected Integer pageCount;

	/**
	 *  获取课程列表，返回总课数和列表<br/>
	 * @param categoryId   课程分类id，可为空
	 * @param pageIndex   页码
	 * @param pageCount   每页数量
	 */

	public GetCoursesMessage(Long categoryId, Integer pageIndex, Integer pageCount){
		this.categoryId = categoryId;

		this.pageIndex = pageIndex;

		this.pageCount = pageCount;

	}
	/**
	 * 根据api定义生成请求参数的map，key是api定义中的参数名，value是对应的值<br/>
	 */
	@Override
	public Map<String, Object> getParams(){
		Map<String, Object> params = new HashMap<String, Object>();

		// A null categoryId leaves the category_id key out of the map instead of failing or
		// sending null.
		if(categoryId != null){
			params.put("category_id", categoryId);
		}

		// pageIndex is checked before pageCount, so if both are null the exception names
		// pageIndex.
		if(pageIndex == null){
			throw new ParameterCheckFailException("pageIndex is null in " + getApi());
		}
		params.put("page_index", pageIndex);

		if(pageCount == null){
			throw new ParameterCheckFailException("pageCount is null in " + getApi());
		}
		params.put("page_count", pageCount);

		return params;
	}
	/**
	 * 根据api定义生成请求文件的map，key是api定义中的文件参数名，value是file<br/>
	 */
	@Override
	public Map<String, File> getFiles(){
		// This endpoint takes no files, so the returned map is always empty.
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
		// Returned by both api and getApi, and embedded in every ParameterCheckFailException
		// message that getParams builds.
		return "v2/course/get_courses";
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
		// false: this listing request is sent without authentication.
		return false;
	}
	/**
	 * 比较两个Message是否相等的方法会将返回值一起比较<br/>
	 */

	@Override
	public boolean equals(Object obj){
		if(obj == null || !(obj instanceof GetCoursesMessage)){
			return false;
		}
		GetCoursesMessage other = (GetCoursesMessage)obj;
		// Includes the reply fields totalCount and courses, so matching inputs alone are not
		// enough once either side has parsed a reply.
		return (((this.categoryId == null && other.categoryId == null) || (this.categoryId != null && this.categoryId.equals(other.categoryId)))
&& ((this.pageIndex == null && other.pageIndex == null) || (this.pageIndex != null && this.pageIndex.equals(other.pageIndex)))
&& ((this.pageCount == null && other.pageCount == null) || (this.pageCount != null && this.pageCount.equals(other.pageCount)))
&& ((this.totalCount == null && other.totalCount == null) || (this.totalCount != null && this.totalCount.equals(other.totalCount)))
&& ((this.courses == null && other.courses == null) || (this.courses != null && this.courses.equals(other.courses))));
	}

	/**
	 * 比较两个Message的请求信息是否相等，比较两个请求的参数，只含义请求过程相关的信息内容<br/>
	 */

@Override
public boolean requestEquals(Object obj){
	if(obj == null || !(obj instanceof GetCoursesMessage)){
		return false;
	}
	GetCoursesMessage other = (GetCoursesMessage)obj;
	// Only the three request inputs are compared.
	return (((this.categoryId == null && other.categoryId == null) || (this.categoryId != null && this.categoryId.equals(other.categoryId)))
&& ((this.pageIndex == null && other.pageIndex == null) || (this.pageIndex != null && this.pageIndex.equals(other.pageIndex)))
&& ((this.pageCount == null && other.pageCount == null) || (this.pageCount != null && this.pageCount.equals(other.pageCount))));
}

	/**
	 * 从一个json对象中更新数据结构<br/>
	 */
	@Override
	public void updateWithJson(JSONObject jsonObject) throws Exception{
		if(!jsonObject.has("total_count")){
			throw new ParameterCheckFailException("totalCount is missing in api GetCourses");
		}
		// total_count is assigned before courses is checked, so a reply that lacks courses throws
		// but leaves totalCount already updated. getInt throws JSONException when the value cannot
		// be read as an int.
		totalCount = jsonObject.getInt("total_count");
		if(!jsonObject.has("courses")){
			throw new ParameterCheckFailException("courses is missing in api GetCourses");
		}
		JSONArray _courses = jsonObject.getJSONArray("courses");
		// The list is replaced before the loop, so a failure on any element leaves a partial list
		// behind.
		courses = new ArrayList<Course>();
		for(int i = 0; i < _courses.length(); i++){
			org.json.JSONObject _courses_sub = null;
			Object tempObject= _courses.get(i);
			//如果下标对应的object是一个JSONArray并且长度为0，构造一个空JSONObject
			if(tempObject instanceof JSONArray && ((JSONArray)tempObject).length() == 0){
				// For example, a courses value of [[], {...}] yields an empty Course followed by
				// one built from the object.
				_courses_sub = new JSONObject();
			}else{
				// Any other element that is not a JSONObject makes this cast throw
				// ClassCastException.
				_courses_sub = (org.json.JSONObject)tempObject;
			}
			Course _courses_item = new Course(_courses_sub);
			courses.add(_courses_item);
		}
		// Set only after both keys have parsed successfully.
		this._response_at = new Date();
		return;
	}
	/**
	 * Setters only assign; a null page value is caught later by getParams.
	 */
	public void setCategoryId(Long categoryId){
		this.categoryId = categoryId;
		return;
	}
	public void setPageIndex(Integer pageIndex){
		this.pageIndex = pageIndex;
		return;
	}
	public void setPageCount(Integer pageCount){
		this.pageCount = pageCount;
		return;
	}
}
