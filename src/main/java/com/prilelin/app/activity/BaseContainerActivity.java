/*
 * Base activity that builds its root fragment from a Class passed in the launching intent's
 * "fragment" extra, and reports resume and pause to the Umeng analytics agent. Subclasses call
 * setFragment with a container id after setting their content view, and the new fragment receives
 * all intent extras as its arguments. The result listener field is stored here for subclasses to
 * forward activity results to.
 */
package com.prilelin.app.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.prilelin.app.context.MyApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseContainerActivity extends AppCompatActivity {
    protected ActivityResultListener onActivityResultListener;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered on each resume, so the application sees whichever container activity was
        // resumed most recently.
        MyApplication.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected Fragment rootFragment() {
        Fragment ret = null;
        try {
            // A missing extra, a non-Class value or a class without an accessible no-argument
            // constructor is swallowed here, and null comes back.
            Class clazz = (Class) getIntent().getSerializableExtra("fragment");
            ret = (Fragment) clazz.newInstance();
        }
        catch (Exception e) {
        }
        return ret;
    }

    protected void setFragment(int fragmentView) {
        Fragment fragment = rootFragment();
        // With a null fragment, nothing is added and the container stays empty.
        if(fragment != null) {
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(fragmentView, fragment);
            ft.commit();
        }
    }

    public void setOnActivityResult(ActivityResultListener listener) {
        this.onActivityResultListener = listener;
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
