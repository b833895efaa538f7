/*
 * Models the v2/course/my_courses request, which sends no parameters and no files but needs auth.
 * updateWithJson turns the response's user_courses array into a list of UserCourse objects, one
 * per element and in order, and then stamps the response time.
 */
package com.prilelin.generatedAPI.API.course;

import com.prilelin.generatedAPI.API.model.UserCourse;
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
 * 我的课程
 */

public class MyCoursesMessage extends APIBase implements APIDefinition, Serializable {


    /**
     * Filled only by updateWithJson; null before the first successful response.
     */
    protected List<UserCourse> userCourses;
    public void updateWithJson(JSONObject obj) throws Exception
    {
        // A reply without user_courses throws ParameterCheckFailException and leaves the previous
        // list untouched.
        if (!obj.has("user_courses"))
        {
            throw new ParameterCheckFailException("userCourses is missing in api " + "MyCourses");
        }
        JSONArray __userCourses = obj.getJSONArray("user_courses");
        // A fresh list is built on each call, so a second response replaces the list rather than
        // appending to it.
        this.userCourses = new ArrayList<UserCourse>();
        for( int i0 = 0 ; i0 < __userCourses.length() ; i0++ ) {
            Object o = __userCourses.get(i0);
            // An empty JSON array in place of an object is treated as an empty object, so [{}, []]
            // yields two UserCourse built from empty objects. Any other non-object element fails
            // the cast below with ClassCastException, leaving userCourses holding only the
            // elements parsed before it.
            if (o instanceof JSONArray && ((JSONArray)o).length() == 0)
            {
                o = new JSONObject();
            }
            UserCourse __userCourses_sub = new UserCourse((JSONObject) o);
            this.userCourses.add(__userCourses_sub);
        }
        this._response_at = new Date();
    }



    /**
     * With no request fields, the map is always empty.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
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
        return "v2/course/my_courses";
    }

    public boolean forceHttps(){
        return false;
    }

    public List<UserCourse> getUserCourses(){
        return userCourses;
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
        if (o != null && o instanceof com.prilelin.generatedAPI.API.course.MyCoursesMessage) {
            com.prilelin.generatedAPI.API.course.MyCoursesMessage other = (com.prilelin.generatedAPI.API.course.MyCoursesMessage) o;
            return  ((this.userCourses == null && other.userCourses == null) || (this.userCourses != null && this.userCourses.equals(other.userCourses)))
  ;
        }
        return false;
    }
    @Override
    public boolean requestEquals(Object o) {
        if (o != null && o instanceof com.prilelin.generatedAPI.API.course.MyCoursesMessage) {
            com.prilelin.generatedAPI.API.course.MyCoursesMessage other = (com.prilelin.generatedAPI.API.course.MyCoursesMessage) o;
            // With no request fields, any two MyCoursesMessage instances count as the same
            // request.
            return  true
  ;
        }
        return false;
    }
}
