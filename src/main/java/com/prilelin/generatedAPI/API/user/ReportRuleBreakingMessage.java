/*
 * Describes a v2/user/report_rule_breaking call that sends a target user id, a reason and a list
 * of picture strings, and reads back one message string. getParams checks and packs the three
 * inputs, and updateWithJson fills message. equals includes message but requestEquals does not.
 * The call needs auth and is not forced onto HTTPS.
 */
package com.prilelin.generatedAPI.API.user;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportRuleBreakingMessage extends APIBase implements APIDefinition,Serializable
{


	//output
	protected String message;
	
	/**
	 * Requires a message key and stores its string value. A missing key throws before anything
	 * changes, so message and _response_at keep their previous values.
	 */
	@Override
	public void updateWithJson(JSONObject obj) throws Exception
	{
	
		if(!obj.has("message"))
		{
			throw new ParameterCheckFailException("message is missing in api ReportRuleBreaking");
		}
		this.message = obj.getString("message");
		
		this._response_at = new Date();
	};


	protected Long targetUserId;
	protected String reason;
	protected List<String> pictures;


	/**
	 * Keeps the given list reference without copying it. Later changes to the caller's list
	 * therefore show up in getParams and in both comparisons.
	 */
	public ReportRuleBreakingMessage(
		Long targetUserId,
		String reason,
		List<String> pictures
	) 
	{
		this.targetUserId = targetUserId;
		this.reason = reason;
		this.pictures = pictures;
	}

	/**
	 * All three inputs are required, checked in the order targetUserId, reason, pictures, and the
	 * first null throws ParameterCheckFailException. An empty pictures list passes the check and
	 * is put into the map as the List object itself.
	 */
	@Override
	public Map<String, Object> getParams()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();		
		if(targetUserId == null)
		{
			throw new ParameterCheckFailException("targetUserId is null in "+getApi());
		}
		params.put("target_user_id",targetUserId);
		if(reason == null)
		{
			throw new ParameterCheckFailException("reason is null in "+getApi());
		}
		params.put("reason",reason);
		if(pictures == null)
		{
			throw new ParameterCheckFailException("pictures is null in "+getApi());
		}
		params.put("pictures",pictures);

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
		return "v2/user/report_rule_breaking";
	}
	
	//whether if https is forced for this call
	@Override
	public boolean forceHttps()
	{
		return false;
	}


	
	/**
	 * Null until updateWithJson succeeds.
	 */
	public String getMessage()
	{
		return message;
	}
	
	
	public void setTargetUserId(Long targetUserId)
	{
		this.targetUserId = targetUserId;
	}
	public void setReason(String reason)
	{
		this.reason = reason;
	}
	public void setPictures(List<String> pictures)
	{
		this.pictures = pictures;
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
		// pictures is compared with List.equals, so both the order and the contents of the strings
		// must match.
		if(obj != null && obj instanceof ReportRuleBreakingMessage)
		{
			ReportRuleBreakingMessage other = (ReportRuleBreakingMessage)obj;
			result = (   
			 			  (     
			              (this.targetUserId==null && other.targetUserId==null ) ||
			              (this.targetUserId!=null && this.targetUserId.equals(other.targetUserId))
			              ) 
			              &&
			 			  (     
			              (this.reason==null && other.reason==null ) ||
			              (this.reason!=null && this.reason.equals(other.reason))
			              ) 
			              &&
			 			  (     
			              (this.pictures==null && other.pictures==null ) ||
			              (this.pictures!=null && this.pictures.equals(other.pictures))
			              ) 

						  //check if output equals
			              &&
			 			  (     
			              (this.message==null && other.message==null ) ||
			              (this.message!=null && this.message.equals(other.message))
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
		// Ignores message, so a report that has already been sent and a new one with equal inputs
		// still count as the same call.
		if(obj != null && obj instanceof ReportRuleBreakingMessage)
		{
			ReportRuleBreakingMessage other = (ReportRuleBreakingMessage)obj;
			result = (  
							  (
			              (this.targetUserId==null && other.targetUserId==null ) ||
			              (this.targetUserId!=null && this.targetUserId.equals(other.targetUserId))
						  	)
			              &&
							  (
			              (this.reason==null && other.reason==null ) ||
			              (this.reason!=null && this.reason.equals(other.reason))
						  	)
			              &&
							  (
			              (this.pictures==null && other.pictures==null ) ||
			              (this.pictures!=null && this.pictures.equals(other.pictures))
						  	)

			);
		}
		return result; 
	}

}
