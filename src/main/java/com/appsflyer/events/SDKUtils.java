/*
 * Reads the login identity that Events.onLoginSuccess stores; getUidLong returns -1 when no
 * numeric uid has been saved.
 */
package com.appsflyer.events;

public class SDKUtils {

    public static String getUid() {
        return Prefs.getString(SdkContext.getContext(), "KEY_UID", "");
    }

    public static long getUidLong() {
        return Prefs.getLong(SdkContext.getContext(), "MM2_KEY_UID_LONG", -1L);
    }

    public static String getUidToken() {
        return Prefs.getString(SdkContext.getContext(), "MM2_KEY_UID_TOKEN", "");
    }
}
