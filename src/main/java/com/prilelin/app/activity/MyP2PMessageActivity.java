/*
 * Opens a peer-to-peer chat screen and keeps the application's current-activity record pointing at
 * it while it is on screen. onResume registers it as current, and onDestroy clears that record to
 * null. The two start helpers put the contact id and customization into the launch intent; only
 * the Activity overload can also pass a parent value.
 */
package com.prilelin.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prilelin.app.context.MyApplication;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

public class MyP2PMessageActivity extends P2PMessageActivity {
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.setCurrentActivity(null);
    }

    public static void start(Activity context, String contactId, SessionCustomization customization,
                             String parent) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        // The "parent" extra is added only when a value is given, so a receiver reading it sees no
        // extra at all rather than a null string.
        if (parent != null) {
            intent.putExtra("parent", parent);
        }
        intent.setClass(context, MyP2PMessageActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String contactId, SessionCustomization customization) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.setClass(context, MyP2PMessageActivity.class);
        context.startActivity(intent);
    }
}
