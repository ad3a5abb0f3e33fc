// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumbImage;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * Keeps the Bitmap as is, unlike the SDK, which compresses it into thumbData bytes.
	 */
	public void setThumbImage(Bitmap thumb) {
		this.thumbImage = thumb;
	}
}
