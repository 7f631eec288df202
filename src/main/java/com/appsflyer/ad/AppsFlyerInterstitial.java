/*
 * One shared instance holds a MaxInterstitialAd that init builds from the stored unit id, so
 * setUnitId comes first; init also starts the first load. Callers ask hasInterstitialAd, which
 * also requests a load when nothing is ready, and then call showInterstitialAd. When an ad closes,
 * onAdHidden stamps lastShowAdTime, reports onAdClosed and loads a replacement. updateShowAdTime
 * is public, which lets a caller start the same gap for any full-screen ad.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * The interstitial over MAX. The name given to showInterstitialAd is the MAX placement, and comes
 * back in onAdShow, onAdClicked and onAdClosed; load events carry the unit id. No interstitial is
 * offered within MIN_FULLSCREEN_AD_GAP_MS after a full-screen ad closed.
 */
public class AppsFlyerInterstitial {

    private static final String TAG = "appsflyer_Interstitial";

    // minimum time between the close of a full-screen ad and the next interstitial
    public static final long MIN_FULLSCREEN_AD_GAP_MS = 30_000;

    private static final AppsFlyerInterstitial instance = new AppsFlyerInterstitial();

    public static AppsFlyerInterstitial getInstance() {
        return instance;
    }

    private String unitId;
    private AdListener adListener;
    private MaxInterstitialAd interstitialAd;
    // SystemClock.elapsedRealtime() of the last full-screen ad, 0 if none yet
    private volatile long lastShowAdTime = 0;

    private AppsFlyerInterstitial() {
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public AppsFlyerInterstitial setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public void init(Activity activity) {
        interstitialAd = new MaxInterstitialAd(unitId, activity);
        interstitialAd.setListener(maxListener);
        interstitialAd.loadAd();
    }

    /**
     * Records that a full-screen ad was just shown, starting the gap.
     */
    public void updateShowAdTime() {
        // elapsedRealtime counts from boot, including deep sleep, so wall-clock changes don't
        // shorten or stretch the gap.
        lastShowAdTime = SystemClock.elapsedRealtime();
    }

    /**
     * Whether an interstitial is ready and the gap has passed; when it isn't ready, a load is
     * requested.
     */
    public boolean hasInterstitialAd(String name) {
        if (interstitialAd == null) {
            Log.w(TAG, "hasInterstitialAd before init: " + name);
            return false;
        }
        // Readiness is taken before the gap check, so a load is requested even when the gap makes
        // the answer false.
        boolean ready = interstitialAd.isReady();
        if (!ready) {
            Log.v(TAG, "not ready, loading: " + name);
            interstitialAd.loadAd();
        }
        // A zero stamp means no full-screen ad has been shown yet, and the gap is skipped.
        // Example: an ad closed at 100000 ms; asking at 120000 gives 20000 < 30000 and false,
        // while asking at 131000 returns the ready flag.
        if (lastShowAdTime > 0 && SystemClock.elapsedRealtime() - lastShowAdTime < MIN_FULLSCREEN_AD_GAP_MS) {
            Log.v(TAG, "too soon after the last full-screen ad: " + name);
            return false;
        }
        return ready;
    }

    public void showInterstitialAd(String name) {
        if (interstitialAd == null) {
            Log.w(TAG, "showInterstitialAd before init: " + name);
            return;
        }
        Log.v(TAG, "show: " + name);
        // The name travels as the MAX placement and comes back through getPlacement in the later
        // callbacks.
        interstitialAd.showAd(name);
    }

    private final MaxAdListener maxListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.v(TAG, "onAdLoaded");
            if (adListener != null) {
                adListener.onAdLoaded(ad.getAdUnitId());
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.v(TAG, "onAdLoadFailed: " + error.getCode() + " " + error.getMessage());
            if (adListener != null) {
                adListener.onAdLoadFailed(adUnitId);
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Log.v(TAG, "onAdDisplayed: " + ad.getPlacement());
            if (adListener != null) {
                adListener.onAdShow(ad.getPlacement());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Log.v(TAG, "onAdDisplayFailed: " + ad.getPlacement() + " " + error.getCode() + " "
                    + error.getMessage());
            // A failed display reaches no listener and starts no gap; only a new load is
            // requested.
            interstitialAd.loadAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if (adListener != null) {
                adListener.onAdClicked(ad.getPlacement());
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Log.v(TAG, "onAdHidden: " + ad.getPlacement());
            // The gap is stamped at close, not at display, and before onAdClosed. A listener that
            // calls hasInterstitialAd at once therefore already sees the gap.
            updateShowAdTime();
            if (adListener != null) {
                adListener.onAdClosed(ad.getPlacement());
            }
            interstitialAd.loadAd();
        }
    };
}
