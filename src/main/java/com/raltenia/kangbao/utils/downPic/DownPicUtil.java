package com.raltenia.kangbao.utils.downPic;

import android.net.Uri;

import com.raltenia.kangbao.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture into the app's files folder "downpic" and gives its local Uri (the file's
 * path, which ImageView.setImageURI reads directly). Blocking: call it off the main thread.
 */
public class DownPicUtil {

	/**
	 * The local Uri of the picture at url; a picture already downloaded is not fetched again.
	 * Null when the server does not answer 200; network errors are thrown.
	 */
	public Uri getImageURI(String url) throws IOException {
		File dir = new File(MyApplication.instance.getFilesDir(), "downpic");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = Integer.toHexString(url.hashCode());
		int dot = url.lastIndexOf('.');
		if (dot > url.lastIndexOf('/') && url.length() - dot <= 5) {
			name += url.substring(dot);
		}
		File file = new File(dir, name);
		if (file.exists() && file.length() > 0) {
			return Uri.parse(file.getAbsolutePath());
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// written under a temporary name so a broken download is never taken as the picture
			File tmp = new File(dir, name + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
				return null;
			}
			return Uri.parse(file.getAbsolutePath());
		} finally {
			conn.disconnect();
		}
	}
}
