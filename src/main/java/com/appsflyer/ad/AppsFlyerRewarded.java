/*
 * One shared instance holds the MaxRewardedAd that init fetches for the stored unit id, so
 * setUnitId comes first; init also starts the first load. Callers check hasRewardedVideo, which
 * doubles as a load trigger, and then call showRewardedVideo. maxListener forwards MAX events to
 * adListener and requests a new load after a close or a failed display. No minimum gap between ads
 * is applied here.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * The rewarded video over MAX. The name given to showRewardedVideo is the MAX placement, and comes
 * back in onAdShow, onAdClicked, onAdRewarded and onAdClosed; load events carry the unit id.
 */
public class AppsFlyerRewarded {

    private static final String TAG = "appsflyer_Rewarded";

    private static final AppsFlyerRewarded instance = new AppsFlyerRewarded();

    public static AppsFlyerRewarded getInstance() {
        return instance;
    }

    private String unitId;
    private AdListener adListener;
    private MaxRewardedAd rewardedAd;

    private AppsFlyerRewarded() {
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public AppsFlyerRewarded setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public void init(Activity activity) {
        rewardedAd = MaxRewardedAd.getInstance(unitId, activity);
        rewardedAd.setListener(maxListener);
        rewardedAd.loadAd();
    }

    /**
     * Whether a rewarded video is ready; when it isn't, a load is requested.
     */
    public boolean hasRewardedVideo(String name) {
        if (rewardedAd == null) {
            Log.w(TAG, "hasRewardedVideo before init: " + name);
            return false;
        }
        // A ready ad returns true without a load. Otherwise a load is requested and false is
        // returned, so the caller has to ask again later.
        if (rewardedAd.isReady()) {
            return true;
        }
        Log.v(TAG, "not ready, loading: " + name);
        rewardedAd.loadAd();
        return false;
    }

    public void showRewardedVideo(String name) {
        if (rewardedAd == null) {
            Log.w(TAG, "showRewardedVideo before init: " + name);
            return;
        }
        Log.v(TAG, "show: " + name);
        // The name becomes the MAX placement that later callbacks report via getPlacement.
        rewardedAd.showAd(name);
    }

    private final MaxRewardedAdListener maxListener = new MaxRewardedAdListener() {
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
            // After a failed display the caller gets neither onAdShow nor onAdClosed, only a fresh
            // load request.
            rewardedAd.loadAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if (adListener != null) {
                adListener.onAdClicked(ad.getPlacement());
            }
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            Log.v(TAG, "onUserRewarded: " + ad.getPlacement() + " " + reward.getAmount() + " "
                    + reward.getLabel());
            if (adListener != null) {
                // Only the placement is forwarded; the reward amount and label go only to the log.
                adListener.onAdRewarded(ad.getPlacement());
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Log.v(TAG, "onAdHidden: " + ad.getPlacement());
            if (adListener != null) {
                adListener.onAdClosed(ad.getPlacement());
            }
            // Starts loading the replacement ad as soon as this one closes.
            rewardedAd.loadAd();
        }
    };
}
