// Stand-in for the Fyber Marketplace SDK's InneractiveAdManager: only the SDK version, which is the stand-in's.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

    public static String getVersion() {
        return "stand-in";
    }
}
