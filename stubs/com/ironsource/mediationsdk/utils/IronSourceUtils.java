// Stand-in for the ironSource SDK's IronSourceUtils: only the SDK version, which is the stand-in's.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
