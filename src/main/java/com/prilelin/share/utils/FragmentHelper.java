/*
 * Static helpers over an activity's support FragmentManager: one empties the whole back stack, the
 * other swaps a fragment into a container so that Back can undo it.
 */
package com.prilelin.share.utils;

import android.support.v4.app.FragmentManager;

import com.prilelin.share.base.BaseActivity;
import com.prilelin.share.base.BaseFragment;

public final class FragmentHelper {

    public static void clearBackStack(BaseActivity activity) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the immediate variant
        // finishes before returning.
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Puts the fragment into the container and records the change on the back stack.
     */
    public static void replaceFragment(BaseActivity activity, BaseFragment fragment, int containerId) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }
}
