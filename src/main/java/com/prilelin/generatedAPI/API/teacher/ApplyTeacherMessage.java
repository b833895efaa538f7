/*
 * Builds an authenticated POST to the teacher-application endpoint from six profile fields and
 * reads back a single User object from the reply. getParams validates and converts the fields,
 * turning the birthday into whole seconds and the country into its enum's value field.
 * updateWithJson handles the reply's user entry and stamps the response time. equals covers the
 * request fields plus the parsed user. requestEquals leaves the user out, so two applications with
 * the same inputs match whether or not a reply has been parsed.
 */
package com.prilelin.generatedAPI.API.teacher;

import com.prilelin.generatedAPI.API.enums.Country;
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

public class ApplyTeacherMessage extends APIBase implements APIDefinition, Serializable
{
    /**
     * Reply data; it stays null until updateWithJson succeeds, while the six fields below are the
     * request.
     */
    protected User user;
    protected String portrait;
    protected String name;
    protected Date birthday;
    protected Country country;
    protected String sound;
    protected String summary;
    @Override
    public void updateWithJson(final JSONObject json_obj) throws Exception {
        if(!json_obj.has("user")) throw new ParameterCheckFailException("user is missing in api ApplyTeacher");
        // Read as a plain Object because the reply may carry either an object or an empty array
        // here.
        Object jsonArray_user_0 = json_obj.get("user");
        // An empty array is treated as an empty object, so User gets {} instead of a cast failure.
        // A non-empty array or a scalar still fails the cast on the next step with
        // ClassCastException.
        if(jsonArray_user_0 instanceof JSONArray && ((JSONArray)jsonArray_user_0).length()==0) {
            jsonArray_user_0 =new JSONObject();
        }
        this.user = new User((JSONObject) jsonArray_user_0);
        // Set last, so the timestamp changes only when the user was parsed without throwing.
        this._response_at = new Date();
    }
    /**
     * No checks happen here. Nulls are caught later in getParams, and the setters can fill or
     * replace any field before then.
     */
    public ApplyTeacherMessage(final String portrait, final String name, final Date birthday, final Country country, final String sound, final String summary) {
        this.portrait = portrait;
        this.name = name;
        this.birthday = birthday;
        this.country = country;
        this.sound = sound;
        this.summary = summary;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Fields are checked in declaration order and the first null throws. The exception names
        // only that field, even if later fields are also null.
        if(this.portrait==null)throw new ParameterCheckFailException("portrait is null in "+getApi());
        params.put("portrait", this.portrait);
        if(this.name==null)throw new ParameterCheckFailException("name is null in "+getApi());
        params.put("name", this.name);
        if(this.birthday==null)throw new ParameterCheckFailException("birthday is null in "+getApi());
        // Date holds milliseconds, and long division by 1000 drops the remainder. For example, a
        // getTime() of 86400999 is sent as 86400.
        params.put("birthday", this.birthday.getTime()/1000);
        if(this.country==null)throw new ParameterCheckFailException("country is null in "+getApi());
        // The Country's value field is sent rather than the enum constant itself.
        params.put("country", this.country.value);
        if(this.sound==null)throw new ParameterCheckFailException("sound is null in "+getApi());
        params.put("sound", this.sound);
        if(this.summary==null)throw new ParameterCheckFailException("summary is null in "+getApi());
        params.put("summary", this.summary);
        return params;
    }
    @Override
    public Map<String, File> getFiles() {
        // Returns a new empty map on every call, so this request carries no files, only the fields
        // from getParams.
        Map<String, File> files = new HashMap<>();
        return files;
    }
    @Override
    public String api() {
        final String api;api = getApi();
        return api;
    }
    public static String getApi() {
        return "v2/teacher/apply_teacher";
    }
    @Override
    public boolean forceHttps() {
        return false;
    }
    public User getUser() {
        return this.user;
    }
    public void setPortrait(final String Portrait) {
        this.portrait = Portrait;
    }
    public void setName(final String Name) {
        this.name = Name;
    }
    public void setBirthday(final Date Birthday) {
        this.birthday = Birthday;
    }
    public void setCountry(final Country Country) {
        this.country = Country;
    }
    public void setSound(final String Sound) {
        this.sound = Sound;
    }
    public void setSummary(final String Summary) {
        this.summary = Summary;
    }
    @Override
    public boolean needAuth() {
        return true;
    }
    @Override
    public String[] methods() {
        return new String[]{"post"};
    }
    @Override
    public boolean equals(Object other) {
        boolean ret = false;
        if (other != null && other instanceof ApplyTeacherMessage) {
            ApplyTeacherMessage o = (ApplyTeacherMessage) other;
            // Each field uses the same two-clause rule: both null matches, null against non-null
            // fails, and otherwise the field's own equals decides. The last clause also compares
            // reply data through User's equals.
            if ((this.portrait != null || o.portrait == null)&&(this.portrait == null || this.portrait.equals(o.portrait))
                    &&(this.name != null || o.name == null)&&(this.name == null || this.name.equals(o.name))
                    &&(this.birthday != null || o.birthday == null)&&(this.birthday == null || this.birthday.equals(o.birthday))
                    &&(this.country != null || o.country == null)&&(this.country == null || this.country.equals(o.country))
                    &&(this.sound != null || o.sound == null)&&(this.sound == null || this.sound.equals(o.sound))
                    &&(this.summary != null || o.summary == null)&&(this.summary == null || this.summary.equals(o.summary))
                    &&(this.user != null || o.user == null)&&(this.user == null || this.user.equals(o.user))) ret = true;
        }
        return ret;
    }
    @Override
    public boolean requestEquals(Object other) {
        boolean ret = false;
        if (other != null && other instanceof ApplyTeacherMessage) {
            ApplyTeacherMessage o = (ApplyTeacherMessage) other;
            // Same rule as equals but without the user field, so the comparison uses only what
            // getParams would send.
            if ((this.portrait != null || o.portrait == null)&&(this.portrait == null || this.portrait.equals(o.portrait))
                    &&(this.name != null || o.name == null)&&(this.name == null || this.name.equals(o.name))
                    &&(this.birthday != null || o.birthday == null)&&(this.birthday == null || this.birthday.equals(o.birthday))
                    &&(this.country != null || o.country == null)&&(this.country == null || this.country.equals(o.country))
                    &&(this.sound != null || o.sound == null)&&(this.sound == null || this.sound.equals(o.sound))
                    &&(this.summary != null || o.summary == null)&&(this.summary == null || this.summary.equals(o.summary))) ret = true;
        }
        return ret;
    }
}
