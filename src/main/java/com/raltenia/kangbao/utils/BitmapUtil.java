/*
 * Static helpers that convert pictures between Bitmap, base64 text and files, plus two ways to
 * shrink a picture: sampled decoding from a file and exact scaling of a loaded bitmap. Encoding
 * always writes JPEG, so transparency is lost, while decoding accepts any format BitmapFactory
 * reads.
 */
package com.raltenia.kangbao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap and base64 text conversions for pictures sent to the server or kept in the DB. A null
 * or empty input gives null.
 */
public class BitmapUtil {

	/** JPEG at quality 100 as base64 (no line breaks). */
	public static String bitmap2base64(Bitmap bitmap) {
		return bitmap2base64(bitmap, 100);
	}

	/** JPEG at the given quality (0-100) as base64 (no line breaks). */
	public static String bitmap2base64(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// NO_WRAP keeps the text on one line, so it can go into a request or a DB field as it is.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static Bitmap base642bitmap(String base64) {
		if (StringUtils.strIsNull(base64)) {
			return null;
		}
		try {
			// DEFAULT decoding also accepts text with line breaks; bad base64 throws
			// IllegalArgumentException, which is caught below.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			// decodeByteArray gives null when the bytes are not a picture it can read.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			Log.e("BitmapUtil", "base642bitmap " + e.getMessage());
			return null;
		}
	}

	/** Writes the decoded bytes to path, replacing the file. False on failure. */
	public static boolean base642file(String base64, String path) {
		if (StringUtils.strIsNull(base64)) {
			return false;
		}
		FileOutputStream out = null;
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			// FileOutputStream truncates an existing file, which is how the file gets replaced.
			out = new FileOutputStream(path);
			out.write(bytes);
			return true;
		} catch (Exception e) {
			Log.e("BitmapUtil", "base642file " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Decodes the picture file at a reduced size: sampled by powers of two so that it is not much
	 * larger than width x height.
	 */
	public static Bitmap getSmallBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the picture's size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the next halving still reaches both targets. A 4000x3000 file
		// for 800x600 gives 4 (1000x750), because 8 would give 500x375.
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Scales down to fit in width x height, keeping the aspect ratio. A picture that already fits
	 * is returned as it is.
	 */
	public static Bitmap scale(int width, int height, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= width && h <= height) {
			return bitmap;
		}
		// The smaller ratio makes both sides fit: 1000x500 into 300x300 gives 0.3, so the result
		// is 300x150.
		float ratio = Math.min((float) width / w, (float) height / h);
		// Each side is at least 1 pixel, because createScaledBitmap rejects a zero size.
		int nw = Math.max(1, Math.round(w * ratio));
		int nh = Math.max(1, Math.round(h * ratio));
		return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
	}
}
