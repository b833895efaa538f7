package com.briralor.utils;

import android.app.Activity;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shares a page (text, title, picture and link) through the share service and reports the outcome
 * to a PlatformActionListener. No share platform is reachable here, so every share reports an
 * error.
 */
public class ShareController {

	private static final int ACTION_SHARE = 9;

	private final Activity activity;

	public ShareController(Activity activity) {
		this.activity = activity;
	}

	public void share(String text, String title, String imageUrl, String imagePath,
			String titleUrl, String comment, String site, String siteUrl,
			PlatformActionListener listener) {
		listener.onError(null, ACTION_SHARE,
				new IllegalStateException("no share platform"));
	}
}
