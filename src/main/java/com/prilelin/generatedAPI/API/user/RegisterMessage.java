/*
 * Describes one call to the v2/user/register endpoint. The constructor or the setters fill nine
 * request inputs, getParams checks them and turns them into a snake_case parameter map, and
 * updateWithJson then parses the response into a User and a UserSession. Inputs and outputs live
 * on the same object, so one instance carries a call from request to result. equals compares
 * inputs and outputs, while requestEquals compares inputs only, so two instances can be matched as
 * the same call whether or not a response has arrived.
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

public class RegisterMessage extends APIBase implements APIDefinition,Serializable
{


	//output
	protected User user;
	/**
	 * Output fields stay null until updateWithJson succeeds. getParams and requestEquals ignore
	 * them, but equals counts them.
	 */
	protected UserSession userSession;
	
	/**
	 * Reads user_session first and user second, so a response missing both reports user_session.
	 * If only user is missing, userSession has already been replaced when the exception leaves,
	 * while user and _response_at keep their old values.
	 */
	@Override
	public void updateWithJson(JSONObject obj) throws Exception
	{
		if(!obj.has("user_session"))
		{
			throw new ParameterCheckFailException("userSession is missing in api Register");
		}
		Object tmpData1 = obj.get("user_session");
		// An empty JSON array counts as an empty object here and becomes a new JSONObject, so the
		// model constructor still gets an object. Any other non-object value, such as a non-empty
		// array or a string, fails the cast below with a ClassCastException.
		if(tmpData1 instanceof JSONArray && ((JSONArray)tmpData1).length()==0)
		{
			tmpData1 = new JSONObject();
		}
		this.userSession = new UserSession((JSONObject)tmpData1);
		
		if(!obj.has("user"))
		{
			throw new ParameterCheckFailException("user is missing in api Register");
		}
		Object tmpData2 = obj.get("user");
		// Same empty-array rule as for user_session above.
		if(tmpData2 instanceof JSONArray && ((JSONArray)tmpData2).length()==0)
		{
			tmpData2 = new JSONObject();
		}
		this.user = new User((JSONObject)tmpData2);
		
		//update response date
		this._response_at = new Date();
	};


	/**
	 * Request inputs. All except deviceSubType and languageCode must be non-null by the time
	 * getParams runs, or it throws.
	 */
	protected String phoneOrEmail;
	protected String password;
	protected Long verifySessionId;
	protected String verifyCode;
	protected DeviceType deviceType;
	protected String deviceSubType;
	protected String deviceToken;
	protected ClientType clientType;
	protected LanguageCode languageCode;


	/**
	 * Stores the arguments exactly as given with no checks. Nulls are accepted here and rejected
	 * only later by getParams, so a caller can still repair a field through the setters before
	 * then.
	 */
	public RegisterMessage(
		String phoneOrEmail,
		String password,
		Long verifySessionId,
		String verifyCode,
		DeviceType deviceType,
		String deviceSubType,
		String deviceToken,
		ClientType clientType,
		LanguageCode languageCode
	) 
	{
		this.phoneOrEmail = phoneOrEmail;
		this.password = password;
		this.verifySessionId = verifySessionId;
		this.verifyCode = verifyCode;
		this.deviceType = deviceType;
		this.deviceSubType = deviceSubType;
		this.deviceToken = deviceToken;
		this.clientType = clientType;
		this.languageCode = languageCode;
	}

	/**
	 * Builds a new map on each call and checks fields in declaration order. At the first required
	 * field that is null it throws ParameterCheckFailException, which must be unchecked since no
	 * throws clause is declared, and the message names the endpoint path. For example, if password
	 * and deviceToken are both null, the error names password, because it is checked first.
	 */
	@Override
	public Map<String, Object> getParams()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();		
		if(phoneOrEmail == null)
		{
			throw new ParameterCheckFailException("phoneOrEmail is null in "+getApi());
		}
		params.put("phone_or_email",phoneOrEmail);
		if(password == null)
		{
			throw new ParameterCheckFailException("password is null in "+getApi());
		}
		params.put("password",password);
		if(verifySessionId == null)
		{
			throw new ParameterCheckFailException("verifySessionId is null in "+getApi());
		}
		params.put("verify_session_id",verifySessionId);
		if(verifyCode == null)
		{
			throw new ParameterCheckFailException("verifyCode is null in "+getApi());
		}
		params.put("verify_code",verifyCode);
		if(deviceType == null)
		{
			throw new ParameterCheckFailException("deviceType is null in "+getApi());
		}
		// Enums are sent as their value field, not as the enum constant itself.
		params.put("device_type",deviceType.value);
		// Optional field: when deviceSubType is null, the device_sub_type key is left out of the
		// map entirely rather than sent as null. languageCode follows the same rule below.
		if(deviceSubType != null)
		{
			params.put("device_sub_type",deviceSubType);
		}
		if(deviceToken == null)
		{
			throw new ParameterCheckFailException("deviceToken is null in "+getApi());
		}
		params.put("device_token",deviceToken);
		if(clientType == null)
		{
			throw new ParameterCheckFailException("clientType is null in "+getApi());
		}
		params.put("client_type",clientType.value);
		if(languageCode != null)
		{
			params.put("language_code",languageCode.value);
		}

		return params;
	}
	
	/**
	 * This call uploads nothing, so each call returns a new empty map.
	 */
	@Override
	public Map<String, File> getFiles()
	{
		HashMap<String, File> files = new HashMap<String, File>();
		return files;
	}

	@Override
	public String api()
	{
		return getApi();
	}
	
	/**
	 * Static, so the path can be read without an instance. Both api() and the error messages in
	 * getParams use it.
	 */
	public static String getApi()
	{
		return "v2/user/register";
	}
	
	//whether if https is forced for this call
	@Override
	public boolean forceHttps()
	{
		return true;
	}


	
	/**
	 * Returns null until updateWithJson has parsed a response. The same holds for getUser.
	 */
	public UserSession getUserSession()
	{
		return userSession;
	}

	public User getUser()
	{
		return user;
	}
	
	
	public void setPhoneOrEmail(String phoneOrEmail)
	{
		this.phoneOrEmail = phoneOrEmail;
	}
	public void setPassword(String password)
	{
		this.password = password;
	}
	public void setVerifySessionId(Long verifySessionId)
	{
		this.verifySessionId = verifySessionId;
	}
	public void setVerifyCode(String verifyCode)
	{
		this.verifyCode = verifyCode;
	}
	public void setDeviceType(DeviceType deviceType)
	{
		this.deviceType = deviceType;
	}
	public void setDeviceSubType(String deviceSubType)
	{
		this.deviceSubType = deviceSubType;
	}
	public void setDeviceToken(String deviceToken)
	{
		this.deviceToken = deviceToken;
	}
	public void setClientType(ClientType clientType)
	{
		this.clientType = clientType;
	}
	public void setLanguageCode(LanguageCode languageCode)
	{
		this.languageCode = languageCode;
	}

	/**
	 * Returns false, so this call is marked as not needing an authenticated session.
	 */
	@Override
	public boolean needAuth()
	{
		return false;
	}

	/**
	 * Each call builds a new one-element array, so a caller that changes the result does not
	 * affect later calls.
	 */
	@Override
	public String[] methods()
	{
		String[] array = {"post"};
		return array;
	}
	
	/**
	 * Null-safe comparison, where two nulls count as equal, over all nine inputs and then both
	 * outputs. Returns false for null or for any object that is not a RegisterMessage.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if(obj != null && obj instanceof RegisterMessage)
		{
			RegisterMessage other = (RegisterMessage)obj;
			// Example: two messages built with the same arguments are equal before either gets a
			// response. They stop being equal once updateWithJson has filled only one of them.
			result = (   
			 			  (     
			              (this.phoneOrEmail==null && other.phoneOrEmail==null ) ||
			              (this.phoneOrEmail!=null && this.phoneOrEmail.equals(other.phoneOrEmail))
			              ) 
			              &&
			 			  (     
			              (this.password==null && other.password==null ) ||
			              (this.password!=null && this.password.equals(other.password))
			              ) 
			              &&
			 			  (     
			              (this.verifySessionId==null && other.verifySessionId==null ) ||
			              (this.verifySessionId!=null && this.verifySessionId.equals(other.verifySessionId))
			              ) 
			              &&
			 			  (     
			              (this.verifyCode==null && other.verifyCode==null ) ||
			              (this.verifyCode!=null && this.verifyCode.equals(other.verifyCode))
			              ) 
			              &&
			 			  (     
			              (this.deviceType==null && other.deviceType==null ) ||
			              (this.deviceType!=null && this.deviceType.equals(other.deviceType))
			              ) 
			              &&
			 			  (     
			              (this.deviceSubType==null && other.deviceSubType==null ) ||
			              (this.deviceSubType!=null && this.deviceSubType.equals(other.deviceSubType))
			              ) 
			              &&
			 			  (     
			              (this.deviceToken==null && other.deviceToken==null ) ||
			              (this.deviceToken!=null && this.deviceToken.equals(other.deviceToken))
			              ) 
			              &&
			 			  (     
			              (this.clientType==null && other.clientType==null ) ||
			              (this.clientType!=null && this.clientType.equals(other.clientType))
			              ) 
			              &&
			 			  (     
			              (this.languageCode==null && other.languageCode==null ) ||
			              (this.languageCode!=null && this.languageCode.equals(other.languageCode))
			              ) 

						  //check if output equals
			              &&
			 			  (     
			              (this.userSession==null && other.userSession==null ) ||
			              (this.userSession!=null && this.userSession.equals(other.userSession))
			              ) 
			              &&
			 			  (     
			              (this.user==null && other.user==null ) ||
			              (this.user!=null && this.user.equals(other.user))
			              ) 

			  );
		}	
		return result;
	}
	
	//compare if two APIs are the same call
	@Override
	public boolean requestEquals(Object obj)
	{
		// Uses the same null-safe check as equals, but over the nine inputs only. Instances that
		// would send the same parameters therefore match even if only one of them holds a
		// response.
		boolean result = false;		
		if(obj != null && obj instanceof RegisterMessage)
		{
			RegisterMessage other = (RegisterMessage)obj;
			result = (  
							  (
			              (this.phoneOrEmail==null && other.phoneOrEmail==null ) ||
			              (this.phoneOrEmail!=null && this.phoneOrEmail.equals(other.phoneOrEmail))
						  	)
			              &&
							  (
			              (this.password==null && other.password==null ) ||
			              (this.password!=null && this.password.equals(other.password))
						  	)
			              &&
							  (
			              (this.verifySessionId==null && other.verifySessionId==null ) ||
			              (this.verifySessionId!=null && this.verifySessionId.equals(other.verifySessionId))
						  	)
			              &&
							  (
			              (this.verifyCode==null && other.verifyCode==null ) ||
			              (this.verifyCode!=null && this.verifyCode.equals(other.verifyCode))
						  	)
			              &&
							  (
			              (this.deviceType==null && other.deviceType==null ) ||
			              (this.deviceType!=null && this.deviceType.equals(other.deviceType))
						  	)
			              &&
							  (
			              (this.deviceSubType==null && other.deviceSubType==null ) ||
			              (this.deviceSubType!=null && this.deviceSubType.equals(other.deviceSubType))
						  	)
			              &&
							  (
			              (this.deviceToken==null && other.deviceToken==null ) ||
			              (this.deviceToken!=null && this.deviceToken.equals(other.deviceToken))
						  	)
			              &&
							  (
			              (this.clientType==null && other.clientType==null ) ||
			              (this.clientType!=null && this.clientType.equals(other.clientType))
						  	)
			              &&
							  (
			              (this.languageCode==null && other.languageCode==null ) ||
			              (this.languageCode!=null && this.languageCode.equals(other.languageCode))
						  	)

			);
		}
		return result; 
	}

}
