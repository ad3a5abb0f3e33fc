package com.raltenia.kangbao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class VersionUtil {

	public static class Version {
		public int versionCode;
	}

	/** versionCode stays 0 when the package info cannot be read. */
	public static Version getLocalVersionCode(Context context) {
		Version version = new Version();
		try {
			version.versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
}
