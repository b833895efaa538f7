/*
 * Wraps the v2/user/save_device_token call. One required device token goes out, and the response's
 * data string comes back through updateWithJson and is read with getData. The call needs auth and
 * is forced onto HTTPS.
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

public class SaveDeviceTokenMessage extends APIBase implements APIDefinition,Serializable
{


	//output
	protected String data;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception
	{
	
		// A missing data key throws before data or _response_at change.
		if(!obj.has("data"))
		{
			throw new ParameterCheckFailException("data is missing in api SaveDeviceToken");
		}
		this.data = obj.getString("data");
		
		this._response_at = new Date();
	};


	protected String deviceToken;


	public SaveDeviceTokenMessage(
		String deviceToken
	) 
	{
		this.deviceToken = deviceToken;
	}

	/**
	 * Only null is rejected. An empty string passes the check and is sent as it is under
	 * device_token.
	 */
	@Override
	public Map<String, Object> getParams()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();		
		if(deviceToken == null)
		{
			throw new ParameterCheckFailException("deviceToken is null in "+getApi());
		}
		params.put("device_token",deviceToken);

		return params;
	}
	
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
	
	public static String getApi()
	{
		return "v2/user/save_device_token";
	}
	
	//whether if https is forced for this call
	@Override
	public boolean forceHttps()
	{
		return true;
	}


	
	/**
	 * Null until updateWithJson has run without throwing.
	 */
	public String getData()
	{
		return data;
	}
	
	
	public void setDeviceToken(String deviceToken)
	{
		this.deviceToken = deviceToken;
	}

	@Override
	public boolean needAuth()
	{
		return true;
	}

	@Override
	public String[] methods()
	{
		String[] array = {"post"};
		return array;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		// Equal only when both the token and data match, so two identical requests stop being
		// equal once only one of them has its response.
		if(obj != null && obj instanceof SaveDeviceTokenMessage)
		{
			SaveDeviceTokenMessage other = (SaveDeviceTokenMessage)obj;
			result = (   
			 			  (     
			              (this.deviceToken==null && other.deviceToken==null ) ||
			              (this.deviceToken!=null && this.deviceToken.equals(other.deviceToken))
			              ) 

						  //check if output equals
			              &&
			 			  (     
			              (this.data==null && other.data==null ) ||
			              (this.data!=null && this.data.equals(other.data))
			              ) 

			  );
		}	
		return result;
	}
	
	//compare if two APIs are the same call
	@Override
	public boolean requestEquals(Object obj)
	{
		boolean result = false;		
		// Compares the token alone, leaving out the response's data.
		if(obj != null && obj instanceof SaveDeviceTokenMessage)
		{
			SaveDeviceTokenMessage other = (SaveDeviceTokenMessage)obj;
			result = (  
							  (
			              (this.deviceToken==null && other.deviceToken==null ) ||
			              (this.deviceToken!=null && this.deviceToken.equals(other.deviceToken))
						  	)

			);
		}
		return result; 
	}

}
