/*
 * Base activity that passes back presses to registered listeners and reports each resume and pause
 * both as a React Native event and to the Umeng analytics agent.
 */
package com.prilelin.app.activity;

import com.obnotro.npruntime.android.NPFragmentActivity;
import com.prilelin.app.util.ReactNativeEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StateAwareActivity extends NPFragmentActivity {
    private List<BackpressedListener> backpressedListeners = new ArrayList<BackpressedListener>();

    public void setBackpressedListener(BackpressedListener backpressedListener){
        backpressedListeners.add(backpressedListener);
    }

    /**
     * Only the first registered listener is called, and super is not called, so with no listeners
     * registered a back press does nothing.
     */
    @Override
    public void onBackPressed() {
        if(!backpressedListeners.isEmpty()){
            backpressedListeners.get(0).onBackpressed();
        }
    }

    public  interface  BackpressedListener{

        void onBackpressed();
    }

    @Override
    protected void onResume() {
        // Each event is sent before the superclass handler runs, and analytics is called after it.
        ReactNativeEvent.sendEvent("ActivityResume",null);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        ReactNativeEvent.sendEvent("ActivityPause",null);
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
