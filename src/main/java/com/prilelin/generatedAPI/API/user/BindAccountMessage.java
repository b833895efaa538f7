/*
 * Builds the authenticated POST that binds a phone number or email to the account. It carries that
 * address, a verification session id, the verification code and a password. The reply carries no
 * data, so updateWithJson only records when it arrived. All four fields are required; the
 * constructor or setters fill them and getParams checks them. Unlike the other user requests here,
 * forceHttps returns true.
 */
package com.prilelin.generatedAPI.API.user;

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
* 绑定手机号或邮箱<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class BindAccountMessage extends APIBase implements APIDefinition, Serializable{
    protected String phoneOrEmail;
    protected Long verifySessionId;
    protected String verifyCode;
    protected String password;


    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// No field is read from the reply, so any JSON object is accepted.
	_response_at = new Date();
    }

    public BindAccountMessage(
                                  String param_phoneOrEmail
                                  , Long param_verifySessionId
                                  , String param_verifyCode
                                  , String param_password
                                  ){

        this.phoneOrEmail = param_phoneOrEmail;
        this.verifySessionId = param_verifySessionId;
        this.verifyCode = param_verifyCode;
        this.password = param_password;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Fields are checked in order, so when several are null the exception names the first one,
        // phoneOrEmail before verifySessionId.
        if(phoneOrEmail == null)
            throw new ParameterCheckFailException("phoneOrEmail is null in "+getApi());
        params.put("phone_or_email", phoneOrEmail);
        if(verifySessionId == null)
            throw new ParameterCheckFailException("verifySessionId is null in "+getApi());
        // The Long is placed in the map as is, not converted to text here.
        params.put("verify_session_id", verifySessionId);
        if(verifyCode == null)
            throw new ParameterCheckFailException("verifyCode is null in "+getApi());
        params.put("verify_code", verifyCode);
        if(password == null)
            throw new ParameterCheckFailException("password is null in "+getApi());
        params.put("password", password);
        return params;
    }


    /**
     * Nothing to upload; always a new empty map.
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
        return "v2/user/bind_account";
    }

    public boolean forceHttps(){
        return true;
    }

    /**
     * 手机号或邮箱
     */
    public void setPhoneOrEmail(String param_phoneOrEmail){
        // Setters change a field after construction. The null checks run only when getParams is
        // called.
        this.phoneOrEmail = param_phoneOrEmail;
    }

    /**
     * 验证码会话ID
     */
    public void setVerifySessionId(Long param_verifySessionId){
        this.verifySessionId = param_verifySessionId;
    }

    /**
     * 验证码
     */
    public void setVerifyCode(String param_verifyCode){
        this.verifyCode = param_verifyCode;
    }

    /**
     * 密码
     */
    public void setPassword(String param_password){
        this.password = param_password;
    }


    /**
     * Requires an authenticated session, like every request in this package.
     */
    public boolean needAuth(){
        return true;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    /**
     * With no response fields, equals compares exactly the four request fields that requestEquals
     * compares. The two methods give the same result.
     */
    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof BindAccountMessage)){
	    BindAccountMessage other = (BindAccountMessage)o;
	    if(((phoneOrEmail == null && other.phoneOrEmail == null) || (phoneOrEmail != null && phoneOrEmail.equals(other.phoneOrEmail)))
		    && ((verifySessionId == null && other.verifySessionId == null) || (verifySessionId != null && verifySessionId.equals(other.verifySessionId)))
		    && ((verifyCode == null && other.verifyCode == null) || (verifyCode != null && verifyCode.equals(other.verifyCode)))
		    && ((password == null && other.password == null) || (password != null && password.equals(other.password)))
		)
		result = true;
	}
	return result;
    }

    /**
     * Each field is compared null-safely. Two nulls match, so two requests still missing the same
     * fields are equal.
     */
    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof BindAccountMessage)){
	    BindAccountMessage other = (BindAccountMessage)o;
	    if(((phoneOrEmail == null && other.phoneOrEmail == null) || (phoneOrEmail != null && phoneOrEmail.equals(other.phoneOrEmail)))
		    && ((verifySessionId == null && other.verifySessionId == null) || (verifySessionId != null && verifySessionId.equals(other.verifySessionId)))
		    && ((verifyCode == null && other.verifyCode == null) || (verifyCode != null && verifyCode.equals(other.verifyCode)))
		    && ((password == null && other.password == null) || (password != null && password.equals(other.password)))
		)
		result = true;
	}
	return result;
    }
}
