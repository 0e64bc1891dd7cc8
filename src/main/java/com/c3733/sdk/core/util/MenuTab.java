package com.c3733.sdk.core.util;

/**
 * One tab of the float menu: its id, its label, its icon and the icon shown while it is
 * selected, and the icon's size in pixels.
 */
public class MenuTab {

	public int id;
	public String name;
	public String icon;
	public String selectedIcon;
	public int iconWidth;
	public int iconHeight;
		
	public MenuTab(int id, String name, String icon, String selectedIcon, int iconWidth, int iconHeight) {
		super();
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}
}
