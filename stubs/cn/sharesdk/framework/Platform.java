// Stand-in for ShareSDK (cn.sharesdk.framework), which is not served: a share platform. share() hands a share with
// a title, text or link over (the plainest form: it is written to the log) and reports onComplete to the listener;
// with nothing to share it reports onError. No sign-in is granted.
package cn.sharesdk.framework;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public void share(String title, String text, String url, PlatformActionListener listener) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text) && TextUtils.isEmpty(url)) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            return;
        }
        Log.i("ShareSDK", "share to " + name + ": " + title + " | " + text + " | " + url);
        // onComplete runs on the caller's thread before share returns; ShareSDK calls back later,
        // from a worker thread.
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }
}
