/*
 * Describes one POST call to v2/config/query_update_client_version that needs no auth and no
 * forced HTTPS. The caller supplies the current version and a DeviceType, and getParams turns them
 * into the version and device_type parameters. updateWithJson reads latest_version, need_update
 * and need_force_update from the reply into this same object, and the getters expose them
 * afterwards. equals compares all five fields, while requestEquals compares only version and
 * deviceType, so two identical requests match regardless of their replies.
 */
package com.prilelin.generatedAPI.API.config;

import com.prilelin.generatedAPI.API.enums.DeviceType;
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

public class QueryUpdateClientVersionMessage extends APIBase implements APIDefinition, Serializable {

	protected String latestVersion;
	/**
	 * Boxed Boolean, so it is null, not false, until a reply has been read.
	 */
	protected Boolean needForceUpdate;
	protected Boolean needUpdate;
	protected String version;
	protected DeviceType deviceType;

	@Override
	public void updateWithJson(JSONObject obj) throws Exception {
		// Checks run in the order latest_version, need_update, need_force_update, and each value
		// is stored before the next key is tested. A reply lacking need_force_update keeps the new
		// latestVersion and needUpdate, throws, and leaves _response_at unchanged.
		if(!obj.has("latest_version")) {
			throw new ParameterCheckFailException("latestVersion is missing in api QueryUpdateClientVersion");
		}
		this.latestVersion = obj.getString("latest_version");
		if(!obj.has("need_update")) {
			throw new ParameterCheckFailException("needUpdate is missing in api QueryUpdateClientVersion");
		}
		// Read through the inherited parseBoolean helper rather than getBoolean on the JSON
		// object.
		this.needUpdate = parseBoolean(obj, "need_update");
		if(!obj.has("need_force_update")) {
			throw new ParameterCheckFailException("needForceUpdate is missing in api QueryUpdateClientVersion");
		}
		this.needForceUpdate = parseBoolean(obj, "need_force_update");
		// Set only after all three keys were present.
		this._response_at = new Date();
	}

	/**
	 * @api {post} /config/query_update_client_version 版本更新
	 * @apiName QueryUpdateClientVersion
	 * @apiGroup app_config
	 *
	 * @apiDescription 版本更新
	 *
	 * @apiParam {String} version 当前版本信息
	 * @apiParam {Integer} device_type 设备类型
	 *
	 * @apiSuccess {String} latest_version 当前最新版本
	 * @apiSuccess {Boolean} need_update need_update
	 * @apiSuccess {Boolean} need_force_update 是否需要强制更新
	 */
	public QueryUpdateClientVersionMessage(String version, DeviceType deviceType) {
		this.version = version;
		this.deviceType = deviceType;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>();
		if (this.version == null) {
			throw new ParameterCheckFailException("version is null in " + getApi());
		}
		params.put("version", this.version);
		// Checked after version, so when both are null the message names version.
		if (this.deviceType == null) {
			throw new ParameterCheckFailException("deviceType is null in " + getApi());
		}
		// The enum's value field is sent, not the constant itself, matching the Integer
		// device_type the endpoint takes.
		params.put("device_type", this.deviceType.value);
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
		String ret = "v2/config/query_update_client_version";
		return ret;
	}

	@Override
	public boolean forceHttps() {
		return false;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	/**
	 * Returns null before a reply is read; unboxing it into a boolean at that point throws
	 * NullPointerException.
	 */
	public Boolean isNeedUpdate() {
		return needUpdate;
	}

	public Boolean isNeedForceUpdate() {
		return needForceUpdate;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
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
		if (o != null && o instanceof QueryUpdateClientVersionMessage) {
			QueryUpdateClientVersionMessage other = (QueryUpdateClientVersionMessage) o;
	    	// Each pair is null-safe: both null counts as equal, one null does not, and otherwise
	    	// the field's own equals decides.
	    	if ((this.version != null || other.version == null) && (this.version == null || this.version.equals(other.version))
    			&& (this.deviceType != null || other.deviceType == null) && (this.deviceType == null || this.deviceType.equals(other.deviceType))
    			&& (this.latestVersion != null || other.latestVersion == null) && (this.latestVersion == null || this.latestVersion.equals(other.latestVersion))
    			&& (this.needUpdate != null || other.needUpdate == null) && (this.needUpdate == null || this.needUpdate.equals(other.needUpdate))
                && (this.needForceUpdate != null || other.needForceUpdate == null) && (this.needForceUpdate == null || this.needForceUpdate.equals(other.needForceUpdate))) {
	    		result = true;
			}
		}
	    return result;
	}

	@Override
	public boolean requestEquals(Object o) {
		boolean result = false;
		if (o != null && o instanceof QueryUpdateClientVersionMessage) {
			QueryUpdateClientVersionMessage other = (QueryUpdateClientVersionMessage) o;
	    	// Only version and deviceType are compared, because these are the sole values
	    	// getParams sends.
	    	if ((this.version != null || other.version == null) && (this.version == null || this.version.equals(other.version))
                	&&  (this.deviceType != null || other.deviceType == null) && (this.deviceType == null || this.deviceType.equals(other.deviceType))) {
	    		result = true;
			}
		}
	    return result;
	}
}
