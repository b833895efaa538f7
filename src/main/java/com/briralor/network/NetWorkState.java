/*
 * getState maps the active network to one of three codes: none or not connected gives NetNo, Wi-Fi
 * gives NetWifi, and every other connected type gives NetMobile.
 */
package com.briralor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of connection the device has now.
 */
public class NetWorkState {

	public static final int NetWifi = 1;

	public static final int NetMobile = 2;

	public static final int NetNo = 3;

	public static int getState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetNo;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWifi : NetMobile;
	}

	public static boolean isNetworkConnected(Context context) {
		// True for any connection, whether Wi-Fi or another type.
		return getState(context) != NetNo;
	}
}
