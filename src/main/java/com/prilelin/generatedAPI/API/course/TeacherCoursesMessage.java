/*
 * Models the v2/course/teacher_courses request, which takes a teacher user id and returns that
 * teacher's courses. getParams sends the id as teacher_user_id. updateWithJson converts the
 * reply's courses array into Course objects and stamps the response time. The call is posted with
 * auth and no files. equals compares the id and the list, while requestEquals compares the id
 * alone.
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
 * 老师的课程
 */

public class TeacherCoursesMessage extends APIBase implements APIDefinition, Serializable {


    /**
     * Null until a reply is applied; every updateWithJson call builds a new list in its place.
     */
    protected List<Course> courses;
    public void updateWithJson(JSONObject obj) throws Exception
    {
        // A reply missing courses throws ParameterCheckFailException before any field changes.
        if (!obj.has("courses"))
        {
            throw new ParameterCheckFailException("courses is missing in api " + "TeacherCourses");
        }
        JSONArray __courses = obj.getJSONArray("courses");
        this.courses = new ArrayList<Course>();
        for( int i0 = 0 ; i0 < __courses.length() ; i0++ ) {
            Object o = __courses.get(i0);
            // An empty JSON array is read as an empty object, so [{}, []] gives two Course objects
            // built from {}. Any other non-object element makes the cast throw ClassCastException
            // midway, leaving courses with the elements parsed so far and no new response time.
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
     * Request input. It is not validated at construction or in setTeacherUserId; only getParams
     * checks it.
     */
    protected Long teacherUserId ;


    public TeacherCoursesMessage(
            Long teacherUserId
    ){
        this.teacherUserId = teacherUserId;
    }

    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null id throws ParameterCheckFailException with the endpoint path in its message, so
        // no incomplete request map is returned.
        if(teacherUserId==null){
            throw new ParameterCheckFailException("teacherUserId is null" + " in " + getApi());
        }
        params.put("teacher_user_id", teacherUserId);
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
        return "v2/course/teacher_courses";
    }

    public boolean forceHttps(){
        return false;
    }

    public List<Course> getCourses(){
        return courses;
    }
    public void setTeacherUserId(Long teacherUserId){
        this.teacherUserId = teacherUserId;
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
        if (o != null && o instanceof com.prilelin.generatedAPI.API.course.TeacherCoursesMessage) {
            com.prilelin.generatedAPI.API.course.TeacherCoursesMessage other = (com.prilelin.generatedAPI.API.course.TeacherCoursesMessage) o;
            // Both the id and the course list must match, and two nulls count as equal for each.
            return  ((this.teacherUserId == null && other.teacherUserId == null) || (this.teacherUserId != null && this.teacherUserId.equals(other.teacherUserId)))
 &&  ((this.courses == null && other.courses == null) || (this.courses != null && this.courses.equals(other.courses)))
;
        }
        return false;
    }
    @Override
    public boolean requestEquals(Object o) {
        if (o != null && o instanceof com.prilelin.generatedAPI.API.course.TeacherCoursesMessage) {
            com.prilelin.generatedAPI.API.course.TeacherCoursesMessage other = (com.prilelin.generatedAPI.API.course.TeacherCoursesMessage) o;
            // Only the id decides whether two requests are the same; response data is ignored.
            return  ((this.teacherUserId == null && other.teacherUserId == null) || (this.teacherUserId != null && this.teacherUserId.equals(other.teacherUserId)))
;
        }
        return false;
    }
}
