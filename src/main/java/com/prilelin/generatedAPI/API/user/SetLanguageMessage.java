/*
 * Represents the v2/user/set_language call, which sends one required language code and parses the
 * returned user into a UserPublicProfile. getParams sends the enum's value field under the key
 * language. updateWithJson accepts an empty JSON array in place of an empty user object. The call
 * needs auth and does not force HTTPS.
 */
package com.prilelin.generatedAPI.API.user;

import com.prilelin.generatedAPI.API.enums.LanguageCode;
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

public class SetLanguageMessage extends APIBase implements APIDefinition,Serializable
{


	//output
	protected UserPublicProfile user;
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception
	{
	
		// If user is missing, nothing changes. An empty array becomes an empty JSONObject. Any
		// other non-object value fails the cast below with a ClassCastException before user or
		// _response_at are updated.
		if(!obj.has("user"))
		{
			throw new ParameterCheckFailException("user is missing in api SetLanguage");
		}
		Object tmpData1 = obj.get("user");
		if(tmpData1 instanceof JSONArray && ((JSONArray)tmpData1).length()==0)
		{
			tmpData1 = new JSONObject();
		}
		this.user = new UserPublicProfile((JSONObject)tmpData1);
		
		//update response date
		this._response_at = new Date();
	};


	protected LanguageCode language;


	/**
	 * A null language is stored as it is and rejected only when getParams runs.
	 */
	public SetLanguageMessage(
		LanguageCode language
	) 
	{
		this.language = language;
	}

	@Override
	public Map<String, Object> getParams()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();		
		// The only input is required, so a null here stops the parameter map from being built at
		// all.
		if(language == null)
		{
			throw new ParameterCheckFailException("language is null in "+getApi());
		}
		params.put("language",language.value);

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
		return "v2/user/set_language";
	}
	
	//whether if https is forced for this call
	@Override
	public boolean forceHttps()
	{
		return false;
	}


	
	/**
	 * Null until a response has been parsed.
	 */
	public UserPublicProfile getUser()
	{
		return user;
	}
	
	
	public void setLanguage(LanguageCode language)
	{
		this.language = language;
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
		// Matches on the language and the returned profile, so equality relies on
		// UserPublicProfile.equals for the output.
		if(obj != null && obj instanceof SetLanguageMessage)
		{
			SetLanguageMessage other = (SetLanguageMessage)obj;
			result = (   
			 			  (     
			              (this.language==null && other.language==null ) ||
			              (this.language!=null && this.language.equals(other.language))
			              ) 

						  //check if output equals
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
		boolean result = false;		
		// Looks only at language, so any two calls setting the same code count as the same
		// request.
		if(obj != null && obj instanceof SetLanguageMessage)
		{
			SetLanguageMessage other = (SetLanguageMessage)obj;
			result = (  
							  (
			              (this.language==null && other.language==null ) ||
			              (this.language!=null && this.language.equals(other.language))
						  	)

			);
		}
		return result; 
	}

}
