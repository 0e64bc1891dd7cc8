package com.c3733.sdk.core.util;

/**
 * One entry of the toolbox grid (api/exit_pop/getToolBox): what it opens
 * (type 32 = my gifts, any other type is handed to the box app with autoOpen), its icon and
 * its texts.
 */
public class ToolboxItem {

	public int type;
	public boolean autoOpen;
	public String imageUrl;
	public String title;
	public String subtitle;

	public ToolboxItem(org.json.JSONObject json) {
		type = json.optInt("type");
		autoOpen = json.optInt("auto_open") == 1;
		imageUrl = json.optString("image");
		title = json.optString("title");
		subtitle = json.optString("subtitle");
	}
}
