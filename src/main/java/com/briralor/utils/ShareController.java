/*
 * Forwards a share request to a Platform created from the site name; the platform reports the
 * result to the given PlatformActionListener.
 */
package com.briralor.utils;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shares a page (text, title and link) to the share platform named by site, which reports the
 * outcome to a PlatformActionListener.
 */
public class ShareController {

	private final Activity activity;

	public ShareController(Activity activity) {
		this.activity = activity;
	}

	public void share(String text, String title, String imageUrl, String imagePath,
			String titleUrl, String comment, String site, String siteUrl,
			PlatformActionListener listener) {
		// A new Platform is built for every call. Its arguments are in the order title, text,
		// titleUrl, whereas this method takes text before title.
		new Platform(site).share(title, text, titleUrl, listener);
	}
}
