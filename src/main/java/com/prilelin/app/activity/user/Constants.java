/*
 * Extends the shared constant set with four more string keys.
 */
package com.prilelin.app.activity.user;

public interface Constants extends com.prilelin.share.Constants {

    String PARAMETER_TAG = "parameter";

    String HOME_FRAGMENT_GRID_IMG = "img";
    String HOME_FRAGMENT_GRID_TEXT = "text";

    String COMPLAIN_JOB_TAG = "complain_job";

}
