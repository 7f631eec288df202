package app.analytics;

import android.util.Log;

import app.codec.XorDecoder;

public class AppLogger {
    private static boolean DEBUG;
    private static String TAG = XorDecoder.decode(new byte[]{}, "");

    public static void v(String message) {
        if (DEBUG) {
            Log.v(TAG, message);
        }
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e("", message);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}
