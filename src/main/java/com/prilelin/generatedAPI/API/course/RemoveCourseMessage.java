/*
 * Models the v2/course/remove_course request and its reply. It is built with a course id, which
 * getParams sends as course_id. The reply's courses array is turned into Course objects by
 * updateWithJson, which then stamps the response time. It is posted with auth and no files. equals
 * covers both the id and the returned list, while requestEquals covers only the id.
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
 * 删除课程
 */

public class RemoveCourseMessage extends APIBase implements APIDefinition, Serializable {


    /**
     * Null until a response is applied; each updateWithJson call replaces it wholesale.
     */
    protected List<Course> courses;
    public void updateWithJson(JSONObject obj) throws Exception
    {
        if (!obj.has("courses"))
        {
            // Thrown before the list is touched, so a reply lacking courses keeps any earlier
            // list.
            throw new ParameterCheckFailException("courses is missing in api " + "RemoveCourse");
        }
        JSONArray __courses = obj.getJSONArray("courses");
        this.courses = new ArrayList<Course>();
        for( int i0 = 0 ; i0 < __courses.length() ; i0++ ) {
            Object o = __courses.get(i0);
            // An empty JSON array stands in for an empty object, so [[]] becomes one Course built
            // from {}. Other non-object elements throw ClassCastException at the cast and leave
            // courses holding only the elements parsed before it.
            if (o instanceof JSONArray && ((JSONArray)o).length() == 0)
            {
                o = new JSONObject();
            }
            Course __courses_sub = new Course((JSONObject) o);
            this.courses.add(__courses_sub);
        }
        this._response_at = new Date();
    }
    /**
     * Request input that may be null or changed later through setCourseId; it is checked only when
     * getParams runs.
     */
    protected Long courseId ;


    public RemoveCourseMessage(
            Long courseId
    ){
        this.courseId = courseId;
    }

    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null id throws ParameterCheckFailException naming the endpoint path, so no parameter
        // map is built without it.
        if(courseId==null){
            throw new ParameterCheckFailException("courseId is null" + " in " + getApi());
        }
        params.put("course_id", courseId);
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
        return "v2/course/remove_course";
    }

    public boolean forceHttps(){
        return false;
    }

    public List<Course> getCourses(){
        return courses;
    }
    public void setCourseId(Long courseId){
        this.courseId = courseId;
    }

    @Override
    public boolean needAuth(){
        return true;
    }

    @Override
    public String[] methods(){
        return new String[]{"post"};
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof com.prilelin.generatedAPI.API.course.RemoveCourseMessage) {
            com.prilelin.generatedAPI.API.course.RemoveCourseMessage other = (com.prilelin.generatedAPI.API.course.RemoveCourseMessage) o;
            // Both fields must match, and for each field two nulls count as equal.
            return  ((this.courseId == null && other.courseId == null) || (this.courseId != null && this.courseId.equals(other.courseId)))
 &&  ((this.courses == null && other.courses == null) || (this.courses != null && this.courses.equals(other.courses)))
;
        }
        return false;
    }
    @Override
    public boolean requestEquals(Object o) {
        if (o != null && o instanceof com.prilelin.generatedAPI.API.course.RemoveCourseMessage) {
            com.prilelin.generatedAPI.API.course.RemoveCourseMessage other = (com.prilelin.generatedAPI.API.course.RemoveCourseMessage) o;
            // Ignores the returned courses, so two instances with the same id match even if only
            // one has been answered.
            return  ((this.courseId == null && other.courseId == null) || (this.courseId != null && this.courseId.equals(other.courseId)))
;
        }
        return false;
    }
}
