// Stand-in for the Tapjoy SDK's Tapjoy entry point: no Tapjoy server here, so connect answers
// onConnectFailure (synchronously), isConnected stays false, placements fail their requests and
// getCurrencyBalance answers its failure callback. The earned-currency listener is kept but
// never called.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    private static final String TAG = "Tapjoy";

    private static String userId;
    private static TJEarnedCurrencyListener earnedCurrencyListener;

    public static void setUserID(String id) {
        // Only stored here; nothing sends it to a server.
        userId = id;
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                                  TJConnectListener listener) {
        Log.w(TAG, "connect: no Tapjoy server to reach");
        if (listener != null) {
            listener.onConnectFailure();
        }
        return false;
    }

    public static boolean isConnected() {
        return false;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (listener != null) {
            listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
        }
    }

    public static String getVersion() {
        return "stand-in";
    }
}
