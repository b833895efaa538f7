/*
 * Builds the authenticated POST that uploads a voice introduction file. The file travels through
 * getFiles under the key sound, with no form fields. The reply's user object is parsed into a
 * User, which is null until then. equals also compares that User; requestEquals looks only at the
 * file.
 */
package com.prilelin.generatedAPI.API.user;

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

/**
* 修改语音介绍<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class ChangeSoundMessage extends APIBase implements APIDefinition, Serializable{
    /**
     * Response fields; they stay null until updateWithJson has parsed a reply.
     */
    protected User user;

    /**
     * The audio file to upload. Unlike text parameters, nothing checks it for null before sending.
     */
    protected File sound;


    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse user
	if(!_jo.has("user"))
	    throw new ParameterCheckFailException("user is missing in api ChangeSound");
	Object temp_user = _jo.get("user");
	// Treats an empty array as an empty object. Any other non-object value throws
	// ClassCastException.
	if(temp_user instanceof JSONArray && ((JSONArray)temp_user).length() == 0)
	    temp_user = new JSONObject();
	// Overwrites the user from any earlier reply.
	user = new User((JSONObject)temp_user);

	_response_at = new Date();
    }

    public ChangeSoundMessage(
                                  File param_sound
                                  ){

        this.sound = param_sound;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // No form fields; only the file is sent.
        return params;
    }


    public Map<String, File> getFiles(){
        Map<String, File> files = new HashMap<String, File>();
        // Placed in the map even when null.
        files.put("sound", sound);
        return files;
    }
    public String api(){
        String api = getApi();
        return api;
    }

    public static String getApi(){
        return "v2/user/change_sound";
    }

    public boolean forceHttps(){
        return false;
    }

    /***** Response Data Begin *****/
    public User getUser(){
        return user;
    }
    /***** Response Data End *****/


    /**
     * 语音文件
     */
    public void setSound(File param_sound){
        this.sound = param_sound;
    }


    public boolean needAuth(){
        return true;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof ChangeSoundMessage)){
	    ChangeSoundMessage other = (ChangeSoundMessage)o;
	    // Files are matched by path, as File.equals defines it, and not by content.
	    if(((sound == null && other.sound == null) || (sound != null && sound.equals(other.sound)))
		    && ((user == null && other.user == null) || (user != null && user.equals(other.user)))
		)
		result = true;
	}
	return result;
    }

    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof ChangeSoundMessage)){
	    ChangeSoundMessage other = (ChangeSoundMessage)o;
	    // Uses only the file, so parsing a reply does not change the result.
	    if(((sound == null && other.sound == null) || (sound != null && sound.equals(other.sound)))
		)
		result = true;
	}
	return result;
    }
}
