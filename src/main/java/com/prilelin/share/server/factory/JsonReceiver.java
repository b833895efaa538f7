/*
 * Turns a JSON object into a value of type T, or throws JSONException.
 */
package com.prilelin.share.server.factory;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonReceiver<T> {
    public T receive(JSONObject jsonData) throws JSONException;
}
