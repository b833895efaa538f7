/*
 * Describes the authenticated POST call v2/user/get_user_public_profile, which sends one target
 * user id and reads back one profile. The constructor or setTargetUserId fills the request side,
 * and getParams turns it into form fields. The reply's response object goes to updateWithJson,
 * which fills user and stamps _response_at, so getUser returns null until a reply has been parsed.
 * equals compares both the request and the response fields. requestEquals compares only the target
 * id, so two messages asking for the same user match even when only one of them has a reply.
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
* 获取用户公开资料<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class GetUserPublicProfileMessage extends APIBase implements APIDefinition, Serializable{
    /**
     * Response fields; they stay null until updateWithJson has parsed a reply.
     */
    protected UserPublicProfile user;

    protected Long targetUserId;


    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse user
	if(!_jo.has("user"))
	    throw new ParameterCheckFailException("user is missing in api GetUserPublicProfile");
	Object temp_user = _jo.get("user");
	// An empty JSON array is read as an empty profile object. Any other array, or a JSON null,
	// fails the cast below with a ClassCastException.
	if(temp_user instanceof JSONArray && ((JSONArray)temp_user).length() == 0)
	    temp_user = new JSONObject();
	user = new UserPublicProfile((JSONObject)temp_user);

	_response_at = new Date();
    }

    public GetUserPublicProfileMessage(
                                  Long param_targetUserId
                                  ){

        this.targetUserId = param_targetUserId;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id is required: a null id throws here before anything is put in the map. A set id
        // goes out under the key target_user_id.
        if(targetUserId == null)
            throw new ParameterCheckFailException("targetUserId is null in "+getApi());
        params.put("target_user_id", targetUserId);
        return params;
    }


    public Map<String, File> getFiles(){
        Map<String, File> files = new HashMap<String, File>();
        return files;
    }
    public String api(){
        String api = getApi();
        return api;
    }

    public static String getApi(){
        return "v2/user/get_user_public_profile";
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
     * 用户ID
     */
    public void setTargetUserId(Long param_targetUserId){
        this.targetUserId = param_targetUserId;
    }


    public boolean needAuth(){
        return true;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof GetUserPublicProfileMessage)){
	    GetUserPublicProfileMessage other = (GetUserPublicProfileMessage)o;
	    // The comparison is null-safe field by field: two nulls match, and a set value must equal
	    // the other's.
	    if(((targetUserId == null && other.targetUserId == null) || (targetUserId != null && targetUserId.equals(other.targetUserId)))
		    && ((user == null && other.user == null) || (user != null && user.equals(other.user)))
		)
		result = true;
	}
	return result;
    }

    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof GetUserPublicProfileMessage)){
	    GetUserPublicProfileMessage other = (GetUserPublicProfileMessage)o;
	    if(((targetUserId == null && other.targetUserId == null) || (targetUserId != null && targetUserId.equals(other.targetUserId)))
		)
		result = true;
	}
	return result;
    }
}
