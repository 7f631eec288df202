/*
 * Static helpers for a private SharedPreferences file named by PREFS_NAME, plus device queries:
 * VPN transport, HTTP proxy property, connection type, dp-to-pixel conversion and whitespace
 * collapsing. All typed getters go through the generic get, which reads the full preference map
 * and type-checks the stored object; all setters write through apply. isVPN reads App.instance, so
 * it works only after App.onCreate has run.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calrenor.miner.digger.goldmineid.App;

public class DeviceHelper {
    private static final String PREFS_NAME = "device_helper";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // A value stored under the key with another type answers the default.
    private static <T> T get(Context context, String key, Class<T> type, T defValue) {
        // Reading from getAll avoids the typed getters, which throw ClassCastException on a
        // mismatched type. A missing key gives null, and isInstance(null) is false, so that case
        // also returns defValue.
        Object value = getPrefs(context).getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context, key, String.class, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes to disk later, so a following
        // getString sees the value before it is saved; the other setters behave the same.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context, key, Boolean.class, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context, key, Integer.class, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return get(context, key, Float.class, defValue);
    }

    public static void setFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 50 dp at density 2.625 is 131.25, giving 131.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // true when the active network goes through a VPN
    public static boolean isVPN() {
        ConnectivityManager manager = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // true when an HTTP proxy is set
    public static boolean isProxy() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static String normalizeSpaces(String value) {
        // Null becomes the empty string; otherwise both ends are trimmed and each whitespace run
        // collapses to one space, so "  a \t b " becomes "a b".
        return value == null ? "" : value.trim().replaceAll("\\s+", " ");
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Answers NONE when there is no active network or it isn't connected, otherwise the type
        // name such as WIFI or MOBILE.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
