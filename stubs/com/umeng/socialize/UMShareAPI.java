// Stand-in for the UMeng social SDK (com.umeng.socialize), which is not served. No sign-in
// service is reachable from here (ShareAction hands shares to the log): sign-in and profile requests end in onError, nothing is
// ever authorized, and a platform client counts as installed only if its app is on the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    static final int ACTION_AUTHORIZE = 0;
    static final int ACTION_DELETE = 1;
    static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    static Throwable noService(SHARE_MEDIA platform) {
        return new IllegalStateException("no " + platform + " service is reachable");
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String clientPackage = platform == SHARE_MEDIA.SINA ? "com.sina.weibo"
                : platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The listener runs inside this call, before it returns, whereas the UMeng SDK reports
        // only after the platform client or page answers.
        listener.onError(platform, ACTION_AUTHORIZE, noService(platform));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_GET_PROFILE, noService(platform));
    }

    /**
     * Nothing was ever authorized, so there is nothing to revoke.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    /**
     * This stand-in starts no platform activity, so no result is awaited.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
