/*
 * Reads the active network from ConnectivityManager and answers whether it is up, optionally also
 * checking for Wi-Fi or mobile type. Only the active network counts, so a Wi-Fi link that isn't
 * the active network answers false.
 */
package com.raltenia.kangbao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks on the active connection.
 */
public class NetConnectUtil {

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated as no network, so every check then gives false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** Any connection is up. */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	/** The active connection is Wi-Fi and up. */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The active connection is mobile data and up. */
	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
