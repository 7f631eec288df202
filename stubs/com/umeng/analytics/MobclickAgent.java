// Stand-in for the Umeng analytics SDK's MobclickAgent: no Umeng server here, so each call is
// written to the log (Log.d, tag "MobclickAgent") for a run to read. Message formats, fields
// separated by one space, a map shown as Map.toString() (e.g. {k=v}):
//   onEvent <eventId>
//   onEvent <eventId> <label>
//   onEvent <eventId> <map>
//   onEventValue <eventId> <map> <value>
//   reportError <error>
//   onResume <context class name>
//   onPause <context class name>
//   setScenarioType <type>
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "onEventValue " + eventId + " " + map + " " + value);
    }

    public static void reportError(Context context, String error) {
        Log.d(TAG, "reportError " + error);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + className(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + className(context));
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d(TAG, "setScenarioType " + type);
    }

    private static String className(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
