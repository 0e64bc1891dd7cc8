/*
 * Stand-in for the device-id library that the SDK uses and that no package registry serves.
 * Only the member the SDK calls: e(Context), which gives the SIM operator's name, or "".
 */
package com.github.gzuliyujiang.oaid3733;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIdentifier {

    public static String e(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
