/*
 * Base for API entities: stamps when the object was made, holds a server response time that
 * subclasses fill in, and reads booleans that may arrive as JSON true/false or as numbers.
 */
package com.prilelin.generatedAPI.template;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class APIBase {
  protected Date _response_at;
  private final Date _created_at;

  public APIBase() {
    _created_at = new Date();
  }

  /**
   * 返回这个实体被创建的时间
   * */
  public Date messageCreatedAt() {
    return _created_at;
  }

  /**
  * 获取服务器端相应的时间
  * */
  public Date messageResponseAt() {
    return _response_at;
  }

  protected Boolean parseBoolean(JSONObject obj, String key) throws JSONException {
    boolean rt;
    try {
      rt = obj.getBoolean(key);
    } catch (JSONException ex) {
      // Numeric fallback: any value above zero is true, so 1 gives true and 0 or -1 give false; a
      // missing or non-numeric key throws JSONException to the caller.
      rt = obj.getInt(key) > 0;
    }
    return rt;
  }
}
