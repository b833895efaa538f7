/*
 * To implement clone, a subclass creates a copy and calls cloneTo so this base copies _created_at.
 * It then copies its own fields through the cloneField overloads. These pass immutable values
 * through unchanged, copy Date values and clone nested models.
 */
package com.prilelin.generatedAPI.template;

import android.databinding.BaseObservable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every model: data binding notifications, the creation time, JSON boolean parsing and
 * the field copies used by clone.
 */
public abstract class APIModelBase<T> extends BaseObservable implements ViewBindable<T> {
  protected Date _created_at;

  public APIModelBase() {
    _created_at = new Date();
  }

  /**
   * Accepts either a JSON boolean or a number; a number counts as true only when greater than
   * zero.
   */
  protected Boolean parseBoolean(JSONObject obj, String key) throws JSONException {
    boolean rt;
    try {
      rt = obj.getBoolean(key);
    } catch (JSONException ex) {
      // Falls back to the number when getBoolean fails: 1 or 5 give true, 0 or -3 give false. A
      // value that is neither a boolean nor a number throws from getInt.
      rt = obj.getInt(key) > 0;
    }
    return rt;
  }

  @Override
  public abstract T clone();

  /** Copies the fields this base holds; each model adds its own after calling it. */
  protected void cloneTo(Object o) {
    APIModelBase other = (APIModelBase) o;
    other._created_at = _created_at != null ? new Date(_created_at.getTime()) : null;
  }

  protected static String cloneField(String v) {
    return v;
  }

  protected static Long cloneField(Long v) {
    return v;
  }

  protected static Integer cloneField(Integer v) {
    return v;
  }

  protected static Double cloneField(Double v) {
    return v;
  }

  protected static Boolean cloneField(Boolean v) {
    return v;
  }

  protected static Date cloneField(Date v) {
    // Date is mutable, so it is the one leaf type that is copied rather than shared.
    return new Date(v.getTime());
  }

  protected static <E extends Enum<E>> E cloneField(E v) {
    return v;
  }

  protected static <M extends APIModelBase<M>> M cloneField(M v) {
    return v.clone();
  }
}
