/*
 * Wires the Adjust attribution SDK into the app's own event and preference layer. init configures
 * Adjust, saves the attribution network it reports, and logs the network as a "SdkChannel" user
 * status and the attribution details as an "adjust_attribution" event. The first non-organic
 * network is saved once and replayed on every later start. The attribution callback and the
 * startup code in init share state only through preference keys, not through fields. Event
 * tracking resolves app-level keys to Adjust event tokens through the map stored in
 * AppContextHolder, so setTrackEventTokenMap must run before any trackEventBy* call can succeed.
 */
package com.appsflyer;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.events.AppInfo;
import com.appsflyer.events.Events;
import com.appsflyer.events.Prefs;
import com.appsflyer.events.SdkContext;

import marketing.AppContextHolder;
import marketing.SdkPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdjustSdk {

    private static final String TAG = "appsflyer_AdjustSdk";

    /**
     * Single optional listener, replaced on each set call and cleared by passing null. The Adjust
     * callback forwards to it after the network has been saved, whatever the network value.
     */
    private static OnAttributionChangedListener onAttributionChangedListener;

    public static void init(final Application app, final String appToken) {
        // Taken before any setup so fetch_time measures from the start of init to Adjust's
        // attribution callback, in milliseconds.
        final long startTime = System.currentTimeMillis();
        // Context setup comes first because the Prefs calls below, including those in the
        // callback, read it through SdkContext.getContext().
        SdkContext.init(app);
        Events.init(app);
        // A null token skips Adjust configuration, but the code after this block still runs: the
        // cached network is replayed and Adjust.getAttribution is still queried.
        if (appToken != null) {
            boolean isDebug = AppInfo.isDebuggable(app);
            // Debuggable builds report to the sandbox environment with verbose logging; all other
            // builds report to production.
            final String environment = isDebug ? "sandbox" : "production";
            AdjustConfig config = new AdjustConfig(app, appToken, environment);
            if (isDebug) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    Log.v(TAG, "收到adjust回调：" + attribution.network);
                    try {
                        if (!TextUtils.isEmpty(attribution.network)) {
                            Log.v(TAG, "adjust_onAttributionChanged: " + attribution.network);
                            // The latest non-empty network is always saved here, including
                            // "organic"; getAdjustNetwork reads it back.
                            Prefs.setString(SdkContext.getContext(), "KEY_ADJUST_NETWORK", attribution.network);
                            String s = attribution.network.toLowerCase();
                            if (!TextUtils.isEmpty(s)) {
                                // The comparison is case-insensitive: "Organic" becomes "organic"
                                // and is skipped, while "Some Network" passes.
                                if (!TextUtils.equals(s, "organic")) {
                                    String nonOrganicNetwork = Prefs.getString(SdkContext.getContext(), "KEY_ADJUST_NO_ORGANIC_NETWORK", "");
                                    // Only the first non-organic network is kept. A later change
                                    // to another non-organic network is saved under
                                    // KEY_ADJUST_NETWORK but neither overwrites this value nor
                                    // logs a new status.
                                    if (TextUtils.isEmpty(nonOrganicNetwork)) {
                                        Prefs.setString(SdkContext.getContext(), "KEY_ADJUST_NO_ORGANIC_NETWORK", attribution.network);
                                        Events.logUserStatus("SdkChannel", attribution.network, true);
                                    }
                                }
                            }
                        }
                        // Sits inside the same try block, so an exception in the preference
                        // handling above skips the listener for this callback.
                        if (onAttributionChangedListener != null) {
                            onAttributionChangedListener.onAttributionChanged(attribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kept in a separate try so the attribution event is still logged when the
                    // network handling above fails.
                    try {
                        //_log adjust_attribution
                        JSONObject jsonObject = new JSONObject();
                        SdkPreferences.putJsonString(jsonObject, "trackerToken", attribution.trackerToken);
                        SdkPreferences.putJsonString(jsonObject, "trackerName", attribution.trackerName);
                        SdkPreferences.putJsonString(jsonObject, "network", attribution.network);
                        SdkPreferences.putJsonString(jsonObject, "campaign", attribution.campaign);
                        SdkPreferences.putJsonString(jsonObject, "adgroup", attribution.adgroup);
                        SdkPreferences.putJsonString(jsonObject, "creative", attribution.creative);
                        SdkPreferences.putJsonString(jsonObject, "clickLabel", attribution.clickLabel);
                        SdkPreferences.putJsonString(jsonObject, "adid", attribution.adid);

                        SdkPreferences.putJsonString(jsonObject, "costType", attribution.costType);
                        SdkPreferences.putJsonDouble(jsonObject, "costAmount", attribution.costAmount);
                        SdkPreferences.putJsonString(jsonObject, "costCurrency", attribution.costCurrency);

                        // Example: init starts at 1000 ms and the callback arrives at 4500 ms,
                        // giving du = 3500.
                        long du = System.currentTimeMillis() - startTime;
                        // Only a positive duration is stored. The replay block near the end of
                        // init treats a stored value above zero as proof that a callback has
                        // happened.
                        if (du > 0) {
                            Prefs.setLong(SdkContext.getContext(), "KEY_ADJUST_ATTRIBUTION_TIME", du);
                        }

                        JSONObject params = new JSONObject();
                        SdkPreferences.putJsonLong(params, "fetch_time", du);
                        SdkPreferences.putJsonObject(params, "attribution", jsonObject);
                        Events.logNormal("adjust_attribution", params, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Adjust.onCreate(config);
        }
        Log.v(TAG, "adjust_version: 1.0.24");
        // On later starts the saved non-organic network is logged again each time. Without a saved
        // one, Adjust's current attribution is checked, and a non-organic network found there is
        // logged but not saved.
        String nonOrganicNetwork = getAdjustNoOrganicNetwork();
        if (!TextUtils.isEmpty(nonOrganicNetwork)) {
            Events.logUserStatus("SdkChannel", nonOrganicNetwork, true);
        } else {
            try {
                AdjustAttribution attribution = Adjust.getAttribution();
                String network = "";
                if (attribution != null) {
                    network = attribution.network;
                }
                Log.v(TAG, "adjust_onAttribution: " + network);
                if (!TextUtils.isEmpty(network)) {
                    if (!TextUtils.equals(network.toLowerCase(), "organic")) {
                        Events.logUserStatus("SdkChannel", network, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //_log adjust_attribution
        try {
            // Replays the attribution event on every start once a callback has stored a fetch
            // time. On the start where the callback fires, the event can be logged both here and
            // in the callback.
            AdjustAttribution attribution = Adjust.getAttribution();
            long time = Prefs.getLong(SdkContext.getContext(), "KEY_ADJUST_ATTRIBUTION_TIME", 0L);
            if (attribution != null && !TextUtils.isEmpty(attribution.network) && time > 0) {
                JSONObject jsonObject = new JSONObject();
                SdkPreferences.putJsonString(jsonObject, "trackerToken", attribution.trackerToken);
                SdkPreferences.putJsonString(jsonObject, "trackerName", attribution.trackerName);
                SdkPreferences.putJsonString(jsonObject, "network", attribution.network);
                SdkPreferences.putJsonString(jsonObject, "campaign", attribution.campaign);
                SdkPreferences.putJsonString(jsonObject, "adgroup", attribution.adgroup);
                SdkPreferences.putJsonString(jsonObject, "creative", attribution.creative);
                SdkPreferences.putJsonString(jsonObject, "clickLabel", attribution.clickLabel);
                SdkPreferences.putJsonString(jsonObject, "adid", attribution.adid);

                SdkPreferences.putJsonString(jsonObject, "costType", attribution.costType);
                SdkPreferences.putJsonDouble(jsonObject, "costAmount", attribution.costAmount);
                SdkPreferences.putJsonString(jsonObject, "costCurrency", attribution.costCurrency);

                JSONObject params = new JSONObject();
                SdkPreferences.putJsonLong(params, "fetch_time", time);
                SdkPreferences.putJsonObject(params, "attribution", jsonObject);
                Events.logNormal("adjust_attribution", params, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two version records are logged: one with a fixed value for this wrapper, and one with
        // the version the Adjust SDK reports at run time.
        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "marketing_adjust");
                put("value", "1.0.24");
            }
        });
        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "adjust");
                put("value", Adjust.getSdkVersion());
            }
        });
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void setOnAttributionChangedListener(OnAttributionChangedListener onAttributionChangedListener) {
        AdjustSdk.onAttributionChangedListener = onAttributionChangedListener;
    }

    /**
     * A null map is stored as an empty map, so later key lookups simply find no token.
     */
    public static void setTrackEventTokenMap(Map<String, String> map) {
        AppContextHolder.setEventTokenMap(map == null ? new HashMap<String, String>() : map);
    }

    /**
     * A revenue below zero means no revenue: the public overloads pass -1 for that. Example:
     * revenue 0.99 with "USD" is attached, revenue 0 with "USD" is attached too, and -1 or an
     * empty currency leaves revenue off. An empty order id is also left off. The method returns
     * true once the event is handed to Adjust.
     */
    private static boolean trackEvent(String eventKey, String token, double revenue, String currency, String orderId) {
        AdjustEvent event = new AdjustEvent(token);
        if (revenue >= 0 && !TextUtils.isEmpty(currency)) {
            event.setRevenue(revenue, currency);
        }
        if (!TextUtils.isEmpty(orderId)) {
            event.setOrderId(orderId);
        }
        Adjust.trackEvent(event);
        if (AppInfo.isDebuggable(SdkContext.getContext())) {
            Log.v(TAG, "trackEvent: k--v:" + eventKey + "--" + token + " rev:" + revenue + " currency:" + currency + " orderId:" + orderId);
        }
        return true;
    }

    public static boolean trackEventByEventKey(String eventKey) {
        return trackEventByEventKey(eventKey, -1, null, null);
    }

    public static boolean trackEventByEventKey(String eventKey, double revenue, String currency) {
        return trackEventByEventKey(eventKey, revenue, currency, null);
    }

    /**
     * Returns false without contacting Adjust when the key has no token, and logs the miss at info
     * level.
     */
    public static boolean trackEventByEventKey(String eventKey, double revenue, String currency, String orderId) {
        if (AppContextHolder.getEventTokenMap().containsKey(eventKey)) {
            return trackEvent(eventKey, AppContextHolder.getEventTokenMap().get(eventKey), revenue, currency, orderId);
        }
        Log.i(TAG, "no token by key: " + eventKey);
        return false;
    }

    public static boolean trackEventByInternalKey(String eventKey) {
        return trackEventByInternalKey(eventKey, -1, null, null);
    }

    public static boolean trackEventByInternalKey(String eventKey, double revenue, String currency) {
        return trackEventByInternalKey(eventKey, revenue, currency, null);
    }

    /**
     * Same lookup and tracking as trackEventByEventKey; the only difference is that a missing key
     * is logged at debug level.
     */
    public static boolean trackEventByInternalKey(String eventKey, double revenue, String currency, String orderId) {
        if (AppContextHolder.getEventTokenMap().containsKey(eventKey)) {
            return trackEvent(eventKey, AppContextHolder.getEventTokenMap().get(eventKey), revenue, currency, orderId);
        }
        Log.d(TAG, "no token by key: " + eventKey);
        return false;
    }

    /**
     * Returns an empty string until an attribution callback has saved a non-empty network.
     */
    public static String getAdjustNetwork() {
        return Prefs.getString(SdkContext.getContext(), "KEY_ADJUST_NETWORK", "");
    }

    public static String getAdjustNoOrganicNetwork() {
        return Prefs.getString(SdkContext.getContext(), "KEY_ADJUST_NO_ORGANIC_NETWORK", "");
    }
}
