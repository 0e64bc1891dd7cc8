package com.c3733.sdk.core.net;

/**
 * Addresses of the box app's pages on the platform server.
 */
public class Messages {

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

	/** As a row of the country list (toast/CountryAdapter): the country's name. */
	public String name;
	/** The country's dialling code without "+", e.g. "86". */
	public String code;

	/** A country row read from the list resource: {"name": ..., "code": ...}. */
	public Messages(org.json.JSONObject json) {
		name = json.optString("name");
		code = json.optString("code");
	}
}
