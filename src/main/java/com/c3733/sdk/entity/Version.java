/*
 * Holds a version code and name that subclasses fill from a JSON object.
 */
package com.c3733.sdk.entity;

import org.json.JSONObject;

/**
 * A version read from JSON {"versionCode":..,"versionName":".."}.
 */
public abstract class Version {

    public int versionCode;
    public String versionName;

    public void parseVersion(JSONObject json) {
        // A missing key gives 0 or an empty string instead of throwing.
        versionCode = json.optInt("versionCode");
        versionName = json.optString("versionName");
    }
}
