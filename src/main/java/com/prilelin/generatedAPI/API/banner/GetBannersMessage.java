/*
 * Describes the authenticated POST to v2/banner/get_banners, which sends no parameters or files
 * and reads back a list of banners. The caller takes the params, files, path and method from this
 * object, then passes the response JSON to updateWithJson. That call replaces banners and stamps
 * _response_at, and getBanners returns null until it has run.
 */
package com.prilelin.generatedAPI.API.banner;

import com.prilelin.generatedAPI.API.model.Banner;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBannersMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * @return all banners
	 */
	protected List<Banner> banners;
	
	public GetBannersMessage() {}
	
	
	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		if(!obj.has("banners")){
			throw new ParameterCheckFailException("banners is missing in api GetBanners");
		}
		JSONArray rsa = obj.getJSONArray("banners");
		// A new list is built on every parse, so a repeated response replaces the old banners
		// rather than appending to them. An empty JSON array gives an empty list, not null.
		banners = new ArrayList<Banner>();
		for(int i=0;i<rsa.length();i++){
			Object jtemp = rsa.get(i);
			// An element that arrives as an empty JSON array [] is read as an empty object, so
			// Banner is built from {}. Any other value that is not an object fails the cast with
			// ClassCastException.
			if(jtemp instanceof JSONArray && ((JSONArray) jtemp).length() == 0) {
				jtemp = new JSONObject();
			}
			Banner temp = new Banner((JSONObject) jtemp);
			banners.add(temp);
		}
		// Stamped only after every element has parsed, so a failed parse keeps the earlier
		// timestamp even though banners may already hold a new, partly filled list.
		this._response_at = new Date();
	}
		
	/**
	 * @return Api parameter
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String,Object> params = new HashMap<String,Object>();
		
		return params;
	}

	/**
	 * @return Api Files to upload
	 */
	@Override
	public Map<String, File> getFiles() {
		Map<String, File>files = new HashMap<String,File>();
		return files;
	}
	
	@Override
	public String api() {
		String __api = getApi(); 
		return __api;
	}
	
	public static String getApi() {
		return "v2/banner/get_banners";
	}
	
	@Override
	public boolean forceHttps() {
		return false;
	}
	

	public List<Banner> getBanners() {
		return banners;
	}

		
	@Override
	public boolean needAuth() {
		return true;
	}
	
	@Override
	public String[] methods() {
		String[] methods=new String[1];

		methods[0] = "post";
		return methods;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj != null && obj instanceof GetBannersMessage) {
			GetBannersMessage o = (GetBannersMessage) obj;
		
			if((this.banners == null && o.banners == null) || (this.banners !=null && this.banners.equals(o.banners)))
				result = true;
			else
				result = false;
		}
		return result;
	}
	
	@Override 
	public boolean requestEquals(Object obj) {
		boolean result = false;
		// Returns true for any other GetBannersMessage, because the request has no fields to
		// compare.
		if(obj != null && obj instanceof GetBannersMessage) {
			GetBannersMessage o = (GetBannersMessage) obj;
			result = true;
		}
		return result;
	}
}
