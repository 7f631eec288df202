// Stand-in for the Pangle SDK's TTAdManager: only the SDK version, which is the stand-in's.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {

    TTAdManager() {
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
