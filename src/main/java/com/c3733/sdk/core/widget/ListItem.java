package com.c3733.sdk.core.widget;

/**
 * One row of a settings-style list: a label on the left, a value on the right in its own colour,
 * and optional icons before the label and after the value (image names).
 */
public final class ListItem {

    public int id;
    public String icon;
    public String label;
    public String value;
    public int valueColor;
    public String actionIcon;

    public ListItem(int id, String icon, String label, String value, int valueColor, String actionIcon) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.valueColor = valueColor;
        this.actionIcon = actionIcon;
    }
}
