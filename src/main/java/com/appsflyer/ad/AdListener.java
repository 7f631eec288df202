/*
 * Callback contract that the banner, interstitial and rewarded wrappers report to, each method
 * getting one name string.
 */
package com.appsflyer.ad;

/**
 * Events of one ad wrapper, each given the ad's name: the name the ad was shown under, or the ad
 * unit id for load events.
 */
public interface AdListener {

    void onAdLoaded(String adName);

    void onAdLoadFailed(String adName);

    void onAdShow(String adName);

    void onAdClicked(String adName);

    void onAdRewarded(String adName);

    void onAdClosed(String adName);
}
