/*
 * Decides whether uploads should be tried by asking Android's ConnectivityManager for a usable,
 * connected network.
 */
package com.appsflyer.events;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

class NetworkUtils {

    /**
     * Check if there is any connectivity 是否有连接，包括来自网络接口的接入点
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // With no active network, or one that is not available, the check returns false before any
        // per-network scan.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        boolean available = networkInfo.isAvailable();
        if (!available) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            // On API 21 and later, a network counts only if it is connected and is not a VPN, so a
            // device whose only connected network is a VPN gets false.
            for (Network network : allNetworks) {
                networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN
                        && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            NetworkInfo[] netWorkInfoList = connectivityManager.getAllNetworkInfo();
            if (netWorkInfoList == null) {
                return false;
            }
            // Older releases accept any connected entry, VPN or not.
            for (NetworkInfo info : netWorkInfoList) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
