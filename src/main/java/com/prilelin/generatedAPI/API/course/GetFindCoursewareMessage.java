/*
 * Models one request to the v2/course/get_find_courseware endpoint and its reply. A caller builds
 * it with a courseware id, and getParams packs that id as the single courseware_id parameter.
 * After the call, updateWithJson copies the response's data string into the object and stamps the
 * response time. The endpoint is posted without auth and without files.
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
 * 找课件
 */

public class GetFindCoursewareMessage extends APIBase implements APIDefinition, Serializable {


    /**
     * Response payload; stays null until updateWithJson succeeds.
     */
    protected String data;
    /**
     * Checks for the key before reading, so a reply without data fails with
     * ParameterCheckFailException naming the endpoint and leaves data unchanged.
     */
    public void updateWithJson(JSONObject obj) throws Exception
    {
        if (!obj.has("data"))
        {
            throw new ParameterCheckFailException("data is missing in api " + "GetFindCourseware");
        }
        this.data = obj.getString("data");
        // Set only after data is stored, so the timestamp marks a reply that passed the check.
        this._response_at = new Date();
    }
    /**
     * Request input. It may be null at construction or after setCoursewareId, but getParams
     * refuses to build parameters while it is.
     */
    protected Long coursewareId ;


    public GetFindCoursewareMessage(
            Long coursewareId
    ){
        this.coursewareId = coursewareId;
    }

    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null id throws here, so no parameter map is produced without one.
        if(coursewareId==null){
            throw new ParameterCheckFailException("coursewareId is null" + " in " + getApi());
        }
        params.put("courseware_id", coursewareId);
        return params;
    }

    public Map<String, File> getFiles() {
        Map<String, File> files = new HashMap<String, File>();
        return files;
    }

    public  String api(){
        String api = getApi();
        return api;
    }

    public static String getApi(){
        return "v2/course/get_find_courseware";
    }

    public boolean forceHttps(){
        return false;
    }

    public String getData(){
        return data;
    }
    public void setCoursewareId(Long coursewareId){
        this.coursewareId = coursewareId;
    }

    @Override
    public boolean needAuth(){
        return false;
    }

    @Override
    public String[] methods(){
        return new String[]{"post"};
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof com.prilelin.generatedAPI.API.course.GetFindCoursewareMessage) {
            com.prilelin.generatedAPI.API.course.GetFindCoursewareMessage other = (com.prilelin.generatedAPI.API.course.GetFindCoursewareMessage) o;
            // Compares both the request id and the response data, with two nulls counting as
            // equal; requestEquals below compares only the id.
            return  ((this.coursewareId == null && other.coursewareId == null) || (this.coursewareId != null && this.coursewareId.equals(other.coursewareId)))
 &&  ((this.data == null && other.data == null) || (this.data != null && this.data.equals(other.data)));
  }
        return false;
    }
    @Override
    public boolean requestEquals(Object o) {
        if (o != null && o instanceof com.prilelin.generatedAPI.API.course.GetFindCoursewareMessage) {
            com.prilelin.generatedAPI.API.course.GetFindCoursewareMessage other = (com.prilelin.generatedAPI.API.course.GetFindCoursewareMessage) o;
            return  ((this.coursewareId == null && other.coursewareId == null) || (this.coursewareId != null && this.coursewareId.equals(other.coursewareId)))
  ;
        }
        return false;
    }
}
