/*
 * Unwinds a chain of activities back to a chosen one by passing a result down through each.
 * popUntil finishes the current activity with a result that carries the back-to-activity command
 * and the target's canonical class name. Each activity whose result hook receives that result
 * finishes itself with the same data. The chain stops at the activity whose class name matches.
 */
package com.prilelin.share.base;

import android.app.Activity;
import android.content.Intent;

import com.obnotro.npruntime.android.NPFragmentActivity;

public class DNNavigationController implements NPFragmentActivity.OnActivityResultHook{

    public static final String DnNavigationCommandKey = "DnNavigationCommandKey";
    public static final int DnNavigationCommand_BackRoot = 10001;
    public static final int DnNavigationCommand_BackActivity = 10002;
    public static final int DnNavigationCommand_BackName = 10003;
    public static final String DnNavigationArgumentKey = "DnNavigationArgumentKey";

    private Activity activity;

    public static DNNavigationController from(Activity activity)
    {
        return new DNNavigationController(activity);
    }

    protected DNNavigationController(Activity activity)
    {
        this.activity = activity;

    }

    public <T extends Activity> void popUntil(Class<T> activityClass) {

        Intent result = new Intent();
        result.putExtra(DnNavigationCommandKey, DnNavigationCommand_BackActivity);
        result.putExtra(DnNavigationArgumentKey, activityClass.getCanonicalName());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onActivityResultInvoked(int requestCode, int resultCode, Intent data) {

        if (data != null) {

            // A result with no command reads as 0, which matches none of the command constants, so
            // unrelated results pass through untouched.
            int command = data.getIntExtra(DnNavigationCommandKey, 0);
            if (command == DnNavigationCommand_BackActivity) {

                String name = data.getStringExtra(DnNavigationArgumentKey);

                // Keep passing the result back until the target activity is reached
                if (name != null && !activity.getClass().getCanonicalName().equals(name)) {
                    // The same Intent is forwarded, so the target name reaches the next activity
                    // down. A null name ends the chain.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        }
    }
}
