/*
 * Builds a UserPublicProfile from JSON text. A parse error or a constructor failure is logged
 * under the PRILELIN tag, and the method returns null instead of throwing.
 */
package com.prilelin.share.utils;

import android.util.Log;

import com.prilelin.generatedAPI.API.model.UserPublicProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectTransformTool {
    public static UserPublicProfile getUserPublicProfileFromJsonString(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return new UserPublicProfile(jsonObject);
        } catch (JSONException e) {
            Log.e("PRILELIN", "json parse error");
        } catch (Exception ex) {
            Log.e("PRILELIN", "user public profile parameter error:" + ex.getMessage());
        }
        // Null means either malformed JSON or data that the profile constructor rejected.
        return null;
    }
}
