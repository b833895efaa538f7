/*
 * Builds and sends a third-party login request, then reads back the logged-in user and the
 * session. The request fields come from the constructor or the setters. getParams checks them and
 * turns them into the form map, and updateWithJson fills user and userSession from the response.
 * Required fields are checked only when getParams runs, not at construction or in the setters.
 * equals compares both the request and the response halves, while requestEquals compares only the
 * request half. The endpoint path is fixed, the only method listed is post, forceHttps returns
 * true and needAuth returns false.
 */
package com.prilelin.generatedAPI.API.user;

import com.prilelin.generatedAPI.API.enums.ClientType;
import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.enums.SnsType;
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
* 第三方登陆<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class ThirdPartyLoginMessage extends APIBase implements APIDefinition, Serializable{
    /**
     * Response half of the message: user and userSession stay null until updateWithJson assigns
     * them.
     */
    protected User user;
    protected UserSession userSession;

    /**
     * Request half: the constructor and setters accept null for any of these, and a missing
     * required value is only reported when getParams runs.
     */
    protected SnsType snsType;
    protected String snsUid;
    protected String snsToken;
    protected DeviceType deviceType;
    protected String deviceSubType;
    protected String deviceToken;
    protected ClientType clientType;
    protected LanguageCode languageCode;


    /**
     * Both "user_session" and "user" must be present, or ParameterCheckFailException is thrown.
     * userSession is parsed and assigned before "user" is checked, so if "user" is absent the new
     * userSession stays in place and user keeps its old value.
     */
    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse userSession
	if(!_jo.has("user_session"))
	    throw new ParameterCheckFailException("userSession is missing in api ThirdPartyLogin");
	Object temp_userSession = _jo.get("user_session");
	// An empty JSON array is accepted in place of an object and replaced by an empty JSONObject.
	// For example, "user_session": [] yields a UserSession built from {}. Any other non-object
	// value fails the cast with ClassCastException.
	if(temp_userSession instanceof JSONArray && ((JSONArray)temp_userSession).length() == 0)
	    temp_userSession = new JSONObject();
	userSession = new UserSession((JSONObject)temp_userSession);
	// parse user
	if(!_jo.has("user"))
	    throw new ParameterCheckFailException("user is missing in api ThirdPartyLogin");
	Object temp_user = _jo.get("user");
	if(temp_user instanceof JSONArray && ((JSONArray)temp_user).length() == 0)
	    temp_user = new JSONObject();
	user = new User((JSONObject)temp_user);

	// _response_at is set only after both parses succeed, so a failed parse leaves the previous
	// timestamp untouched.
	_response_at = new Date();
    }

    /**
     * Only stores the arguments; nothing is validated until getParams.
     */
    public ThirdPartyLoginMessage(
                                  SnsType param_snsType
                                  , String param_snsUid
                                  , String param_snsToken
                                  , DeviceType param_deviceType
                                  , String param_deviceSubType
                                  , String param_deviceToken
                                  , ClientType param_clientType
                                  , LanguageCode param_languageCode
                                  ){

        this.snsType = param_snsType;
        this.snsUid = param_snsUid;
        this.snsToken = param_snsToken;
        this.deviceType = param_deviceType;
        this.deviceSubType = param_deviceSubType;
        this.deviceToken = param_deviceToken;
        this.clientType = param_clientType;
        this.languageCode = param_languageCode;
    }

    /**
     * snsType, snsUid, snsToken, deviceType, deviceToken and clientType are required, and a null
     * one throws ParameterCheckFailException naming the endpoint path. deviceSubType and
     * languageCode are left out of the map when null rather than sent as null. Enums contribute
     * their value field, not the enum itself. Checks run in this order, so with both snsType and
     * deviceToken null the message names snsType.
     */
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        if(snsType == null)
            throw new ParameterCheckFailException("snsType is null in "+getApi());
        params.put("sns_type", snsType.value);
        if(snsUid == null)
            throw new ParameterCheckFailException("snsUid is null in "+getApi());
        params.put("sns_uid", snsUid);
        if(snsToken == null)
            throw new ParameterCheckFailException("snsToken is null in "+getApi());
        params.put("sns_token", snsToken);
        if(deviceType == null)
            throw new ParameterCheckFailException("deviceType is null in "+getApi());
        params.put("device_type", deviceType.value);
        if(deviceSubType != null)
            params.put("device_sub_type", deviceSubType);
        if(deviceToken == null)
            throw new ParameterCheckFailException("deviceToken is null in "+getApi());
        params.put("device_token", deviceToken);
        if(clientType == null)
            throw new ParameterCheckFailException("clientType is null in "+getApi());
        params.put("client_type", clientType.value);
        if(languageCode != null)
            params.put("language_code", languageCode.value);            return params;
    }


    /**
     * This endpoint uploads nothing, so a new empty map is returned on each call.
     */
    public Map<String, File> getFiles(){
        Map<String, File> files = new HashMap<String, File>();
        return files;
    }
    /**
     * Instance form of the static getApi, so the path is also available without an instance, as
     * getParams uses it in its error messages.
     */
    public String api(){
        String api = getApi();
        return api;
    }

    public static String getApi(){
        return "v2/user/third_party_login";
    }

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
     * 第三方登陆类型
     */
    public void setSnsType(SnsType param_snsType){
        this.snsType = param_snsType;
    }

    /**
     * 第三方交互UID
     */
    public void setSnsUid(String param_snsUid){
        this.snsUid = param_snsUid;
    }

    /**
     * 第三方交互令牌
     */
    public void setSnsToken(String param_snsToken){
        this.snsToken = param_snsToken;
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



    public boolean needAuth(){
        return false;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    /**
     * Two fields are equal when both are null or equals holds. All eight request fields plus
     * userSession and user must match, so two messages with the same request but different
     * responses are not equal.
     */
    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof ThirdPartyLoginMessage)){
	    ThirdPartyLoginMessage other = (ThirdPartyLoginMessage)o;
	    if(((snsType == null && other.snsType == null) || (snsType != null && snsType.equals(other.snsType)))
		    && ((snsUid == null && other.snsUid == null) || (snsUid != null && snsUid.equals(other.snsUid)))
		    && ((snsToken == null && other.snsToken == null) || (snsToken != null && snsToken.equals(other.snsToken)))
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

    /**
     * Same null-safe comparison as equals but limited to the eight request fields, so a parsed and
     * an unparsed message with identical parameters match.
     */
    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof ThirdPartyLoginMessage)){
	    ThirdPartyLoginMessage other = (ThirdPartyLoginMessage)o;
	    if(((snsType == null && other.snsType == null) || (snsType != null && snsType.equals(other.snsType)))
		    && ((snsUid == null && other.snsUid == null) || (snsUid != null && snsUid.equals(other.snsUid)))
		    && ((snsToken == null && other.snsToken == null) || (snsToken != null && snsToken.equals(other.snsToken)))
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
