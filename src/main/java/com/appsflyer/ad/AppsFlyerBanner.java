/*
 * A single process-wide instance drives one MaxAdView. init builds the view from the stored unit
 * id, so setUnitId comes first; init then adds the view to the container at 50 dp tall and starts
 * the first load. After that, showBannerAd and hideBannerAd only change visibility and placement,
 * and both log and return when init hasn't run. maxListener reads adListener at call time, so a
 * listener set later still receives events.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

/**
 * The banner over MAX: a MaxAdView in the given container, hidden until showBannerAd. The
 * placement given to showBannerAd, as text, is the name passed to onAdShow and onAdClicked; load
 * events carry the unit id.
 */
public class AppsFlyerBanner {

    private static final String TAG = "appsflyer_Banner";

    private static final int BANNER_HEIGHT_DP = 50;

    private static final AppsFlyerBanner instance = new AppsFlyerBanner();

    public static AppsFlyerBanner getInstance() {
        return instance;
    }

    private String unitId;
    private AdListener adListener;
    private MaxAdView adView;

    private AppsFlyerBanner() {
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public AppsFlyerBanner setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public void init(Activity activity, ViewGroup container) {
        adView = new MaxAdView(unitId, activity);
        adView.setListener(maxListener);
        adView.setVisibility(View.GONE);
        if (container != null) {
            // Converts 50 dp to pixels with truncation: density 3 gives 150, density 2.625 gives
            // 131.
            int height = (int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
            container.addView(adView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            // Without a container the view is still created and loads, but it is never attached,
            // so showBannerAd only changes the visibility of a detached view.
            Log.w(TAG, "init without a container");
        }
        adView.loadAd();
    }

    public void showBannerAd(int placement) {
        if (adView == null) {
            Log.w(TAG, "showBannerAd before init: " + placement);
            return;
        }
        String name = String.valueOf(placement);
        adView.setPlacement(name);
        // onAdShow fires only on the hidden-to-visible change. For example, showBannerAd(1) then
        // showBannerAd(2) reports one onAdShow with "1", while the placement becomes "2".
        if (adView.getVisibility() != View.VISIBLE) {
            Log.v(TAG, "show: " + name);
            adView.setVisibility(View.VISIBLE);
            if (adListener != null) {
                adListener.onAdShow(name);
            }
        }
    }

    public void hideBannerAd() {
        if (adView == null) {
            Log.w(TAG, "hideBannerAd before init");
            return;
        }
        Log.v(TAG, "hide");
        // Hiding sends no listener event, and the next showBannerAd counts as a new show.
        adView.setVisibility(View.GONE);
    }

    private final MaxAdViewAdListener maxListener = new MaxAdViewAdListener() {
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

        // Display events aren't forwarded; onAdShow comes from showBannerAd instead.
        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if (adListener != null) {
                // The click name is the placement last set by showBannerAd, not the unit id.
                adListener.onAdClicked(ad.getPlacement());
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }
    };
}
