package com.c3733.sdk.core.util;

/**
 * A notice to show once: its id (kept by SdkConfig once shown), title and message.
 */
public class NoticeInfo {

	public int id;
	public String title;
	public String message;
}
