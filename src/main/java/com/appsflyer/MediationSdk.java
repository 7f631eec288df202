/*
 * Prepares ad mediation through the AppLovin MAX SDK. init runs on the Application: it sets the
 * reward, interstitial and banner unit ids on their ad singletons and logs library versions as
 * events. initSdk runs later with an Activity: it starts the SDK and attaches a user id. When the
 * user id is not yet available, a static runnable polls for it on the SdkContext handler, and a
 * static counter caps the number of attempts.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.ad.AppsFlyerBanner;
import com.appsflyer.ad.AppsFlyerInterstitial;
import com.appsflyer.ad.AppsFlyerRewarded;
import com.appsflyer.events.AppInfo;
import com.appsflyer.events.Events;
import com.appsflyer.events.SDKUtils;
import com.appsflyer.events.SdkContext;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class MediationSdk {

    private static final String TAG = "appsflyer_MediationSdk";


    /**
     * Counts runs of RUNNABLE. It is static and nothing here resets it, so the cap applies across
     * all initSdk calls in the process.
     */
    private static int FETCH_UID_CNT = 0;
    // retries fetching the user id every 2 s, at most 8 times
    private static final Runnable RUNNABLE = new Runnable() {

        @Override
        public void run() {
            FETCH_UID_CNT++;
            // The count is raised before the check. The eighth run therefore reaches 8 and stops
            // without fetching, so at most seven fetch attempts are made.
            if (FETCH_UID_CNT >= 8) {
                return;
            }
            String uid = SDKUtils.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(TAG, "fetch User ID success...");
                AppLovinSdk.getInstance(SdkContext.getContext()).setUserIdentifier(uid);
            } else {
                // Reposts the same runnable, so each retry waits another 2 seconds.
                SdkContext.getHandler().postDelayed(RUNNABLE, 2_000);
            }
        }
    };

    public static void init(Application app, Map<String, String> map) {
        // A key missing from the map yields a null unit id. appId and appKey are always passed as
        // null on this path.
        init(app, map.get("MAX_UNIT_ID_REWARD"), map.get("MAX_UNIT_ID_INTERSTITIAL"),
                map.get("MAX_UNIT_ID_BANNER"), null, null);
    }

    public static void init(Application app, String rewardUnitId, String interstitialUnitId,
                            String bannerUnitId, String appId, String appKey) {
        boolean isDebug = AppInfo.isDebuggable(app);
        // Events must be set up before logVersion at the end, which logs through Events.log.
        SdkContext.init(app);
        Events.init(app);
        AppsFlyerRewarded.getInstance().setUnitId(rewardUnitId);
        AppsFlyerInterstitial.getInstance().setUnitId(interstitialUnitId);
        AppsFlyerBanner.getInstance().setUnitId(bannerUnitId);
        Log.v(TAG, "MediationSdk_version: max 1.0.41");
        if (isDebug) {
            Log.v(TAG, "ads: reward: " + rewardUnitId
                    + " interstitial: " + interstitialUnitId
                    + " banner: " + bannerUnitId
                    + " appId: " + appId + " appKey: " + appKey);
            AppLovinSdk.getInstance(app).getSettings().setVerboseLogging(true);
        } else if (!TextUtils.isEmpty(rewardUnitId) && rewardUnitId.length() > 6) {
            Log.v(TAG, "reward: " + rewardUnitId.substring(0, 5));
        }
        logVersion();
    }

    public static void initSdk(Activity activity) {
        try {
            // The mediation provider is set before initializeSdk starts the SDK.
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.v(TAG, "onSdkInitialized...");
                }
            });
            // The user id is attached right away when it is available; otherwise the first retry
            // is scheduled 2 seconds later.
            String uid = SDKUtils.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(TAG, "init fetch User ID success...");
                AppLovinSdk.getInstance(activity).setUserIdentifier(uid);
            } else {
                SdkContext.getHandler().postDelayed(RUNNABLE, 2_000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logs one "newbyear_lib_ver" event per library. Some values are fixed strings and the rest
     * are read from each SDK at run time.
     */
    private static void logVersion() {
        logVersion("mediation_max", "1.0.41");
        logVersion("max", AppLovinSdk.VERSION);
        logVersion("facebook", "6.8.0");
        logVersion("applovin", AppLovinSdk.VERSION);
        logVersion("mintegral", "MAL_15.7.61");
        logVersion("iron_source", IronSourceUtils.getSDKVersion());
        logVersion("unity", UnityAds.getVersion());
        logVersion("vungle", "6.10.2");
        logVersion("adcolony", AdColony.getSDKVersion());
        logVersion("fyber", InneractiveAdManager.getVersion());
        logVersion("tapjoy", Tapjoy.getVersion());
        logVersion("chartboost", Chartboost.getSDKVersion());
        logVersion("inmobi", InMobiSdk.getVersion());
        logVersion("pangle", TTAdSdk.getAdManager().getSDKVersion());
    }

    private static void logVersion(final String name, final String version) {
        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", name);
                put("value", version);
            }
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    public static String mediationSdk() {
        return "MAX";
    }
}
