// Stand-in for AppLovin MAX's MaxInterstitialAd. There is no ad server here: every load succeeds,
// also for an empty or null ad unit id (the app's unit ids are hidden strings and empty), and
// showing a loaded ad reports displayed, then hidden. Every callback is posted on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    private final String adUnitId;
    protected MaxAdListener listener;
    private volatile boolean ready;

    /**
     * The activity is not used by the stand-in.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(new MaxAd(adUnitId, null));
            }
        });
    }

    /**
     * A shown ad is no longer ready at once; a new load is needed.
     */
    public void showAd(String placement) {
        final MaxAd ad = new MaxAd(adUnitId, placement);
        if (!ready) {
            post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, new MaxError(-1, "ad not ready"));
                }
            });
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
        onShown(ad);
        post(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    // between displayed and hidden; the rewarded ad reports its reward here
    protected void onShown(MaxAd ad) {
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
