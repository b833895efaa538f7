/*
 * Builds a launch Intent for an NPFragmentActivity subclass, naming the root fragment class in an
 * extra and collecting fragment arguments in a Bundle. Each setter stores one value and returns
 * the builder so calls can be chained, and build() copies the collected arguments into the intent.
 * Call build() only after all setters, because values set later are not copied into an intent that
 * was already returned.
 */
package com.prilelin.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnotro.npruntime.android.NPFragmentActivity;

import java.io.Serializable;

public class NPFragmentActivityIntentBuilder {
    Intent intent;
    Bundle arguments;

    public NPFragmentActivityIntentBuilder(Context context, Class<? extends NPFragmentActivity> activityClass, Class<? extends Fragment> rootFragClass) {
        intent = new Intent(context, activityClass);
        arguments = new Bundle();
        // The fragment class travels as a Serializable extra under this fixed key.
        intent.putExtra("com.obnotro.npruntime.root_fragment_class", rootFragClass);
    }

    public NPFragmentActivityIntentBuilder setLong(String key, long value) {
        arguments.putLong(key, value);
        return this;
    }

    public NPFragmentActivityIntentBuilder setInt(String key, int value) {
        arguments.putInt(key, value);
        return this;
    }

    public NPFragmentActivityIntentBuilder setString(String key, String value) {
        arguments.putString(key, value);
        return this;
    }

    public NPFragmentActivityIntentBuilder setBoolean(String key, boolean value) {
        arguments.putBoolean(key, value);
        return this;
    }

    public NPFragmentActivityIntentBuilder setSerializable(String key, Serializable value) {
        arguments.putSerializable(key, value);
        return this;
    }

    /**
     * Arguments are merged flat into the intent's extras, next to the root-fragment extra, so an
     * argument key equal to that extra's name would replace it; a repeated setter key keeps the
     * last value.
     */
    public Intent build() {
        intent.putExtras(arguments);
        return intent;
    }
}
