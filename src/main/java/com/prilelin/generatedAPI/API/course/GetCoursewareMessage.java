/*
 * Models an unauthenticated POST to v2/course/get_courseware that sends one required course_id and
 * reads back a single string, data. getParams rejects a null courseId. updateWithJson requires a
 * data key, stores its string and stamps _response_at.
 */
package com.prilelin.generatedAPI.API.course;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 从课程中获取课件信息
 */
public class GetCoursewareMessage extends APIBase implements APIDefinition, Serializable{

	/**
	 *{"data":"课件内容"}<br/>
	 */
	protected String data;
	/**
	 * 返回接口返回的课件内容<br/>
	 */

	public String getData(){
		// Null until updateWithJson has stored a reply.
		return this.data;
	}
	protected Long courseId;

	/**
	 *  获取课程的课件内容<br/>
	 * @param courseId   课程id
	 */

	public GetCoursewareMessage(Long courseId){
		// Stored without a check; a null courseId is rejected only when getParams runs.
		this.courseId = courseId;

	}
	/**
	 * 根据api定义生成请求参数的map，key是api定义中的参数名，value是对应的值<br/>
	 */
	@Override
	public Map<String, Object> getParams(){
		Map<String, Object> params = new HashMap<String, Object>();

		// The message embeds the endpoint path taken from getApi.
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
		return "v2/course/get_courseware";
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
		// false: this request is sent without authentication.
		return false;
	}
	/**
	 * 比较两个Message是否相等的方法会将返回值一起比较<br/>
	 */

	@Override
	public boolean equals(Object obj){
		if(obj == null || !(obj instanceof GetCoursewareMessage)){
			return false;
		}
		GetCoursewareMessage other = (GetCoursewareMessage)obj;
		// Compares courseId and the parsed data, so two messages with the same input differ once
		// only one has a reply.
		return (((this.courseId == null && other.courseId == null) || (this.courseId != null && this.courseId.equals(other.courseId)))
&& ((this.data == null && other.data == null) || (this.data != null && this.data.equals(other.data))));
	}

	/**
	 * 比较两个Message的请求信息是否相等，比较两个请求的参数，只含义请求过程相关的信息内容<br/>
	 */

@Override
public boolean requestEquals(Object obj){
	if(obj == null || !(obj instanceof GetCoursewareMessage)){
		return false;
	}
	GetCoursewareMessage other = (GetCoursewareMessage)obj;
	// Only courseId is compared, so any parsed data is ignored.
	return (((this.courseId == null && other.courseId == null) || (this.courseId != null && this.courseId.equals(other.courseId))));
}

	/**
	 * 从一个json对象中更新数据结构<br/>
	 */
	@Override
	public void updateWithJson(JSONObject jsonObject) throws Exception{
		if(!jsonObject.has("data")){
			throw new ParameterCheckFailException("data is missing in api GetCourseware");
		}
		// data is replaced only after the key check passes. A reply missing data throws before
		// this line and leaves both data and _response_at unchanged.
		data = jsonObject.getString("data");
		this._response_at = new Date();
		return;
	}
	/**
	 * Assigns without a check; getParams rejects null.
	 */
	public void setCourseId(Long courseId){
		this.courseId = courseId;
		return;
	}
}
