package com.c3733.sdk.core.net;

/**
 * Addresses of the box app's pages on the platform server.
 */
public class BoxUrls {

	/**
	 * The page that downloads the box app.
	 */
	public static String getDownloadUrl() {
		return ServerUrls.getInstance().getSdkUrl() + "box/download";
	}

	/**
	 * The box app's landing page, opened from the "get the box" prompt.
	 */
	public static String getLink() {
		return ServerUrls.getInstance().getSdkUrl() + "box/link";
	}
}
