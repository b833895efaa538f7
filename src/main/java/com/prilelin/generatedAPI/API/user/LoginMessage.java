/*
 * Describes the POST call v2/user/login, which sends credentials and device details without a
 * session and reads back a user session and a user. Request values come from the constructor or
 * the setters, and getParams checks the required ones and builds the form map. updateWithJson
 * parses the two reply objects in order, user_session first and then user, before stamping
 * _response_at. A reply that has user_session but lacks user therefore throws with userSession
 * already replaced and user unchanged. equals compares all seven request values and both reply
 * objects; requestEquals compares only the request values.
 */
package com.prilelin.generatedAPI.API.user;

import com.prilelin.generatedAPI.API.enums.ClientType;
import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserSession;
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
* 登录<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class LoginMessage extends APIBase implements APIDefinition, Serializable{
    /**
     * Response fields; they stay null until updateWithJson has parsed a reply.
     */
    protected UserSession userSession;
    /**
     * Filled only by updateWithJson; both stay null on a fresh message.
     */
    protected User user;

    /**
     * Request values. deviceSubType and languageCode are optional; the other five must be set
     * before getParams is called.
     */
    protected String phoneOrEmail;
    protected String password;
    protected DeviceType deviceType;
    protected String deviceSubType;
    protected String deviceToken;
    protected ClientType clientType;
    protected LanguageCode languageCode;


    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse userSession
	if(!_jo.has("user_session"))
	    throw new ParameterCheckFailException("userSession is missing in api Login");
	Object temp_userSession = _jo.get("user_session");
	// An empty JSON array stands for an empty object. A non-empty array or a JSON null fails the
	// cast with a ClassCastException.
	if(temp_userSession instanceof JSONArray && ((JSONArray)temp_userSession).length() == 0)
	    temp_userSession = new JSONObject();
	userSession = new UserSession((JSONObject)temp_userSession);
	// parse user
	if(!_jo.has("user"))
	    throw new ParameterCheckFailException("user is missing in api Login");
	Object temp_user = _jo.get("user");
	// The same empty-array rule as for user_session applies here.
	if(temp_user instanceof JSONArray && ((JSONArray)temp_user).length() == 0)
	    temp_user = new JSONObject();
	user = new User((JSONObject)temp_user);

	_response_at = new Date();
    }

    public LoginMessage(
                                  String param_phoneOrEmail
                                  , String param_password
                                  , DeviceType param_deviceType
                                  , String param_deviceSubType
                                  , String param_deviceToken
                                  , ClientType param_clientType
                                  , LanguageCode param_languageCode
                                  ){

        this.phoneOrEmail = param_phoneOrEmail;
        this.password = param_password;
        this.deviceType = param_deviceType;
        this.deviceSubType = param_deviceSubType;
        this.deviceToken = param_deviceToken;
        this.clientType = param_clientType;
        this.languageCode = param_languageCode;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Required values are checked in field order, and the first null one throws with its own
        // name and the endpoint. Example: with phoneOrEmail set and password null, the message is
        // "password is null in v2/user/login" and no later value is checked.
        if(phoneOrEmail == null)
            throw new ParameterCheckFailException("phoneOrEmail is null in "+getApi());
        params.put("phone_or_email", phoneOrEmail);
        if(password == null)
            throw new ParameterCheckFailException("password is null in "+getApi());
        params.put("password", password);
        if(deviceType == null)
            throw new ParameterCheckFailException("deviceType is null in "+getApi());
        // Enums are sent as their value field, not as their name.
        params.put("device_type", deviceType.value);
        // deviceSubType is optional and sits between required fields; a null here is skipped and
        // the checks go on with deviceToken.
        if(deviceSubType != null)
            params.put("device_sub_type", deviceSubType);
        if(deviceToken == null)
            throw new ParameterCheckFailException("deviceToken is null in "+getApi());
        params.put("device_token", deviceToken);
        if(clientType == null)
            throw new ParameterCheckFailException("clientType is null in "+getApi());
        params.put("client_type", clientType.value);
        // With every value set the map holds seven entries; with only the required ones it holds
        // five.
        if(languageCode != null)
            params.put("language_code", languageCode.value);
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
        return "v2/user/login";
    }

    /**
     * The password travels as a form field, and this returns true so the call goes over https even
     * though needAuth is false.
     */
    public boolean forceHttps(){
        return true;
    }

    /***** Response Data Begin *****/
    public UserSession getUserSession(){
        return userSession;
    }
    public User getUser(){
        return user;
    }
    /***** Response Data End *****/


    /**
     * 手机号或邮箱
     */
    public void setPhoneOrEmail(String param_phoneOrEmail){
        this.phoneOrEmail = param_phoneOrEmail;
    }

    /**
     * 密码
     */
    public void setPassword(String param_password){
        this.password = param_password;
    }

    /**
     * 设备类型
     */
    public void setDeviceType(DeviceType param_deviceType){
        this.deviceType = param_deviceType;
    }

    /**
     * 设备子类型
     */
    public void setDeviceSubType(String param_deviceSubType){
        this.deviceSubType = param_deviceSubType;
    }

    /**
     * 设备Token
     */
    public void setDeviceToken(String param_deviceToken){
        this.deviceToken = param_deviceToken;
    }

    /**
     * client类型
     */
    public void setClientType(ClientType param_clientType){
        this.clientType = param_clientType;
    }

    /**
     * 语言、地区
     */
    public void setLanguageCode(LanguageCode param_languageCode){
        this.languageCode = param_languageCode;
    }


    /**
     * Returns false: login is sent without the session user id and access token, and its reply is
     * what carries a userSession.
     */
    public boolean needAuth(){
        return false;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof LoginMessage)){
	    LoginMessage other = (LoginMessage)o;
	    // Also compares the parsed userSession and user. An unparsed message therefore never
	    // equals a successfully parsed one with the same request values.
	    if(((phoneOrEmail == null && other.phoneOrEmail == null) || (phoneOrEmail != null && phoneOrEmail.equals(other.phoneOrEmail)))
		    && ((password == null && other.password == null) || (password != null && password.equals(other.password)))
		    && ((deviceType == null && other.deviceType == null) || (deviceType != null && deviceType.equals(other.deviceType)))
		    && ((deviceSubType == null && other.deviceSubType == null) || (deviceSubType != null && deviceSubType.equals(other.deviceSubType)))
		    && ((deviceToken == null && other.deviceToken == null) || (deviceToken != null && deviceToken.equals(other.deviceToken)))
		    && ((clientType == null && other.clientType == null) || (clientType != null && clientType.equals(other.clientType)))
		    && ((languageCode == null && other.languageCode == null) || (languageCode != null && languageCode.equals(other.languageCode)))
		    && ((userSession == null && other.userSession == null) || (userSession != null && userSession.equals(other.userSession)))
		    && ((user == null && other.user == null) || (user != null && user.equals(other.user)))
		)
		result = true;
	}
	return result;
    }

    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof LoginMessage)){
	    LoginMessage other = (LoginMessage)o;
	    // Compares the seven request values only, so a message matches another with the same
	    // inputs whatever state their replies are in.
	    if(((phoneOrEmail == null && other.phoneOrEmail == null) || (phoneOrEmail != null && phoneOrEmail.equals(other.phoneOrEmail)))
		    && ((password == null && other.password == null) || (password != null && password.equals(other.password)))
		    && ((deviceType == null && other.deviceType == null) || (deviceType != null && deviceType.equals(other.deviceType)))
		    && ((deviceSubType == null && other.deviceSubType == null) || (deviceSubType != null && deviceSubType.equals(other.deviceSubType)))
		    && ((deviceToken == null && other.deviceToken == null) || (deviceToken != null && deviceToken.equals(other.deviceToken)))
		    && ((clientType == null && other.clientType == null) || (clientType != null && clientType.equals(other.clientType)))
		    && ((languageCode == null && other.languageCode == null) || (languageCode != null && languageCode.equals(other.languageCode)))
		)
		result = true;
	}
	return result;
    }
}
