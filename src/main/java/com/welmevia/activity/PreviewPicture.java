/*
 * Chooses how to load by the form of the "path" extra. http(s) URLs go to ImageLoader, other URIs
 * and absolute file paths go to ImageView.setImageURI, and anything else is treated as a bare name
 * and appended to the chat image host.
 */
package com.welmevia.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribefen.yby.R;

/**
 * Shows one chat picture full screen; a tap closes it. Extra "path": a URL, a local URI or file
 * path, or a picture name on the chat image host.
 */
public class PreviewPicture extends Activity implements View.OnClickListener {
	ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previewpicture_layout);
		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);
		String path = getIntent().getStringExtra("path");
		// A missing or blank extra closes the screen before anything loads.
		if (path == null || path.trim().length() == 0) {
			finish();
			return;
		}
		path = path.trim();
		if (path.startsWith("http://") || path.startsWith("https://")) {
			ImageLoader.getInstance().displayImage(path, image);
		} else if (path.contains("://") || path.startsWith("/")) {
			image.setImageURI(Uri.parse(path));
		} else {
			ImageLoader.getInstance().displayImage("http://www.chatimages.example/" + path, image);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
