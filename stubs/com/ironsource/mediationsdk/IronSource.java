// Stand-in for the ironSource SDK's IronSource entry point: no ad server here, so an offerwall
// never becomes available. init (with an empty app key it logs an error and does not
// initialise, as the SDK does) posts onOfferwallAvailable(false) to the main looper for the
// listener set by then; showOfferwall answers onOfferwallShowFailed through the listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final int ERROR_CODE_NO_OFFERWALL = 509;

    private static boolean trackNetworkState;
    private static String userId;
    private static OfferwallListener offerwallListener;

    public enum AD_UNIT {
        OFFERWALL
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        // Only stored here; the SDK uses this to follow network changes.
        trackNetworkState = track;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * The activity and ad units are ignored here.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "init failed: app key is missing");
        } else {
            Log.w(TAG, "init: no ad server to reach, offerwall stays unavailable");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (offerwallListener != null) {
                    offerwallListener.onOfferwallAvailable(false);
                }
            }
        });
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return false;
    }

    public static void showOfferwall() {
        if (offerwallListener != null) {
            offerwallListener.onOfferwallShowFailed(
                    new IronSourceError(ERROR_CODE_NO_OFFERWALL, "Offerwall is not available"));
        }
    }
}
