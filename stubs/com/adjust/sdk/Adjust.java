// Stand-in for the Adjust SDK's Adjust entry point: no attribution server here.
// - onCreate starts the SDK only with a non-empty app token; with a null config or an empty or
//   null token it logs an error (tag "Adjust") and the SDK stays not started. As in the SDK, a
//   second onCreate while started is refused with an error and the first config stays.
// - getAttribution() and getAdid() stay null until an attribution arrives, and only
//   Adjust.deliverAttribution(AdjustAttribution) (the test hook) delivers one: it stores it
//   (getAttribution returns it, getAdid its adid) and, if the SDK is started, hands it to the
//   started config's OnAttributionChangedListener on the caller's thread. Delivering null clears
//   the stored attribution and calls no listener.
// - trackEvent logs, tag "Adjust", Log.d:
//   "trackEvent <token>[ revenue=<revenue> currency=<currency>][ orderId=<orderId>] started=<true|false>"
//   (the bracketed parts only when set on the event), whether or not the SDK is started.
// - onResume/onPause log "onResume started=<true|false>" / "onPause started=<true|false>".
package com.adjust.sdk;

import android.text.TextUtils;
import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    private static AdjustConfig startedConfig;
    private static AdjustAttribution attribution;

    public static synchronized void onCreate(AdjustConfig config) {
        if (config == null) {
            Log.e(TAG, "onCreate: missing AdjustConfig, SDK not started");
            return;
        }
        if (TextUtils.isEmpty(config.appToken)) {
            Log.e(TAG, "onCreate: missing app token, SDK not started");
            return;
        }
        if (startedConfig != null) {
            Log.e(TAG, "onCreate: Adjust already initialized");
            return;
        }
        startedConfig = config;
        Log.d(TAG, "onCreate: started, environment=" + config.environment);
    }

    /**
     * This only logs; the Adjust SDK uses onResume and onPause to track sessions and send queued
     * activity.
     */
    public static void onResume() {
        Log.d(TAG, "onResume started=" + isStarted());
    }

    public static void onPause() {
        Log.d(TAG, "onPause started=" + isStarted());
    }

    /**
     * This only logs and sends nothing, while the Adjust SDK queues the event for delivery to its
     * server.
     */
    public static void trackEvent(AdjustEvent event) {
        StringBuilder line = new StringBuilder("trackEvent ").append(event.eventToken);
        if (event.revenue != null) {
            line.append(" revenue=").append(event.revenue).append(" currency=").append(event.currency);
        }
        if (event.orderId != null) {
            line.append(" orderId=").append(event.orderId);
        }
        line.append(" started=").append(isStarted());
        Log.d(TAG, line.toString());
    }

    public static synchronized String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    /**
     * This returns a fixed string, unlike the Adjust SDK, which reports its own version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    /**
     * Test hook: an attribution arriving as if from the Adjust server. See the top comment.
     */
    public static void deliverAttribution(AdjustAttribution newAttribution) {
        OnAttributionChangedListener listener = null;
        synchronized (Adjust.class) {
            attribution = newAttribution;
            if (newAttribution != null && startedConfig != null) {
                listener = startedConfig.onAttributionChangedListener;
            }
        }
        if (listener != null) {
            listener.onAttributionChanged(newAttribution);
        }
    }

    private static synchronized boolean isStarted() {
        return startedConfig != null;
    }
}
