// Stand-in for the Unity Ads SDK's UnityAds: only the SDK version, which is the stand-in's.
package com.unity3d.ads;

public class UnityAds {

    public static String getVersion() {
        return "stand-in";
    }
}
