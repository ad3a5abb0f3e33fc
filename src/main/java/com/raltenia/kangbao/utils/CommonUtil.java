/*
 * Starts a browser or a dialer from any Context. start adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, which Android requires when starting an activity from other
 * contexts.
 */
package com.raltenia.kangbao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web page or the phone dialer.
 */
public class CommonUtil {

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Opens url in the browser. */
	public static void openURL(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Opens the dialer with number filled in; the user places the call. */
	public static void docall2(String number, Context context) {
		// ACTION_DIAL only fills in the dialer, so it needs no call permission.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
