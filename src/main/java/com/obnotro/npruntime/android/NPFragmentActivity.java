/*
 * Opens a single fragment full-screen in its own activity and passes activity results on to
 * listeners. IntentBuilder stores the fragment class under ROOT_FRAGMENT_CLASS and adds the
 * collected values as extras. onCreate reads that class back and instantiates the fragment with
 * the whole extras bundle, so the class entry also appears in the fragment's arguments.
 * ActivityLauncher wraps an IntentBuilder and starts the activity for a result from a caller
 * activity. Objects registered with addOnActivityResultHook receive each result this activity
 * gets, after the framework has handled it.
 */
package com.obnotro.npruntime.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one root fragment, named by the launch intent, with the intent extras as its arguments,
 * and passes every activity result on to the registered hooks.
 */
public class NPFragmentActivity extends FragmentActivity {
    /**
     * Extra key under which the fragment's Class object travels as a Serializable; IntentBuilder
     * writes it and onCreate casts it back.
     */
    public static final String ROOT_FRAGMENT_CLASS = "com.obnotro.npruntime.root_fragment_class";

    /**
     * Hooks are kept in registration order and may repeat, so a hook added twice is called twice
     * per result; remove drops only the first occurrence.
     */
    private List<OnActivityResultHook> onActivityResultHooks = new ArrayList<>();

    public interface OnActivityResultHook {
        void onActivityResultInvoked(int requestCode, int resultCode, Intent data);
    }

    public void addOnActivityResultHook(OnActivityResultHook hook) {
        onActivityResultHooks.add(hook);
    }

    public void removeOnActivityResultHook(OnActivityResultHook hook) {
        onActivityResultHooks.remove(hook);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the root fragment itself.
        Class<?> rootFragmentClass = (Class<?>) getIntent().getSerializableExtra(ROOT_FRAGMENT_CLASS);
        // Without the class extra nothing is added and the content area stays empty.
        if (savedInstanceState == null && rootFragmentClass != null) {
            // Fragment.instantiate creates the class by name through its no-argument constructor
            // and uses the full extras, including the ROOT_FRAGMENT_CLASS entry, as its arguments.
            Fragment rootFragment = Fragment.instantiate(this, rootFragmentClass.getName(), getIntent().getExtras());
            // android.R.id.content is the activity's root content frame, so no layout has to be
            // inflated.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, rootFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterating over a copy lets a hook add or remove hooks inside its callback without a
        // ConcurrentModificationException; such changes apply from the next result on.
        for (OnActivityResultHook hook : new ArrayList<>(onActivityResultHooks)) {
            hook.onActivityResultInvoked(requestCode, resultCode, data);
        }
    }

    /**
     * Intent for an NPFragmentActivity showing rootFragmentClass; the values set become the
     * fragment's arguments.
     */
    public static class IntentBuilder {
        private Intent intent;
        /**
         * Values gather here and reach the intent only in build, so setters can be called in any
         * order.
         */
        private Bundle arguments = new Bundle();

        public IntentBuilder(Context context, Class<? extends Fragment> rootFragmentClass) {
            intent = new Intent(context, NPFragmentActivity.class);
            // Stored as a Serializable extra, which matches the getSerializableExtra cast in
            // onCreate.
            intent.putExtra(ROOT_FRAGMENT_CLASS, rootFragmentClass);
        }

        public IntentBuilder setInt(String key, int value) {
            arguments.putInt(key, value);
            return this;
        }

        public IntentBuilder setBoolean(String key, boolean value) {
            arguments.putBoolean(key, value);
            return this;
        }

        public IntentBuilder setString(String key, String value) {
            arguments.putString(key, value);
            return this;
        }

        public Intent build() {
            // Merges the bundle into the intent's extras; each call returns the same Intent
            // object.
            intent.putExtras(arguments);
            return intent;
        }
    }

    /**
     * Starts an NPFragmentActivity showing rootFragmentClass from the given activity, for a result.
     */
    public static class ActivityLauncher {
        private Activity activity;
        /**
         * One builder per launcher, so every setter call lands in the same intent.
         */
        private IntentBuilder intentBuilder;

        public ActivityLauncher(Activity activity, Class<? extends Fragment> rootFragmentClass) {
            this.activity = activity;
            intentBuilder = new IntentBuilder(activity, rootFragmentClass);
        }

        public ActivityLauncher setString(String key, String value) {
            intentBuilder.setString(key, value);
            return this;
        }

        public ActivityLauncher setBoolean(String key, boolean value) {
            intentBuilder.setBoolean(key, value);
            return this;
        }

        public void startActivityForResult(int requestCode) {
            // The result comes back to activity's onActivityResult with this requestCode.
            activity.startActivityForResult(intentBuilder.build(), requestCode);
        }
    }
}
