// Stand-in for the UMeng social SDK (com.umeng.socialize), which is not served. It collects the
// share content; share() hands it over by writing what is shared and to which platform to the log
// and reports onResult, or reports onError when no platform or nothing to share is set.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private UMImage media;
    private String text;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        if (platform == null || (text == null && title == null && targetUrl == null && media == null)) {
            if (callback != null) {
                callback.onError(platform, new IllegalStateException("no platform or nothing to share"));
            }
            return;
        }
        Log.i("ShareAction", "shared to " + platform + ": title=" + title + ", text=" + text
                + ", url=" + targetUrl + (media != null ? ", with an image" : ""));
        if (callback != null) {
            // onResult comes inside share() itself, while the UMeng SDK reports only once the
            // platform client hands control back.
            callback.onResult(platform);
        }
    }
}
