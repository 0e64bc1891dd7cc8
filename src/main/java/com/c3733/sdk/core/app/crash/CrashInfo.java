/*
 * Holder of one crash report, built by CrashHandler when capturing a crash or reloading a stored
 * one; it has only getters.
 */
package com.c3733.sdk.core.app.crash;

/**
 * One crash and the device's state when it happened.
 */
public class CrashInfo {

    private int versionCode;
    private String info;
    /**
     * Capture time in ms since the epoch; CrashHandler.reported matches on it to know whether the
     * stored crash is the one acknowledged.
     */
    private long time;
    private boolean rooted;
    /**
     * Degrees Celsius, 0 when the battery state is unavailable.
     */
    private float batteryTemp;
    /**
     * Battery level as a percent of its scale, 0 when unknown.
     */
    private float batteryAvailRate;
    /**
     * Bytes free on the data partition.
     */
    private long diskAvailBytes;
    /**
     * Available RAM in bytes as reported by ActivityManager.
     */
    private long ramAvailBytes;

    public CrashInfo(int versionCode, String info, long time, boolean rooted, float batteryTemp,
            float batteryAvailRate, long diskAvailBytes, long ramAvailBytes) {
        this.versionCode = versionCode;
        this.info = info;
        this.time = time;
        this.rooted = rooted;
        this.batteryTemp = batteryTemp;
        this.batteryAvailRate = batteryAvailRate;
        this.diskAvailBytes = diskAvailBytes;
        this.ramAvailBytes = ramAvailBytes;
    }

    public int getVersionCode() { return versionCode; }
    public String getInfo() { return info; }
    public long getTime() { return time; }
    public boolean isRooted() { return rooted; }
    public float getBatteryTemp() { return batteryTemp; }
    public float getBatteryAvailRate() { return batteryAvailRate; }
    public long getDiskAvailBytes() { return diskAvailBytes; }
    public long getRamAvailBytes() { return ramAvailBytes; }
}
