/*
 * Describes one POST call to v2/config/query_app_server that needs no auth and no forced HTTPS.
 * The constructor or setters store the version and build to send, and getParams checks them and
 * packs them into a fresh map. updateWithJson later fills serverAddr and helperAccid from the JSON
 * reply and stamps the inherited _response_at time. Request and response fields live on one
 * object, so equals compares all four while requestEquals compares only the two sent values.
 */
package com.prilelin.generatedAPI.API.config;

import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("JavaDoc")

public class QueryAppServerMessage extends APIBase implements APIDefinition, Serializable {

	/**
	 * Stays null until updateWithJson reads a reply that has helper_accid.
	 */
	protected String helperAccid;
	protected String serverAddr;
	protected String version;
	protected String build;

	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// Keys are checked one at a time and each value is stored before the next check. A reply
		// with server_addr but no helper_accid therefore leaves serverAddr updated, throws, and
		// keeps the old helperAccid and _response_at.
		if(!obj.has("server_addr")) {
			throw new ParameterCheckFailException("serverAddr is missing in api QueryAppServer");
		}
		this.serverAddr = obj.getString("server_addr");
		if(!obj.has("helper_accid")) {
			throw new ParameterCheckFailException("helperAccid is missing in api QueryAppServer");
		}
		this.helperAccid = obj.getString("helper_accid");
		// Reached only when no check above threw, so the time marks a reply that carried both
		// keys.
		this._response_at = new Date();
	}

	/**
	 * @api {post} /config/query_app_server 拉取服务器地址
	 * @apiName QueryAppServer
	 * @apiGroup app_config
	 *
	 * @apiDescription 服务器地址
	 *
	 * @apiParam {String} version 当前版本
	 * @apiParam {String} build 编译信息
	 *
	 * @apiSuccess {String} server_addr server_addr
	 * @apiSuccess {String} helper_accid helper_accid
	 */
	public QueryAppServerMessage(String version, String build) {
		this.version = version;
		this.build = build;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		// A null value throws before any map is returned. The message names the first null field,
		// checked in the order version then build.
		if (this.version == null) {
			throw new ParameterCheckFailException("version is null in " + getApi());
		}
		params.put("version", this.version);
		if (this.build == null) {
			throw new ParameterCheckFailException("build is null in " + getApi());
		}
		params.put("build", this.build);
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
		// Static so the path can appear in the error messages of getParams without an instance;
		// api() returns the same string.
		String ret = "v2/config/query_app_server";
		return ret;
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public String getServerAddr() {
		return serverAddr;
	}

	public String getHelperAccid() {
		return helperAccid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setBuild(String build) {
		this.build = build;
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
		if (o != null && o instanceof QueryAppServerMessage) {
			QueryAppServerMessage other = (QueryAppServerMessage) o;
	    	// Each pair matches when both are null or this value equals the other's. For version
	    	// null against "1.0" the first clause fails, and for "1.0" against null,
	    	// "1.0".equals(null) is false.
	    	if ((this.version != null || other.version == null) && (this.version == null || this.version.equals(other.version))
    			&& (this.build != null || other.build == null) && (this.build == null || this.build.equals(other.build))
    			&& (this.serverAddr != null || other.serverAddr == null) && (this.serverAddr == null || this.serverAddr.equals(other.serverAddr))
                && (this.helperAccid != null || other.helperAccid == null) && (this.helperAccid == null || this.helperAccid.equals(other.helperAccid))) {
	    		result = true;
			}
		}
	    return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if (o != null && o instanceof QueryAppServerMessage) {
			QueryAppServerMessage other = (QueryAppServerMessage) o;
	    	// Only the sent inputs count, so two messages built with the same version and build
	    	// match even if only one holds a reply.
	    	if ((this.version != null || other.version == null) && (this.version == null || this.version.equals(other.version))
                	&&  (this.build != null || other.build == null) && (this.build == null || this.build.equals(other.build))) {
	    		result = true;
			}
		}
	    return result;
	}
}
