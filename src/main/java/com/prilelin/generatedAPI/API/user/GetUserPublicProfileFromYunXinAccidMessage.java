/*
 * Builds the authenticated POST that looks up a user's public profile by a yunxinAccid string.
 * getParams sends the string under yunxin_accid after a null check. updateWithJson builds a
 * UserPublicProfile from the reply's user field, and user stays null until then. equals also
 * compares the profile, while requestEquals compares only the account string.
 */
package com.prilelin.generatedAPI.API.user;

import com.prilelin.generatedAPI.API.model.UserPublicProfile;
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
* 通过云信账号获取用户公开资料<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class GetUserPublicProfileFromYunXinAccidMessage extends APIBase implements APIDefinition, Serializable{
    /**
     * Response fields; they stay null until updateWithJson has parsed a reply.
     */
    protected UserPublicProfile user;

    /**
     * The only request field. getParams refuses to build parameters while it is null.
     */
    protected String yunxinAccid;


    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse user
	if(!_jo.has("user"))
	    throw new ParameterCheckFailException("user is missing in api GetUserPublicProfileFromYunXinAccid");
	Object temp_user = _jo.get("user");
	// An empty array arrives where an object is expected and is read as an empty object. Other
	// non-object values fail the cast.
	if(temp_user instanceof JSONArray && ((JSONArray)temp_user).length() == 0)
	    temp_user = new JSONObject();
	// Replaces the profile from any previous reply.
	user = new UserPublicProfile((JSONObject)temp_user);

	// Set only when the user field was present and parsed.
	_response_at = new Date();
    }

    public GetUserPublicProfileFromYunXinAccidMessage(
                                  String param_yunxinAccid
                                  ){

        this.yunxinAccid = param_yunxinAccid;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null string throws ParameterCheckFailException naming this request's path, before any
        // map is returned.
        if(yunxinAccid == null)
            throw new ParameterCheckFailException("yunxinAccid is null in "+getApi());
        // Sent as given. An empty string passes the check.
        params.put("yunxin_accid", yunxinAccid);
        return params;
    }


    /**
     * No files; a new empty map on each call.
     */
    public Map<String, File> getFiles(){
        Map<String, File> files = new HashMap<String, File>();
        return files;
    }
    public String api(){
        String api = getApi();
        return api;
    }

    public static String getApi(){
        return "v2/user/get_user_public_profile_from_yun_xin_accid";
    }

    public boolean forceHttps(){
        return false;
    }

    /***** Response Data Begin *****/
    public UserPublicProfile getUser(){
        return user;
    }
    /***** Response Data End *****/


    /**
     * 云信账号
     */
    public void setYunxinAccid(String param_yunxinAccid){
        this.yunxinAccid = param_yunxinAccid;
    }


    public boolean needAuth(){
        return true;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof GetUserPublicProfileFromYunXinAccidMessage)){
	    GetUserPublicProfileFromYunXinAccidMessage other = (GetUserPublicProfileFromYunXinAccidMessage)o;
	    // Null-safe: two nulls are equal, and a null never equals a value.
	    if(((yunxinAccid == null && other.yunxinAccid == null) || (yunxinAccid != null && yunxinAccid.equals(other.yunxinAccid)))
		    && ((user == null && other.user == null) || (user != null && user.equals(other.user)))
		)
		result = true;
	}
	return result;
    }

    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof GetUserPublicProfileFromYunXinAccidMessage)){
	    GetUserPublicProfileFromYunXinAccidMessage other = (GetUserPublicProfileFromYunXinAccidMessage)o;
	    // Ignores the profile, so the same lookup matches before and after its reply.
	    if(((yunxinAccid == null && other.yunxinAccid == null) || (yunxinAccid != null && yunxinAccid.equals(other.yunxinAccid)))
		)
		result = true;
	}
	return result;
    }
}
