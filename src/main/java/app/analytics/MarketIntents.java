/*
 * Builds an intent that opens an app store page for a package, optionally returning null when
 * offline. The URI is a fixed prefix plus the target package, a referrer derived from this app's
 * package name and an optional channel read from SdkBridge. The intent is then pinned to an
 * activity of the preferred store package when one resolves; otherwise any matching handler may
 * open it. Static initializers set the store strings and a MessageDigest.
 */
package app.analytics;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.codec.XorDecoder;
import app.util.SdkBridge;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MarketIntents {
    private static String vendorPackage = "";
    public static String marketUriPrefix = "";
    private static final String defaultValue = XorDecoder.decode(new byte[]{}, "");

    static {
        vendorPackage = XorDecoder.decode(new byte[]{}, "");
        marketUriPrefix = XorDecoder.decode(new byte[]{}, "");
    }

    static protected char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Stays null if the algorithm is unavailable; the exception is only printed.
     */
    static protected MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest
                    .getInstance(XorDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(XorDecoder.decode(new byte[]{}, ""));
        if (manager == null)
            return false;

        // From Lollipop on, any non-VPN network in CONNECTED state counts, so an active VPN alone
        // does not make the device online.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network network : manager.getAllNetworks()) {
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            // A null array on older versions is treated as offline.
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos == null)
                return false;
            for (NetworkInfo netInfo : infos) {
                if (netInfo.isConnected()) {
                    return true;
                }
            }
        }

        return false;
    }

    public static Intent marketIntent(Context context, String packageName) {
        // Always checks connectivity, so callers must handle a null result.
        return buildMarketIntent(context, packageName, true);
    }

    public static Intent buildMarketIntent(Context context, String packageName, boolean hasNetworkCheck) {

        // Returns null for an offline device only when the check was requested.
        if (hasNetworkCheck && !isNetworkConnected(context))
            return null;

        String data = "";

        String referer = context.getPackageName();

        // drop the leading four characters, e.g. "com."
        if (referer.length() > 4)
            referer = referer.substring(4, referer.length());

        // For example "com.example.app" loses its first four characters to become "example.app",
        // then "example_app".
        referer = referer.replace('.', '_');

        //build info
        if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, context.getPackageName())) {
            data = packageName
                    + XorDecoder.decode(new byte[]{}, "")
                    + referer;

            String channel = SdkBridge.getString(
                    XorDecoder.decode(new byte[]{}, ""),
                    "");

            // The channel is appended only when SdkBridge returns a non-empty value for the key.
            if (!TextUtils.isEmpty(channel))
                data += (XorDecoder.decode(new byte[]{}, "") + channel);
        } else {
            data = context.getPackageName();
        }

        Intent intent = new Intent(XorDecoder.decode(new byte[]{}, ""), Uri.parse(marketUriPrefix + data));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        // The first activity from the preferred store package wins; if none matches, the intent
        // stays implicit and the system chooses.
        for (ResolveInfo info : infos) {
            if (TextUtils.equals(info.activityInfo.applicationInfo.packageName, vendorPackage)) {
                ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.setComponent(cn);
                break;
            }
        }

        return intent;
    }
}
