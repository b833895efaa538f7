package com.prilelin.generatedAPI.template;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * One server call: where it goes, what it sends and how the reply fills it. Serializable, so it can
 * be carried as a ServerResult.
 */
public interface APIDefinition extends Serializable {
  /** The endpoint path, such as v2/user/login, appended to the API url. */
  String api();

  /** Whether the call must go over https even when it needs no login. */
  boolean forceHttps();

  /** Whether the session's user id and access token are added to the call. */
  boolean needAuth();

  /** The HTTP methods the call may use. */
  String[] methods();

  /** The form fields; throws ParameterCheckFailException when a required one is missing. */
  Map<String, Object> getParams();

  /** The files uploaded with the call, by field name. */
  Map<String, File> getFiles();

  /** Fills the message's output from the reply's response object. */
  void updateWithJson(JSONObject obj) throws Exception;

  /** Whether the other object is the same call with the same parameters. */
  boolean requestEquals(Object obj);
}
