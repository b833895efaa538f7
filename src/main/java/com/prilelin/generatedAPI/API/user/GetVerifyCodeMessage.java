/*
 * Describes the POST call v2/user/get_verify_code, which asks for a verification code for a phone
 * number or email. It needs no login but is forced onto https. The four request values come from
 * the constructor or the setters, and getParams checks them and maps them to snake_case form
 * fields. updateWithJson reads back verify_session_id, which stays null until a reply is parsed.
 * equals also compares that session id, while requestEquals ignores it, so an earlier request with
 * the same values still matches after a reply.
 */
package com.prilelin.generatedAPI.API.user;

import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.enums.VerifyCodeType;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
* 获取验证码<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class GetVerifyCodeMessage extends APIBase implements APIDefinition, Serializable{
    /**
     * Response fields; they stay null until updateWithJson has parsed a reply.
     */
    protected Long verifySessionId;

    protected String phoneOrEmail;
    protected VerifyCodeType verifyCodeType;
    protected LanguageCode languageCode;
    protected Long userId;


    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse verifySessionId
	if(!_jo.has("verify_session_id"))
	    throw new ParameterCheckFailException("verifySessionId is missing in api GetVerifyCode");
	// getLong throws a JSONException when the value cannot be read as a number, so a malformed id
	// ends the parse before _response_at is stamped.
	verifySessionId = _jo.getLong("verify_session_id");

	_response_at = new Date();
    }

    public GetVerifyCodeMessage(
                                  String param_phoneOrEmail
                                  , VerifyCodeType param_verifyCodeType
                                  , LanguageCode param_languageCode
                                  , Long param_userId
                                  ){

        this.phoneOrEmail = param_phoneOrEmail;
        this.verifyCodeType = param_verifyCodeType;
        this.languageCode = param_languageCode;
        this.userId = param_userId;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // phoneOrEmail and verifyCodeType are required and checked in that order, so with both
        // null the message names phoneOrEmail. languageCode and userId are optional and are left
        // out of the map when null.
        if(phoneOrEmail == null)
            throw new ParameterCheckFailException("phoneOrEmail is null in "+getApi());
        params.put("phone_or_email", phoneOrEmail);
        if(verifyCodeType == null)
            throw new ParameterCheckFailException("verifyCodeType is null in "+getApi());
        // Enums are sent as their value field rather than their name.
        params.put("verify_code_type", verifyCodeType.value);
        if(languageCode != null)
            params.put("language_code", languageCode.value);
        // Example: with userId 42 and no languageCode, the map holds phone_or_email,
        // verify_code_type and user_id=42.
        if(userId != null)
            params.put("user_id", userId);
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
        return "v2/user/get_verify_code";
    }

    /**
     * Returns true even though needAuth is false, so the phone or email is sent over https either
     * way.
     */
    public boolean forceHttps(){
        return true;
    }

    /***** Response Data Begin *****/
    public Long getVerifySessionId(){
        return verifySessionId;
    }
    /***** Response Data End *****/


    /**
     * 手机号或邮箱
     */
    public void setPhoneOrEmail(String param_phoneOrEmail){
        this.phoneOrEmail = param_phoneOrEmail;
    }

    /**
     * 验证码用途
     */
    public void setVerifyCodeType(VerifyCodeType param_verifyCodeType){
        this.verifyCodeType = param_verifyCodeType;
    }

    /**
     * 语言、地区
     */
    public void setLanguageCode(LanguageCode param_languageCode){
        this.languageCode = param_languageCode;
    }

    /**
     * 绑定账号时的用户ID
     */
    public void setUserId(Long param_userId){
        this.userId = param_userId;
    }


    public boolean needAuth(){
        return false;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    /**
     * A parsed and an unparsed message with equal request values are unequal here, because a null
     * verifySessionId only matches null.
     */
    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof GetVerifyCodeMessage)){
	    GetVerifyCodeMessage other = (GetVerifyCodeMessage)o;
	    if(((phoneOrEmail == null && other.phoneOrEmail == null) || (phoneOrEmail != null && phoneOrEmail.equals(other.phoneOrEmail)))
		    && ((verifyCodeType == null && other.verifyCodeType == null) || (verifyCodeType != null && verifyCodeType.equals(other.verifyCodeType)))
		    && ((languageCode == null && other.languageCode == null) || (languageCode != null && languageCode.equals(other.languageCode)))
		    && ((userId == null && other.userId == null) || (userId != null && userId.equals(other.userId)))
		    && ((verifySessionId == null && other.verifySessionId == null) || (verifySessionId != null && verifySessionId.equals(other.verifySessionId)))
		)
		result = true;
	}
	return result;
    }

    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof GetVerifyCodeMessage)){
	    GetVerifyCodeMessage other = (GetVerifyCodeMessage)o;
	    // Compares the four request values only; verifySessionId is left out because it is
	    // response data.
	    if(((phoneOrEmail == null && other.phoneOrEmail == null) || (phoneOrEmail != null && phoneOrEmail.equals(other.phoneOrEmail)))
		    && ((verifyCodeType == null && other.verifyCodeType == null) || (verifyCodeType != null && verifyCodeType.equals(other.verifyCodeType)))
		    && ((languageCode == null && other.languageCode == null) || (languageCode != null && languageCode.equals(other.languageCode)))
		    && ((userId == null && other.userId == null) || (userId != null && userId.equals(other.userId)))
		)
		result = true;
	}
	return result;
    }
}
