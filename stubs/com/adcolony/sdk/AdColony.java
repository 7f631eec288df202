// Stand-in for the AdColony SDK's AdColony: only the SDK version, which is the stand-in's.
package com.adcolony.sdk;

public class AdColony {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
