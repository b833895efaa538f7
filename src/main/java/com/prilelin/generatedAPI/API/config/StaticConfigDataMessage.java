/*
 * Describes a POST call to v2/config/static_config_data that takes no parameters and needs no
 * auth. getParams and getFiles both return empty maps. updateWithJson reads the resources array
 * into a list of ResourceInfo built from each element.
 */
package com.prilelin.generatedAPI.API.config;

import com.prilelin.generatedAPI.API.model.ResourceInfo;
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

@SuppressWarnings("JavaDoc")

public class StaticConfigDataMessage extends APIBase implements APIDefinition, Serializable {

	protected List<ResourceInfo> resources;

	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// A reply without resources throws and leaves the previous list and _response_at
		// untouched.
		if(!obj.has("resources")) {
			throw new ParameterCheckFailException("resources is missing in api StaticConfigData");
		}
		JSONArray __resources = obj.getJSONArray("resources");
		// The field is replaced before the loop runs, so an element that fails to convert leaves
		// it holding only the entries read so far.
		this.resources = new ArrayList<>();
		for (int i = 0; i < __resources.length(); i++) {
			Object item = __resources.get(i);
			// An empty JSON array is treated as an empty object, so [] in place of {} still yields
			// a ResourceInfo. Any other non-object element makes the cast below throw
			// ClassCastException.
			if(item instanceof JSONArray && ((JSONArray)item).length() == 0) {
				item = new JSONObject();
			}
			ResourceInfo __resources_sub = new ResourceInfo((JSONObject) item);
			this.resources.add(__resources_sub);
		}
		this._response_at = new Date();
	}

	/**
	 * @api {post} /config/static_config_data 静态配置文件
	 * @apiName StaticConfigData
	 * @apiGroup app_config
	 *
	 * @apiDescription 静态配置文件
	 *
	 * @apiSuccess {List<ResourceInfo>} resources resources
	 */
	public StaticConfigDataMessage() {
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		return params;
	}

	@Override
	public Map<String, File> getFiles() {
		Map<String, File> files = new HashMap<String, File>();
		return files;
	}

	@Override
	public String api() {
		String api = getApi();
		return api;
	}

	public static String getApi() {
		String ret = "v2/config/static_config_data";
		return ret;
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public List<ResourceInfo> getResources() {
		return resources;
	}

	@Override
	public boolean needAuth() {
		return false;
	}

	@Override
	public String[] methods() {
		return new String[]{"post",};
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof StaticConfigDataMessage) {
			StaticConfigDataMessage other = (StaticConfigDataMessage) o;
	    	// Lists compare element by element in order, each element deciding through its own
	    	// equals.
	    	if ((this.resources != null || other.resources == null) && (this.resources == null || this.resources.equals(other.resources))) {
	    		result = true;
			}
		}
	    return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if (o != null && o instanceof StaticConfigDataMessage) {
			StaticConfigDataMessage other = (StaticConfigDataMessage) o;
    		// With no request fields to compare, any two instances count as the same request.
    		result = true;
		}
	    return result;
	}
}
