/*
 * Gives the game's script layer a set of static entry points into Android. Each one either answers
 * from device or preference state, or hands the call to ad, analytics, sharing, storage or
 * encryption helpers. Calls that touch views or ad objects are posted to the UI thread through
 * MainController.activity, while queries run on the caller's thread and return at once. GameState
 * carries flags shared across calls: userId, resumed and cocosReady. openOfferWall only does
 * anything after sendUID has created the dispatcher, and nearly every method needs
 * MainController.activity or App.instance set before it is called.
 */
package com.calrenor.miner.digger.goldmineid.protocol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AdjustSdk;
import com.calrenor.miner.digger.goldmineid.App;
import com.calrenor.miner.digger.goldmineid.GameState;
import com.calrenor.miner.digger.goldmineid.R;
import com.umeng.analytics.MobclickAgent;

import ads.AdService;
import app.analytics.AdIdHelper;
import app.analytics.AnalyticsHelper;
import app.analytics.AppLogger;
import app.analytics.DeviceHelper;
import app.analytics.MarketIntents;
import app.analytics.VibrationHelper;
import channel.ChannelChecker;
import app.codec.XorDecoder;
import app.config.AppStrings;
import app.ads.MainController;
import app.crypto.StringEncryptor;
import app.util.SdkBridge;

import java.util.HashMap;
import java.util.Locale;

public class CocosNativeCallAndroid {
    /**
     * Log tag for the verbose logs written by isPreLoadInterstitialAdSuccess and setIDP.
     */
    public static String COCOS_LOG = XorDecoder.decode(new byte[]{}, "");

    public static void logV_goldmineid(String msg) {
        SdkBridge.logV(msg);
    }

    public static void logD_goldmineid(String msg) {
        SdkBridge.logD(msg);
    }

    public static void toast_goldmineid(String msg) {
        SdkBridge.toast(msg);
    }

    public static void update_goldmineid(String url) {
        SdkBridge.update(url);
    }

    public static String platform_goldmineid() {
        return XorDecoder.decode(new byte[]{}, "");
    }

    public static boolean isRoot_goldmineid() {
        return SdkBridge.isRoot();
    }

    public static boolean isVPN_goldmineid() {
        return SdkBridge.isVPN();
    }

    public static boolean isProxy_goldmineid() {
        return SdkBridge.isProxy();
    }

    public static String aid_goldmineid() {
        return SdkBridge.aid();
    }

    public static String umid_goldmineid() {
        return SdkBridge.umid();
    }

    public static String hash_goldmineid() {
        return SdkBridge.hash();
    }

    public static String ver_goldmineid() {
        return SdkBridge.ver();
    }

    public static int ver_code_goldmineid() {
        return SdkBridge.ver_code();
    }

    public static int sdk_int_goldmineid() {
        return Build.VERSION.SDK_INT;
    }

    public static String lang_goldmineid() {
        return SdkBridge.lang();
    }

    public static String dev_fac_goldmineid() {
        return SdkBridge.dev_fac();
    }

    public static String dev_model_goldmineid() {
        return SdkBridge.dev_model();
    }

    public static String network_goldmineid() {
        return SdkBridge.network();
    }

    /**
     * Always returns an empty string and never reads the device.
     */
    public static String imsi_goldmineid() {
        return "";
    }

    public static String channel_goldmineid() {
        return SdkBridge.channel();
    }

    public static boolean debug_goldmineid() {
        return SdkBridge.debug();
    }

    public static String pg_goldmineid() {
        // Starts from a base string and appends a second piece only when ChannelChecker reports
        // the channel enabled for App.instance.
        String pg = XorDecoder.decode(new byte[]{}, "");
        if (ChannelChecker.isEnabled(App.instance)) {
            pg = pg + XorDecoder.decode(new byte[]{}, "");
        }
        return pg;
    }

    public static String googleAdId_goldmineid() {
        // Any exception from the ad-id lookup is printed and becomes "", so the script side always
        // gets a String back.
        try {
            return AdIdHelper.getGoogleAdId(MainController.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void sendUID_goldmineid(final String uid) {
        // The uid is stored in GameState.userId before the Runnable is posted, and the Runnable
        // reads that field, so it sees whatever value is current when it runs.
        AppLogger.error(XorDecoder.decode(new byte[]{}, "") + uid);
        GameState.userId = uid;
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty uid skips setting the AppLovin user identifier, but the
                // dispatcher is still created below.
                if (!TextUtils.isEmpty(GameState.userId)) {
                    AppLovinSdk.getInstance(MainController.activity).setUserIdentifier(GameState.userId);
                }
                // The dispatcher is created only on the first call; later sendUID calls reuse it.
                if (MainController.getInstance().dispatcher == null) {
                    MainController.getInstance().createDispatcher();
                }
            }
        });
    }

    public static void openOfferWall_goldmineid(final String sdk) {
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If sendUID has not run yet, there is no dispatcher and the request is dropped
                // without notice.
                if (MainController.getInstance().dispatcher != null) {
                    MainController.getInstance().dispatcher.dispatch(sdk);
                }
            }
        });
    }

    public static void showBottomBannerAd_goldmineid() {
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdService.getInstance().showDefaultBanner();
            }
        });
    }

    public static void hideBottomBannerAd_goldmineid() {
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdService.getInstance().hideBannerAd();
            }
        });
    }

    //贴片广告预加载
    public static void preLoadInterstitialAd_goldmineid(final String key) {
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The preload is this availability query run on the UI thread, with its boolean
                // result thrown away.
                AdService.getInstance().hasInterstitialAd(key);
            }
        });
    }


    //贴片广告预加载是否成功
    public static boolean isPreLoadInterstitialAdSuccess_goldmineid(final String key) {
        // Unlike the preload, this runs on the calling thread and returns the result directly.
        boolean has = AdService.getInstance().hasInterstitialAd(key);
        AppLogger.verbose(COCOS_LOG, XorDecoder.decode(new byte[]{}, "") + has);
        return has;
    }
    //贴片广告
    public static void showInterstitialAd_goldmineid(final String key) {
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdService.getInstance().showInterstitialAd(key);
            }
        });
    }

    //视频广告预加载
    public static void preLoadVideoAd_goldmineid(final String key) {
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdService.getInstance().hasRewardedVideo(key);
            }
        });
    }

    //视频广告预加载是否成功
    public static boolean isPreLoadVideoAdSuccess_goldmineid(final String key) {
        // Runs on the calling thread, like the interstitial check, not posted to the UI thread.
        return AdService.getInstance().hasRewardedVideo(key);
    }
    //视频广告
    public static void showVideoAd_goldmineid(final String key) {
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdService.getInstance().showRewardedVideo(key);
            }
        });
    }

    public static void oneKeyShare_goldmineid(String title) { SdkBridge.oneKeyShare(title); }

    public static void doShare_goldmineid(String packageName, String content) { SdkBridge.shareInMainThread(packageName, content); }

    public static void openAppInGooglePlay_goldmineid(String packageName) { SdkBridge.openAppInGooglePlay(packageName); }

    public static void toFeedbackEmail_goldmineid(final String subject) {
        MainController.activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The caller's subject is placed in front of the feedback_text resource to
                    // form the body, while the mail subject comes from the feedback_subject
                    // resource; any failure is only logged.
                    SdkBridge.shareFeedback(MainController.activity,
                            XorDecoder.decode(new byte[]{}, ""),
                            R.string.feedback_subject,
                            subject + MainController.activity.getString(R.string.feedback_text),
                            DeviceHelper.getString(App.instance, XorDecoder.decode(new byte[]{}, ""), ""),
                            "");
                } catch (Exception e) {
                    Log.e(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                }
            }
        });
    }

    public static boolean isResume_goldmineid() { return GameState.resumed; }

    /**
     * True only when the app is marked resumed and the network check on App.instance also passes.
     */
    public static boolean needReConnect_goldmineid() { return GameState.resumed && MarketIntents.isNetworkConnected(App.instance); }

    public static void directorInitSuccess_goldmineid() {
        // The ready flag is set before the timing event is logged and before the fade is posted.
        GameState.cocosReady = true;
        HashMap<String, String> params = new HashMap<>();
        // The event value is the elapsed milliseconds since MainController.startTime minus 800.
        // For example, startTime 10000 and a current time of 12300 give 1500; the value goes
        // negative when less than 800 ms have passed.
        AnalyticsHelper.onEventValue(App.instance, AppStrings.directorInitEvent, params, (int)(System.currentTimeMillis() - MainController.getInstance().startTime - 800L));
        MainController.activity.runOnUiThread(new Runnable() {
            public void run() {
                // With no maskView nothing is animated and hideMaskView is not called.
                if (MainController.getInstance().maskView != null) {
                    // Animates a property of maskView from 1.0 to 0.0 over 700 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(MainController.getInstance().maskView, XorDecoder.decode(new byte[]{}, ""), 1.0F, 0.0F);
                    animator.setDuration(700L);
                    animator.start();
                    // The listener is added right after start() within the same UI-thread task,
                    // and hideMaskView runs once the animation ends.
                    animator.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            MainController.getInstance().hideMaskView();
                        }
                    });
                }
            }
        });
    }

    public static void showLoading_goldmineid() {
        MainController.activity.runOnUiThread(new Runnable() {
            public void run() {
                MainController.getInstance().showLoadingView();
            }
        });
    }

    public static void hideLoading_goldmineid() {
       MainController.activity.runOnUiThread(new Runnable() {
            public void run() {
                MainController.getInstance().hideLoadingView();
            }
        });
    }

    public static String getFirebaseToken_goldmineid() {
        String firebaseToken = DeviceHelper.getString(App.instance, XorDecoder.decode(new byte[]{}, ""), "");
        AppLogger.verbose(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, "") + firebaseToken);
        // A null or empty stored token both come back as "", so the caller never receives null.
        if (!TextUtils.isEmpty(firebaseToken)) {
            return firebaseToken;
        }
        return "";
    }

    public static void copy_goldmineid(String original) {
        SdkBridge.copy(original);
    }

    public static boolean isNetworkAvailable_goldmineid() {
        // Checks connectivity through the activity, whereas needReConnect uses App.instance.
        return MarketIntents.isNetworkConnected(MainController.activity);
    }

    public static void onEvent_goldmineid(String eventId) { SdkBridge.onEvent(eventId); }

    public static void onEventParam_goldmineid(String eventID, String paramKey) { SdkBridge.onEventParam(eventID, paramKey); }

    public static void onEventTime_goldmineid(String eventKey, int value) { SdkBridge.onEventTime(eventKey, value); }

    public static void putString_goldmineid(String key, String content) { SdkBridge.putString(key, content); }

    public static String getString_goldmineid(String key, String defValue) { return SdkBridge.getString(key, defValue); }

    public static boolean getBoolean_goldmineid(String key, boolean defValue) { return SdkBridge.getBoolean(key, defValue); }

    public static void putBoolean_goldmineid(String key, boolean content) { SdkBridge.putBoolean(key, content); }

    public static void putNumber_goldmineid(String key, float content) {
        // Numbers are stored as float, so large integers lose precision: 16777217 is stored and
        // read back as 16777216.
        DeviceHelper.setFloat(App.instance, key, content);
    }

    public static float getNumber_goldmineid(String key, float defValue) {
        return DeviceHelper.getFloat(App.instance, key, defValue);
    }

    public static void openWebPage_goldmineid(String fullData) {
        SdkBridge.openWebPage(fullData);
    }

    public static void exitApp_goldmineid() {
        SdkBridge.exit();
    }

    public static boolean isApkInstalled_goldmineid(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks only for presence. NameNotFoundException maps to false, and other
            // exceptions are not caught here.
            MainController.activity.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNewUser_goldmineid() { return MainController.getInstance().checkFirstRun(); }

    public static boolean isHitIDP_goldmineid() {
        // Always true, whatever state the app is in.
        return true;
    }

    public static void setIDP_goldmineid(int type) {
        // Only logs the type; nothing is stored or changed.
        AppLogger.verbose(COCOS_LOG, XorDecoder.decode(new byte[]{}, "") + type);
    }

    public static boolean appIsInstall_goldmineid(String pkgName) {
        // Null or empty names return false before SdkBridge is consulted.
        if (TextUtils.isEmpty(pkgName)) return false;
        return SdkBridge.isAppInstalled(pkgName);
    }

    public static void contactUs_goldmineid(final String to, final String content) {
        MainController.activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Same mail flow as toFeedbackEmail, but the recipient comes from the caller,
                    // and failures are printed instead of logged under a tag.
                    SdkBridge.shareFeedback(MainController.activity, to, R.string.feedback_subject, content + MainController.activity.getString(R.string.feedback_text), DeviceHelper.getString(App.instance, XorDecoder.decode(new byte[]{}, ""), ""), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String country_goldmineid() {
        // Returns a fixed fallback when there is no activity or no configured locale.
        if (MainController.activity == null) {
            return XorDecoder.decode(new byte[]{}, "");
        }
        Locale l = MainController.activity.getResources().getConfiguration().locale;
        if (l == null) {
            return XorDecoder.decode(new byte[]{}, "");
        }
        // Can be an empty string when the locale carries no country.
        return l.getCountry();
    }

    public static void reportError_goldmineid(String error) {
        // only report when the error differs from the last reported one
        int hashCode = ("" + error).hashCode();
        // Only the last reported hash is kept, with 0 as the default. Errors A, A report once,
        // while A, B, A report three times; an error whose hash is 0 is not reported while nothing
        // is stored yet.
        if (hashCode != DeviceHelper.getInt(MainController.activity, XorDecoder.decode(new byte[]{}, ""), 0)) {
            MobclickAgent.reportError(MainController.activity, error);
            DeviceHelper.setInt(MainController.activity, XorDecoder.decode(new byte[]{}, ""), hashCode);
        }
    }

    public static void vibrate_goldmineid(final float milliseconds) {
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float is truncated, so 30.9 ms vibrates for 30 ms.
                VibrationHelper.vibrate(MainController.activity, (long) milliseconds);
            }
        });
    }

    public static String encryptedString_goldmineid(String tag, String plainText, String suffix) {
        // Below API level M (23) nothing is encrypted and "" is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A non-empty suffix is joined to the plaintext with a separator; a null or empty
                // suffix encrypts the plaintext alone.
                return StringEncryptor.getInstance(MainController.activity)
                        .encrypt(!TextUtils.isEmpty(suffix) ? plainText + XorDecoder.decode(new byte[]{}, "") + suffix : plainText, null);
            } catch (Exception e) {
                // On failure the tag is logged and reported with the exception text, and the
                // caller gets "" instead of an exception.
                Log.e(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, "") + tag);
                MobclickAgent.reportError(MainController.activity,
                        XorDecoder.decode(new byte[]{}, "") + tag + XorDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public static String decryptedString_goldmineid(String tag, String cipherText, String suffix) {
        // A null or empty ciphertext returns "" without touching the encryptor.
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        // Below API level M the result is always "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String decrypted = StringEncryptor.getInstance(MainController.activity).decrypt(cipherText, null);
                // The suffix check runs only when both the suffix and the decrypted text are
                // non-empty; otherwise the decrypted value is returned as is.
                if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(decrypted)) {
                    String ending = XorDecoder.decode(new byte[]{}, "") + suffix;
                    if (!decrypted.endsWith(ending)) {
                        // A decrypted value that does not end with the separator and suffix yields
                        // "", so a mismatched suffix never exposes the plaintext.
                        return "";
                    }
                    // Because endsWith passed, lastIndexOf finds the trailing separator and
                    // suffix, and only that tail is removed.
                    return decrypted.substring(0, decrypted.lastIndexOf(ending));
                }
                return decrypted;
            } catch (Exception e) {
                // Failures are logged, reported with the tag and exception text, and turned into
                // "".
                Log.e(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, "") + tag);
                MobclickAgent.reportError(MainController.activity,
                        XorDecoder.decode(new byte[]{}, "") + tag + XorDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public static String idfa_goldmineid() {
        return SdkBridge.waitForStoredAid();
    }

    public static int buildType_goldmineid() {
        // Release is checked first, so 3 wins if both checks would pass; 1 means debug, and 2
        // covers everything else.
        if (SdkBridge.isReleaseBuild()) {
            return 3;
        }
        if (SdkBridge.isDebugBuild()) {
            return 1;
        }
        return 2;
    }

    public static String ids_goldmineid() {
        return SdkBridge.getIdsJson();
    }

    public static String cfc_goldmineid() {
        return SdkBridge.getCfc();
    }

    public static void setTrackEventTokenMap_goldmineid(String tokenMap) {
        SdkBridge.setAdjustEventTokens(tokenMap);
    }

    public static void trackEventByEventKey_goldmineid(String eventKey) {
        AdjustSdk.trackEventByEventKey(eventKey);
    }

    public static void onLoginSuccess_goldmineid(String loginName, String loginType) {
        AdService.getInstance().onLoginSuccess(loginName, loginType);
    }

    public static void logUserEvent_goldmineid(String event, int value) {
        AdService.getInstance().logUserEvent(event, value);
    }

    public static void logUserStatus_goldmineid(String key, String status) {
        AdService.getInstance().logUserStatus(key, status);
    }

    public static void logNormal_goldmineid(String key, String value) {
        AdService.getInstance().logNormal(key, value);
    }

    public static void logNormalForJson_goldmineid(String key, String json) {
        AdService.getInstance().logNormalForJson(key, json);
    }

    public static void accountKitTokenCheck_goldmineid(String token) {}

    public static void hideCenterBannerAdAd_goldmineid() {}

    public static void showCenterBannerAdAd_goldmineid() {}

    public static void facebookLogin_goldmineid() {}

    public static void googleLogin_goldmineid() {}

    /**
     * Always true; this method and the others down to logAd keep their script-facing signatures
     * but do no work.
     */
    public static boolean firebaseIsLogin_goldmineid() {
        return true;
    }

    public static void firebaseSignOut_goldmineid() {
    }

    public static void getFirebaseUserInfo_goldmineid() {
    }

    public static void adConfig_goldmineid(String config) {
    }

    public static void adLimitConfig_goldmineid(String config) {
    }

    public static void setGlobalTimeInterval_goldmineid(int i) {
    }

    public static void getAppLists_goldmineid(Object params) {
    }

    public static void fetchFyberOfferWall_goldmineid(String params) {
    }

    public static void logAd_goldmineid(final String placementId, final String network, final String isUnitPrice, final String formatStr, final String currency, final float value) {
    }
}
