// Stand-in for AppLovin MAX's MaxRewardedAd. There is no ad server here: it behaves as the
// MaxInterstitialAd stand-in, and showing a loaded ad reports displayed, the reward, then hidden.
// Every callback is posted on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxInterstitialAd {

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    /**
     * One instance per ad unit id, as in the SDK. The activity is not used by the stand-in.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    protected void onShown(MaxAd ad) {
        // The reward here is always an empty label and amount 0; the SDK passes the reward set up
        // for the ad unit.
        post(() -> {
            if (listener != null) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward("", 0));
            }
        });
    }
}
