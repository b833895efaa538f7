/*
 * Activity that adds nothing to StateAwareActivity beyond calling its onCreate.
 */
package com.prilelin.app.activity;

import android.os.Bundle;

public class CourseDetailActivity extends StateAwareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
