/*
 * Static entry point for analytics. init picks one EventReporter, then each log method checks its
 * input, may run EventFilter, wraps the data in an Event subtype and hands it to reportEvent.
 * Until eventReport is set, every entry point logs an error and drops the call, so init must come
 * first. init also registers a SessionTracker whose callbacks send session timing to MobclickAgent
 * and back into log, and pass pause and flush-timer signals to the reporter. The login methods
 * write the URL prefix and credentials to Prefs on the SdkContext handler before asking the
 * reporter to flush, and the numeric-uid variant writes the keys that HttpEventReporter and
 * SDKUtils read.
 */
package com.appsflyer.events;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AdjustSdk;
import com.appsflyer.LogTools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import event.AdEvent;
import event.Event;
import event.JsonEvent;
import event.MapEvent;
import event.StringEvent;
import event.UserEvent;
import event.UserStatusEvent;
import filter.EventFilter;
import session.SessionListener;
import session.SessionTracker;

public class Events {
    private static String TAG = "appsflyer_events";
    /**
     * Null until init creates a reporter; every public method checks it before doing anything.
     */
    private static EventReporter eventReport;


    public static void init() {
    }

    public static void init(Application app) {
        // The default type "mm1" selects WsEventReporter in the three-argument init.
        init(app, "mm1");
    }

    public static void init(Application app, String type) {
        // SdkContext.init runs on every call. Everything after it is guarded, so only a call that
        // still finds eventReport null registers the tracker and builds a reporter.
        SdkContext.init(app);
        if (eventReport == null) {
            Log.v(TAG, "init core_version: 2.0.71");
            Prefs.setLong(SdkContext.getContext(), "KEY_APP_PAUSE_TIME", System.currentTimeMillis());

            try {
                // Session tracking is registered before the reporter exists, so the callbacks
                // null-check eventReport or go through methods that do.
                new SessionTracker().track(app, new SessionListener() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onResetFlushTimer() {
                        if (eventReport != null) {
                            eventReport.resetFlushTimer();
                        }
                    }

                    @Override
                    public void onPauseSession() {
                        // If no reporter was created, onPause logs an error and does nothing.
                        onPause();
                    }

                    @Override
                    public void onSessionDuration(String line, long sessionId, long duration) {
                        try {
                            // The narrowing cast keeps only the low 32 bits of duration; the empty
                            // map supplies no attributes.
                            MobclickAgent.onEventValue(SdkContext.getContext(), "app_game_time", new HashMap<String, String>(), (int) duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEvent(String line, long sessionId, String eventName, long eventTime,
                                        long eventValue) {
                    }

                    @Override
                    public void onSessionEnd(String sessionId, long sessionTime, long sessionStartTime,
                                             long sessionDuration) {
                        try {
                            // The duration item and the count event each sit in their own try, so
                            // a failure in one does not skip the other or the log below.
                            MobclickAgent.onEventValue(SdkContext.getContext(), "app_game_time_item", new HashMap<String, String>(), (int) sessionDuration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            MobclickAgent.onEvent(SdkContext.getContext(), "app_game_time_cnt");
                        } catch (Exception e) {
                        }
                        try {
                            Map<String, Object> params = new HashMap<>();
                            JSONObject session = new JSONObject();
                            session.put("session_id", sessionId);
                            session.put("session_time", sessionTime);
                            session.put("start_time", sessionStartTime);
                            // Divides the long duration by 1000, so 2500 becomes 2.5.
                            double time = ((double) sessionDuration) / 1000;
                            session.put("stay_time", time);
                            params.put("session", session);
                            // Sent immediately with filtering off, so EventFilter cannot drop
                            // session records.
                            Events.log("app_game_time", params, true, false);
                            Log.v(TAG, "time: " + time);

                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }

            try {
                // Only the exact string "mm1" picks WsEventReporter; any other value, including
                // null, gets HttpEventReporter.
                if (TextUtils.equals(type, "mm1")) {
                    eventReport = new WsEventReporter();
                    Log.v(TAG, "user ws " + type);
                } else {
                    eventReport = new HttpEventReporter();
                    Log.v(TAG, "user http " + type);
                }
            } catch (Exception e) {
            }

            try {
                // Both startup events are logged only after the reporter is assigned, because log
                // returns early while eventReport is null; if construction threw, they are
                // dropped.
                Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
                    {
                        put("name", "core");
                        put("value", "2.0.71");
                    }
                }, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The launch event goes out immediately, with null args and no filtering.
            Events.log("app_game_launcher", null, true, false);

            try {
                MobclickAgent.onEvent(SdkContext.getContext(), "app_game_launcher");
                Log.v(TAG, "MobclickAgent-app_game_launcher");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to a queued event that goes through EventFilter.
     */
    public static void log(String name, Map<String, Object> args) {
        log(name, args, false);
    }

    public static void log(String name, Map<String, Object> args, boolean immediately) {
        log(name, args, immediately, true);
    }

    /**
     * Checks run in this order: a reporter exists, the name is non-empty, then the filter, but
     * only when doFilter is true. An event that passes becomes a MapEvent of type NORMAL.
     */
    public static void log(String name, Map<String, Object> args, boolean immediately, boolean doFilter) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called log...");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // An event the filter rejects is dropped; only the verbose log records it.
        if (doFilter && !EventFilter.getInstance().allowEvent(name, args)) {
            Log.v(TAG, "filter pass: " + name);
            return;
        }
        MapEvent msg = new MapEvent(name, args);
        reportEvent("NORMAL", msg, immediately);
    }


    public static void logAd(String platform, String type, String site, String eventType, String name, double value) {
        logAd(platform, type, site, eventType, name, value, null, null, null, null);
    }

    /**
     * Ad events skip the name check and filtering, and the two-argument reportEvent always sends
     * them immediately.
     */
    public static void logAd(String platform, String type, String site, String eventType, String name,
                             double value, String didEvent, String didResult, String originEvent, String eventStage) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logAd...sdk: " + platform + " type: " + type + " event: " + name + " revenue: " + value);
        AdEvent msg = new AdEvent(platform, type, site, eventType, name, value, didEvent, didResult, originEvent, eventStage);
        reportEvent("AD_EVENT", msg);
    }

    public static void logAd(String platform, String type, String site, String eventType, String name,
                             float value) {
        // The float value widens to double, and the four trailing fields stay null.
        logAd(platform, type, site, eventType, name, value, null, null, null, null);
    }


    public static void logNormal(final String name, final String params) {
        logNormal(name, params, false);
    }

    public static void logNormal(final String name, final String params, boolean immediately) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logNormal...");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // String payloads use allowNormalEvent, not allowEvent.
        if (!EventFilter.getInstance().allowNormalEvent(name, params)) {
            Log.v(TAG, "filter pass: " + name);
            return;
        }

        Event msg = new StringEvent(name, params);
        reportEvent("NORMAL", msg, immediately);
    }

    public static void logNormal(final String name, final JSONObject params) {
        logNormal(name, params, false);
    }

    /**
     * Unlike the String overload, this path has no empty-name check and no filter.
     */
    public static void logNormal(final String name, final JSONObject params, boolean immediately) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logNormal...");
        Event msg = new JsonEvent(name, params);
        reportEvent("NORMAL", msg, immediately);
    }

    public static void logNormalForJson(final String name, final String params) {
        logNormalForJson(name, params, false);
    }

    public static void logNormalForJson(final String name, final String params, boolean immediately) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logNormalForJson...");
        try {
            // Params that cannot be parsed throw JSONException, which is printed, and the event is
            // dropped.
            JSONObject o = new JSONObject(params);
            logNormal(name, o, immediately);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logUserEvent(String name, int count) {
        logUserEvent(name, count, false);
    }

    public static void logUserEvent(String name, int count, boolean immediately) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logUserEvent...name: " + name);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Event msg = new UserEvent(name, count);
        reportEvent("USER_EVENT", msg, immediately);

        // After queueing, the same name goes to trackEvent on every call, whatever the count.
        trackEvent(name);
    }

    public static void logUserStatus(String name, String status) {
        logUserStatus(name, status, false);
    }

    public static void logUserStatus(String name, String status, boolean immediately) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        Log.v(TAG, "called logUserStatus...name: " + name);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Event msg = new UserStatusEvent(name, status);
        reportEvent("USER_STATUS", msg, immediately);
        // Only status names ending in _turn_on also go to trackEvent.
        if (name.endsWith("_turn_on")) {
            trackEvent(name);
        }
    }

    public static void onLoginStateChanged(boolean isOnline) {
        Log.v(TAG, "called onLoginStateChanged: " + isOnline);
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        // Passed straight through; with HttpEventReporter, going online triggers a send and going
        // offline leaves events queued.
        eventReport.setOnline(isOnline);
    }

    public static void setLogDebug(boolean isDebug) {
    }

    //MM2
    public static void onLoginSuccess(final long uid, final String token, final String wssUrl) {
        // Inputs are checked on the caller's thread: uid must be positive and the token and URL
        // non-empty, otherwise nothing is stored.
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        if (uid <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(wssUrl)) {
            Log.e(TAG, "uid or urlPrefix is empty");
            return;
        }
        Log.v(TAG, "called onLoginSuccess...");
        // Storing and flushing run on the SdkContext handler, so the preference writes finish
        // before flushAfterLogin on that handler's thread.
        SdkContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LogTools.v(TAG, "onLoginSuccess called uid: = " + uid + " token: *** url: " + wssUrl);
                String url;
                // charAt is reached only with a non-empty URL because of the check above; at most
                // one trailing slash is dropped.
                if (wssUrl.charAt(wssUrl.length() - 1) == '/') {
                    url = wssUrl.substring(0, wssUrl.length() - 1);
                } else {
                    url = wssUrl;
                }
                // A value ending in /websocket/ first loses the slash, then every /websocket
                // occurrence, and its wss: scheme becomes https:, which leaves the prefix that
                // HttpEventReporter appends its /api/v1 paths to.
                url = url.replace("/websocket", "").replace("wss:", "https:");
                LogTools.v(TAG, "cur url: " + url);
                // HttpEventReporter and SDKUtils read these three keys, so they must be written
                // before flushAfterLogin.
                Prefs.setString(SdkContext.getContext(), "MM2_KEY_MM2_WSS_URL_PREFIX", url);
                Prefs.setLong(SdkContext.getContext(), "MM2_KEY_UID_LONG", uid);
                Prefs.setString(SdkContext.getContext(), "MM2_KEY_UID_TOKEN", token);
                eventReport.flushAfterLogin();
            }
        });
    }

    public static void onLoginSuccess(final String uid, final String wssUrl) {
        // This variant stores a string uid, plus the trimmed socket URL and its https: form, under
        // keys separate from the numeric-uid overload; it writes no token.
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(wssUrl)) {
            Log.e(TAG, "uid or urlPrefix is empty");
            return;
        }
        Log.v(TAG, "called onLoginSuccess...");
        SdkContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LogTools.v(TAG, "onLoginSuccess called uid: = " + uid + " url: " + wssUrl);
                String tempWssUrl = wssUrl;
                if (tempWssUrl.charAt(tempWssUrl.length() - 1) == '/') {
                    tempWssUrl = tempWssUrl.substring(0, tempWssUrl.length() - 1);
                }
                Prefs.setString(SdkContext.getContext(), "KEY_WSS_URL", tempWssUrl);
                String buildUrl = tempWssUrl.replace("wss:", "https:");
                LogTools.v(TAG, "onLoginSuccess called buildUrl: " + buildUrl);
                Prefs.setString(SdkContext.getContext(), "KEY_UID", uid);
                Prefs.setString(SdkContext.getContext(), "KEY_URL_PREFIX", buildUrl);
                eventReport.flushAfterLogin();
            }
        });
    }

    public static void onNetworkConnected() {
        // Unlike most entry points, a missing reporter is ignored without logging.
        if (eventReport == null) {
            return;
        }
        eventReport.onNetworkConnected();
    }

    private static void onResume() {
        Log.v(TAG, "called onResume");

        if (eventReport == null) {
            return;
        }
        eventReport.onResume();
    }

    private static void onPause() {
        Log.v(TAG, "called onPause");

        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        eventReport.onPause();
    }


    /**
     * The two-argument form always sends immediately; only logAd uses it.
     */
    private static void reportEvent(String type, Event event) {
        reportEvent(type, event, true);
    }

    private static void reportEvent(String type, Event event, boolean immediately) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        eventReport.report(type, event, immediately);
    }

    private static void trackEvent(String eventName) {
        // Failures from AdjustSdk are printed and swallowed, so the logging call still returns
        // normally.
        try {
            AdjustSdk.trackEventByInternalKey(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
