/*
 * A single helper that finds, and creates if needed, the folder that holds chat pictures.
 */
package com.raltenia.kangbao.config;

import com.raltenia.kangbao.MyApplication;

import java.io.File;

/**
 * Where pictures taken or picked for chats, questions and posts are kept.
 */
public class Utils {

	/**
	 * The chat picture folder ("chatpic" in the app's external files, or its internal files when
	 * there is no external storage); made when missing.
	 */
	public static String getChatPicPath() {
		File dir = MyApplication.instance.getExternalFilesDir("chatpic");
		// getExternalFilesDir returns null when shared storage is unavailable, which selects the
		// internal folder; the path is returned whether or not mkdirs succeeds.
		if (dir == null) {
			dir = new File(MyApplication.instance.getFilesDir(), "chatpic");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
