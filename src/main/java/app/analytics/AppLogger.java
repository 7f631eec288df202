/*
 * Forwards messages to android.util.Log only while the static DEBUG flag is true; otherwise every
 * call does nothing.
 */
package app.analytics;

import android.util.Log;

import app.codec.XorDecoder;

public class AppLogger {
    /**
     * Defaults to false, which silences every method below.
     */
    private static boolean DEBUG;
    private static String TAG = XorDecoder.decode(new byte[]{}, "");

    public static void verbose(String message) {
        if (DEBUG) {
            Log.v(TAG, message);
        }
    }

    public static void verbose(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    /**
     * Logs under an empty tag rather than TAG.
     */
    public static void error(String message) {
        if (DEBUG) {
            Log.e("", message);
        }
    }

    public static void error(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}
