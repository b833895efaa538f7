/*
 * Builds one authenticated POST request that adds a user to the blacklist or removes them from it.
 * getParams checks and encodes the two request fields, and updateWithJson reads the target user's
 * public profile from the reply. The request fields come from the constructor or setters, while
 * targetUser stays null until a reply is parsed. equals compares request and response fields;
 * requestEquals compares only the request fields.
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
* 加入或移出黑名单<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class AddBlacklistMessage extends APIBase implements APIDefinition, Serializable{
    /**
     * Response fields; they stay null until updateWithJson has parsed a reply.
     */
    protected UserPublicProfile targetUser;

    /**
     * Required by getParams, which sends it under target_user_id.
     */
    protected Long targetUserId;
    protected Boolean add;


    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse targetUser
	if(!_jo.has("target_user"))
	    throw new ParameterCheckFailException("targetUser is missing in api AddBlacklist");
	// An empty JSON array is accepted in place of an object and treated as an empty one. Any other
	// non-object value fails the cast with a ClassCastException.
	Object temp_targetUser = _jo.get("target_user");
	if(temp_targetUser instanceof JSONArray && ((JSONArray)temp_targetUser).length() == 0)
	    temp_targetUser = new JSONObject();
	targetUser = new UserPublicProfile((JSONObject)temp_targetUser);

	// _response_at, inherited from APIBase, is set only after parsing succeeds. A missing
	// target_user leaves it unchanged.
	_response_at = new Date();
    }

    public AddBlacklistMessage(
                                  Long param_targetUserId
                                  , Boolean param_add
                                  ){

        this.targetUserId = param_targetUserId;
        this.add = param_add;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Each field is checked before it is used, so a missing value throws
        // ParameterCheckFailException before any parameters are returned.
        if(targetUserId == null)
            throw new ParameterCheckFailException("targetUserId is null in "+getApi());
        params.put("target_user_id", targetUserId);
        if(add == null)
            throw new ParameterCheckFailException("add is null in "+getApi());
        // The flag travels as a number: true becomes 1 and false becomes 0.
        params.put("add", add ? 1 : 0);
        return params;
    }


    /**
     * Nothing is uploaded. Each call returns a new empty map.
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
        return "v2/user/add_blacklist";
    }

    public boolean forceHttps(){
        return false;
    }

    /***** Response Data Begin *****/
    public UserPublicProfile getTargetUser(){
        return targetUser;
    }
    /***** Response Data End *****/


    /**
     * 对方用户ID
     */
    public void setTargetUserId(Long param_targetUserId){
        this.targetUserId = param_targetUserId;
    }

    /**
     * true加入，false移出
     */
    public void setAdd(Boolean param_add){
        this.add = param_add;
    }


    public boolean needAuth(){
        return true;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof AddBlacklistMessage)){
	    AddBlacklistMessage other = (AddBlacklistMessage)o;
	    // Null-safe comparison of each field: two nulls count as equal, while a null and a value
	    // do not.
	    if(((targetUserId == null && other.targetUserId == null) || (targetUserId != null && targetUserId.equals(other.targetUserId)))
		    && ((add == null && other.add == null) || (add != null && add.equals(other.add)))
		    && ((targetUser == null && other.targetUser == null) || (targetUser != null && targetUser.equals(other.targetUser)))
		)
		result = true;
	}
	return result;
    }

    /**
     * Leaves out targetUser, so the same request compares equal before and after its reply is
     * parsed.
     */
    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof AddBlacklistMessage)){
	    AddBlacklistMessage other = (AddBlacklistMessage)o;
	    if(((targetUserId == null && other.targetUserId == null) || (targetUserId != null && targetUserId.equals(other.targetUserId)))
		    && ((add == null && other.add == null) || (add != null && add.equals(other.add)))
		)
		result = true;
	}
	return result;
    }
}
