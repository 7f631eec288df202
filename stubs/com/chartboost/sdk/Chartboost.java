// Stand-in for the Chartboost SDK's Chartboost: only the SDK version, which is the stand-in's.
package com.chartboost.sdk;

public class Chartboost {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
