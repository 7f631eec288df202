/*
 * Holds process-wide static state: key strings decoded once when the class loads, one shared Gson
 * instance, the current Activity and a registered main class. SdkBridge reads activity directly in
 * most methods, so init must run before any bridge call that touches it.
 */
package app.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.codec.XorDecoder;

public class AppGlobals {

    public static final String facebookUidKey = XorDecoder.decode(new byte[]{}, "");

    public static final String adwordsReferrerKey = XorDecoder.decode(new byte[]{}, "");

    public static final String launcherTypeKey = XorDecoder.decode(new byte[]{}, "");

    public static final String firstInstallKey = XorDecoder.decode(new byte[]{}, "");

    public static final String emptyString = XorDecoder.decode(new byte[]{}, "");

    public static Class mainClass = null;
    public static Gson GSON = new GsonBuilder()
            .create();

    public static Activity activity = null;

    public static void init(Activity currentActivity) {
        activity = currentActivity;
    }

    public static void setMainClass(Class cls) {
        mainClass = cls;
    }
}
