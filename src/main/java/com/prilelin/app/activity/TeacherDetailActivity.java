/*
 * StateAwareActivity subclass whose onCreate only delegates to its superclass.
 */
package com.prilelin.app.activity;

import android.os.Bundle;

public class TeacherDetailActivity extends StateAwareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
