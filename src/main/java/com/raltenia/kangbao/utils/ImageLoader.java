/*
 * Thin wrapper over the universal-image-loader singleton. Each call builds display options from
 * the placeholder id and passes the url and view to the library, which loads the picture
 * asynchronously and caches it in memory and on disk.
 */
package com.raltenia.kangbao.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows network pictures (avatars, doctor photos) in ImageViews through universal-image-loader,
 * which MyApplication configures; pictures are cached in memory and on disk.
 */
public class ImageLoader {

	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, 0);
	}

	/**
	 * stubId (0 for none) shows while loading, and stays when the url is empty or fails.
	 */
	public void DisplayImage(String url, ImageView imageView, int stubId) {
		com.nostra13.universalimageloader.core.ImageLoader loader =
				com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// normally done by MyApplication
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(stubId).showImageForEmptyUri(stubId)
				.showImageOnFail(stubId).cacheInMemory(true).cacheOnDisk(true)
				.build();
		// A url that strIsNull rejects becomes null, which the library shows as the empty-uri
		// placeholder; any other url is trimmed.
		loader.displayImage(StringUtils.strIsNull(url) ? null : url.trim(), imageView, options);
	}
}
