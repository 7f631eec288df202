/*
 * Static bridge methods that expose device facts, identifiers, preference storage, sharing,
 * analytics and navigation to a caller, mostly through the Activity held in AppGlobals. Methods
 * that start activities or show UI parse their input on the calling thread and then post the work
 * to that activity's UI thread, so AppGlobals.init must have run first; shareInMainThread uses
 * MainController.activity instead. Identifier lookups poll Adjust and stored preferences in
 * sleeping loops and can block the caller for seconds. Preference reads and writes go through
 * DeviceHelper, with either AppGlobals.activity or App.instance as context. Failures are mostly
 * caught and turned into empty, null or default results rather than thrown.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.ads.R;
import com.appsflyer.AdjustSdk;
import com.calrenor.miner.digger.goldmineid.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ut.device.UTDevice;

import app.analytics.AnalyticsHelper;
import app.analytics.AppLogger;
import app.analytics.DeviceHelper;
import app.analytics.MarketIntents;
import app.analytics.RootDetector;
import app.analytics.ShareHelper;
import app.ads.MainController;
import app.codec.XorDecoder;
import app.model.ContentModel;
import app.model.UpdateInfo;
import channel.ChannelChecker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SdkBridge {

    /**
     * Log tag decoded once when the class loads, shared by logV, logD and the error log in
     * setAdjustEventTokens.
     */
    private static String TAG = XorDecoder.decode(new byte[]{}, "");

    // debug logs-------------------------------------------start
    public static void logV(String message) {
        AppLogger.verbose(TAG, message);
    }

    public static void logD(String message) {
        AppLogger.debug(TAG, message);
    }

    // debug logs-------------------------------------------end

    public static void toast(final String message) {
        // Returns silently when no activity is registered or it is finishing or destroyed, so the
        // Runnable is never posted to an activity in that state.
        if (AppGlobals.activity == null || AppGlobals.activity.isDestroyed() || AppGlobals.activity.isFinishing()) {
            return;
        }
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobals.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Update
    public static void update(final String jsonStr) {
        // Parses on the calling thread, so a malformed string throws here before anything is
        // posted, while any failure inside the Runnable is swallowed by its empty catch.
        // AppGlobals.activity must be set or the next line throws.
        final UpdateInfo info = AppGlobals.GSON.fromJson(jsonStr, UpdateInfo.class);
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.v(XorDecoder.decode(new byte[]{}, ""), info.getPath());
                    // packageEffect is true when the target path differs from a decoded constant;
                    // the launch branch also needs two decoded constants to differ and
                    // ChannelChecker.check to return false for App.instance.
                    boolean packageEffect = !TextUtils.equals(info.getPath(), XorDecoder.decode(new byte[]{}, ""));
                    if (packageEffect && !TextUtils.equals(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, "")) && !ChannelChecker.check(App.instance)) {
                        // A null launch intent means the package has no launchable activity on
                        // this device, so the code falls back to the update URL or, when there is
                        // none, to a market intent from MarketIntents.
                        Intent launchIntent = AppGlobals.activity.getPackageManager().getLaunchIntentForPackage(info.getPath());
                        if (launchIntent == null) {
                            if (TextUtils.isEmpty(info.getUrl())) {
                                launchIntent = MarketIntents.buildMarketIntent(AppGlobals.activity, info.getPath(), false);
                                if (launchIntent != null) {
                                    AppGlobals.activity.startActivity(launchIntent);
                                }
                            } else {
                                // Opens the update URL with an intent whose action is a decoded
                                // constant.
                                launchIntent = new Intent(XorDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                                AppGlobals.activity.startActivity(launchIntent);
                            }
                        } else {
                            AppGlobals.activity.startActivity(launchIntent);
                        }
                    } else {
                        // When the conditions above fail, the installed-app launch is skipped and
                        // only the market intent or URL path is used.
                        if (TextUtils.isEmpty(info.getUrl())) {
                            Intent intent = MarketIntents.buildMarketIntent(AppGlobals.activity, info.getPath(), false);
                            if (intent != null) {
                                AppGlobals.activity.startActivity(intent);
                            }
                        } else {
                            Intent launchIntent = new Intent(XorDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            AppGlobals.activity.startActivity(launchIntent);
                        }
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Thin delegates whose results depend wholly on RootDetector and DeviceHelper.
     */
    public static boolean isRoot() {
        return RootDetector.isRooted();
    }

    public static boolean isVPN() {
        return DeviceHelper.isVPN();
    }

    public static boolean isProxy() {
        return DeviceHelper.isProxy();
    }

    // Prefers the Adjust id, then the stored id, then the Android id
    public static String aid() {
        // Each wait helper polls up to 30 times with 100 ms sleeps, so this can block about 3 s
        // per source and about 6 s when both come back empty; keep it off the UI thread.
        String aid = waitForAdjustAdid();
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }
        aid = waitForStoredAid();
        if (!TextUtils.isEmpty(aid)) {
            return aid;
        }
        return getAndroidId();
    }

    public static String waitForStoredAid() {
        int waitCount = 0;
        // waitCount only advances after a sleep, so the stored value is read at most 30 times
        // before the method gives up with an empty string.
        while (waitCount < 30) {
            try {
                String aid = getStoredAid();
                if (!TextUtils.isEmpty(aid)) {
                    return aid;
                }
                Thread.sleep(100);
                waitCount++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return getStoredAid();
            }
        }
        return "";
    }

    public static String waitForAdjustAdid() {
        int waitCount = 0;
        while (waitCount < 30) {
            try {
                String aid = Adjust.getAdid();
                if (!TextUtils.isEmpty(aid)) {
                    return aid;
                }
                Thread.sleep(100);
                waitCount++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return Adjust.getAdid();
            }
        }
        return "";
    }

    public static String getSettingsAndroidId() {
        return getAndroidId();
    }

    /**
     * Waits on the Adjust id like aid but never falls back to the stored id; returns null only
     * when building the JSON throws.
     */
    public static String getIdsJson() {
        try {
            String adid = waitForAdjustAdid();
            String androidId = getSettingsAndroidId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(XorDecoder.decode(new byte[]{}, ""), adid);
            jsonObject.put(XorDecoder.decode(new byte[]{}, ""), androidId);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Uses App.instance as context rather than AppGlobals.activity; a missing value comes back as
     * an empty string.
     */
    private static String getStoredAid() {
        return DeviceHelper.getString(App.instance, XorDecoder.decode(new byte[]{}, ""), "");
    }

    public static String getAndroidId() {
        try {
            // A null activity makes this throw, and both that exception and an empty result map to
            // decoded default strings instead of propagating.
            String androidId = Settings.Secure.getString(AppGlobals.activity.getContentResolver(), XorDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(androidId) ? XorDecoder.decode(new byte[]{}, "") : androidId;
        } catch (Exception e) {
            return XorDecoder.decode(new byte[]{}, "");
        }
    }

    public static String umid() {
        return UTDevice.getUtdid(AppGlobals.activity);
    }

    /**
     * Reads the first signing signature of this package, parses it as a certificate of a decoded
     * type, digests the encoded certificate with a decoded algorithm and returns the digest in
     * Base64 without line breaks.
     */
    public static String hash() {
        try {

            Context context = AppGlobals.activity;
            if (context == null) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;

            // The inner catches only print, so a failed lookup leaves packageInfo, cf or c null;
            // the next dereference then throws and the outer catch returns an empty string.
            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();

            InputStream input = new ByteArrayInputStream(cert);

            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance(XorDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            // hexString stays null when the digest algorithm is unavailable or encoding fails, so
            // this method can return null as well as an empty string.
            String hexString = null;
            try {
                MessageDigest md = MessageDigest.getInstance(XorDecoder.decode(new byte[]{}, ""));
                byte[] publicKey = md.digest(c.getEncoded());
                hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hexString;
        } catch (Exception e) {
            return "";
        }
    }

    public static String ver() {
        return XorDecoder.decode(new byte[]{}, "");
    }

    public static String lang() {
        return AppGlobals.activity.getResources().getConfiguration().locale.toString();
    }

    public static String dev_fac() {
        return DeviceHelper.normalizeSpaces(Build.MANUFACTURER);
    }

    public static String dev_model() {
        return DeviceHelper.normalizeSpaces(Build.MODEL);
    }

    public static String network() {
        return DeviceHelper.getNetworkName(AppGlobals.activity);
    }

    public static boolean debug() {
        // isReleaseBuild always returns true, so this always returns false and isDebugBuild is
        // never reached.
        if (isReleaseBuild()) {
            return false;
        }
        if (isDebugBuild()) {
            return true;
        }
        return false;
    }

    public static boolean isDebugBuild() {
        return TextUtils.equals(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isReleaseBuild() {
        return true;
    }

    /**
     * Fixed value, independent of the installed package's version info; ver returns a decoded
     * constant separately.
     */
    public static int ver_code() {
        return 11;
    }

    public static void oneKeyShare(final String jsonStr) {
        // Parses with a new Gson rather than AppGlobals.GSON. On the UI thread it enables
        // ShareHelper and shares the title to a decoded target; if that reports failure, it copies
        // the description to the clipboard and shares it with a null target.
        final ContentModel model = new Gson().fromJson(jsonStr, ContentModel.class);
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.shareEnabled = true;
                boolean success = ShareHelper.share(AppGlobals.activity, XorDecoder.decode(new byte[]{}, ""), model.title);
                if (!success) {
                    ShareHelper.copyToClipboard(AppGlobals.activity, model.description, XorDecoder.decode(new byte[]{}, ""));
                    ShareHelper.share(AppGlobals.activity, null, model.description);
                }
            }
        });
    }

    /**
     * Always returns an empty string.
     */
    public static String channel() {
        return "";
    }

    public static void shareInMainThread(final String url, final String content) {
        // The URL goes into the static ShareHelper.shareUrl on the calling thread, before posting.
        // Unlike the other UI methods, this posts to MainController.activity, which must be set.
        ShareHelper.shareUrl = url;
        final ContentModel model = new Gson().fromJson(content, ContentModel.class);
        MainController.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean success = ShareHelper.share(MainController.activity, XorDecoder.decode(new byte[]{}, ""), model.title);
                if (!success) {
                    ShareHelper.copyToClipboard(MainController.activity, model.description, XorDecoder.decode(new byte[]{}, ""));
                    ShareHelper.share(MainController.activity, null, model.description);
                }
            }
        });
    }


    public static void openAppInGooglePlay(final String packageName) {
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing happens when MarketIntents returns null, and failures to start the
                // activity are ignored.
                final Intent marketIntent = MarketIntents.marketIntent(AppGlobals.activity, packageName);
                if (marketIntent != null) {
                    try {
                        AppGlobals.activity.startActivity(marketIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public static void copy(final String content) {
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.copyToClipboard(AppGlobals.activity, content, "");
            }
        });
    }

    /**
     * runOnUiThread runs the event immediately when called on the UI thread and posts it for later
     * otherwise, so the event may be sent after this method returns.
     */
    public static void onEvent(final String name) {
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.onEvent(AppGlobals.activity, name);
            }
        });
    }

    public static void onEventParam(final String name, final String valueJson) {
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.onEvent(AppGlobals.activity, name, valueJson);
            }
        });
    }

    public static void onEventTime(final String name, final int duration) {
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends an empty attribute map, with the duration as the event value.
                AnalyticsHelper.onEventValue(AppGlobals.activity, name, new HashMap<String, String>(), duration);
            }
        });
    }

    /**
     * These four preference helpers use AppGlobals.activity as context, while getStoredAid and
     * getStoredShortId use App.instance.
     */
    public static void putString(String key, String value) {
        DeviceHelper.setString(AppGlobals.activity, key, value);
    }

    public static String getString(final String key, final String def) {
        return DeviceHelper.getString(AppGlobals.activity, key, def);
    }

    public static boolean getBoolean(final String key, final boolean def) {
        return DeviceHelper.getBoolean(AppGlobals.activity, key, def);
    }

    public static void putBoolean(String key, boolean value) {
        DeviceHelper.setBoolean(AppGlobals.activity, key, value);
    }

    public static void openWebPage(final String url) {
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(XorDecoder.decode(new byte[]{}, ""), webpage);
                // Checking resolveActivity first means a URL with no handler does nothing instead
                // of throwing from startActivity.
                if (intent.resolveActivity(AppGlobals.activity.getPackageManager()) != null) {
                    AppGlobals.activity.startActivity(intent);
                }
            }
        });
    }

    public static void exit() {
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ends the whole process from the UI thread, with no activity finishing or
                    // cleanup first.
                    System.exit(0);
                } catch (Exception e) {

                }
            }
        });
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Uses the launch intent as the installed test, so an installed package without a
            // launcher activity reports false.
            return AppGlobals.activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds an intent whose data URI holds the recipient, a subject of app name plus version and
     * a body of labeled lines. It then offers the intent through a chooser, or shows a toast when
     * nothing can handle it.
     */
    public static void shareFeedback(Context context, String targetEmail, int packageNameResId, String feedbackIssue, String phoneNumber, String emailAddress) {
        String appVersion = "";
        // A missing package leaves appVersion empty rather than failing.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appName = context.getString(R.string.app_name);
        String body = feedbackIssue + "\n\n";
        // The email line is added only when non-empty, but the phone line is always added; a null
        // phoneNumber is concatenated as the text null.
        if (!TextUtils.isEmpty(emailAddress)) {
            body += (XorDecoder.decode(new byte[]{}, "") + emailAddress);
        }
        body += (XorDecoder.decode(new byte[]{}, "") + phoneNumber);
        body += (XorDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL);
        body += (XorDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE);
        body += (XorDecoder.decode(new byte[]{}, "") + appVersion);
        Locale local = context.getResources().getConfiguration().locale;
        body += (XorDecoder.decode(new byte[]{}, "") + local.toString());
        body += "\n\n";
        // Every newline is replaced with a decoded string before the body is URI-encoded, so line
        // breaks reach the URI in that replaced form.
        body = body.replaceAll("\n", XorDecoder.decode(new byte[]{}, ""));
        Intent intent = new Intent(XorDecoder.decode(new byte[]{}, ""));
        intent.setData(Uri.parse(XorDecoder.decode(new byte[]{}, "") + Uri.encode(targetEmail) + XorDecoder.decode(new byte[]{}, "") + Uri.encode(appName + appVersion) + XorDecoder.decode(new byte[]{}, "") + Uri.encode(body)));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, XorDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, XorDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lowercase digits, so every hex string built here is already lowercase.
     */
    protected static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String hashStringToHex(String str) {
        return hashBytesToHex(str.getBytes());
    }

    public static String hashBytesToHex(byte[] bytes) {
        return toHexString(digest(bytes));
    }


    /**
     * If the decoded algorithm is unavailable, the input bytes are returned unchanged, so
     * hashBytesToHex then yields plain hex of the input rather than a digest.
     */
    private static byte[] digest(byte[] bytes) {
        try {
            MessageDigest instance = MessageDigest.getInstance(XorDecoder.decode(new byte[]{}, ""));
            instance.update(bytes);
            return instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return bytes;
        }
    }

    private static String toHexString(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int i = 0;
        for (byte b : bytes) {
            // Example: byte 0xAB is promoted to int 0xFFFFFFAB; >>> 4 then & 15 gives 10, 'a', and
            // & 15 alone gives 11, 'b', so it writes "ab". Each byte yields two chars, so n bytes
            // give a 2n-char string.
            hexChars[i++] = HEX_DIGITS[(b >>> 4) & 15];
            hexChars[i++] = HEX_DIGITS[b & 15];
        }
        return new String(hexChars);
    }

    public static String getStoredShortId() {
        // The cached value is returned as is, so the digest below runs only until something has
        // been stored.
        String storedShortId = DeviceHelper.getString(App.instance, XorDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(storedShortId)) {
            // The stored value is the last hex char of the Android id's digest; a digest whose hex
            // ends in 7c gives "c", so the value is one of 16 digits. An empty hex result returns
            // without storing, so the next call tries again.
            String hexString = hashStringToHex(getAndroidId());
            if (TextUtils.isEmpty(hexString)) {
                return "";
            }
            storedShortId = hexString.substring(hexString.length() - 1).toLowerCase();
            DeviceHelper.setString(App.instance, XorDecoder.decode(new byte[]{}, ""), storedShortId);
        }
        return storedShortId;
    }

    public static String getCfc() {
        // Same value as getStoredShortId, including its one-time store.
        return getStoredShortId();
    }


    public static void setAdjustEventTokens(String adjustEventList) {
        Map<String, Map<String, String>> eventTokens;
        try {
            // Expects JSON that maps each event name to an object; the value under a decoded key
            // becomes that name's token. Entries lacking that key map to null, and a null inner
            // object throws inside the loop. Any parse or loop exception is caught and logged with
            // TAG, and AdjustSdk receives nothing unless at least one entry was built.
            eventTokens = AppGlobals.GSON.fromJson(adjustEventList, new TypeToken<Map<String, Map<String, String>>>() {
            }.getType());
            if (eventTokens == null || eventTokens.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<String, Map<String, String>>> iterator = eventTokens.entrySet().iterator();
            Map<String, String> adjustEventTokens = new HashMap<String, String>();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, String>> entry = iterator.next();
                adjustEventTokens.put(entry.getKey(), entry.getValue().get(XorDecoder.decode(new byte[]{}, "")));
            }
            if (!adjustEventTokens.isEmpty()) {
                AdjustSdk.setTrackEventTokenMap(adjustEventTokens);
            }
        } catch (Exception e) {
            Log.e(TAG, XorDecoder.decode(new byte[]{}, ""));
        }

    }
}
