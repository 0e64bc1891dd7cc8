package com.c3733.sdk.core.toast;

/**
 * A row of the user-centre menu: the id its click is told by, text, right-hand value, icon name.
 */
public final class UserMenuItem {

    public int id;
    public String label;
    public String value;
    public String icon;

    public UserMenuItem(int id, String label, String value, String icon) {
        this.id = id;
        this.label = label;
        this.value = value;
        this.icon = icon;
    }
}
