/*
 * Thin static wrapper around one SharedPreferences file that holds SDK state such as login
 * credentials, URL prefixes and timestamps. A null Context makes getters return the default and
 * setters do nothing.
 */
package com.appsflyer.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("ApplySharedPref")
public class Prefs {

    /**
     * Cached from the first Context passed in; later calls reuse it, whatever Context they supply.
     */
    private static SharedPreferences prefs;

    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The file name is the package name plus .android_core, and the file is private to the
            // app.
            prefs = context.getSharedPreferences(context.getPackageName() + ".android_core", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static int currentTimeSeconds() {
        // Truncates to whole seconds and narrows to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static void setLong(Context ctx, String key, long value) {
        if (ctx == null) {
            return;
        }
        // commit writes synchronously on the calling thread and returns once the value is stored,
        // which is why the class suppresses the lint warning.
        getPrefs(ctx).edit().putLong(key, value).commit();
    }

    public static long getLong(Context ctx, String key, long defaultValue) {
        if (ctx == null) {
            return defaultValue;
        }
        return getPrefs(ctx).getLong(key, defaultValue);
    }

    public static void setString(Context ctx, String key, String value) {
        if (ctx == null) {
            return;
        }
        getPrefs(ctx).edit().putString(key, value).commit();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        if (ctx == null) {
            return defaultValue;
        }
        return getPrefs(ctx).getString(key, defaultValue);
    }

    public static void setInt(Context ctx, String key, int value) {
        if (ctx == null) {
            return;
        }
        getPrefs(ctx).edit().putInt(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int defaultValue) {
        if (ctx == null) {
            return defaultValue;
        }
        return getPrefs(ctx).getInt(key, defaultValue);
    }
}
