// Stand-in for AppLovin's AppLovinSdk: there is no ad server here, so initialization only reports
// success on the main looper and the other calls just keep or log their values.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";

    public static final String VERSION = "11.3.2";

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final AppLovinSdk instance = new AppLovinSdk();

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private String userIdentifier;

    private AppLovinSdk() {
    }

    /**
     * One instance per process; the context is not needed by the stand-in and may be null.
     */
    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /**
     * Reports success to the listener, posted on the main looper.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void showMediationDebugger() {
        // Only logs here, unlike the SDK, which opens its mediation debugger screen.
        Log.v(TAG, "showMediationDebugger: provider " + mediationProvider + ", user " + userIdentifier);
    }
}
