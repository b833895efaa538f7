/*
 * Shared account actions: logout clears the stored session and user from memory and preferences,
 * and requestLogin broadcasts a login request action to any receiver registered for it.
 */
package com.prilelin.share.utils;

import android.content.Context;
import android.content.Intent;

import com.prilelin.share.storage.PersistData;

public class GlobalActions {
    public static void logout() {
        PersistData.setUserSession(null); //clear session
        PersistData.setUser(null); //clear storage
    }

    public static void requestLogin(Context context) {
        Intent intent = new Intent();
        String CustomAction = "com.prilelin.android.REQUEST_LOGIN";
        intent.setAction(CustomAction);
        context.sendBroadcast(intent);
    }
}
