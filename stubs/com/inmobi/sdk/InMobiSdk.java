// Stand-in for the InMobi SDK's InMobiSdk: only the SDK version, which is the stand-in's.
package com.inmobi.sdk;

public class InMobiSdk {

    public static String getVersion() {
        return "stand-in";
    }
}
