// Stand-in for the UMeng social SDK (com.umeng.socialize), which is not served: the activity the
// Weibo client returns to. No Weibo client exists here, so it only closes again.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
