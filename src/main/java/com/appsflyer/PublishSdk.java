/*
 * Sets up Umeng analytics and the shared event layer, forwards Activity lifecycle calls to Umeng,
 * and reports errors. init clears the stored hash of the last reported error. reportError compares
 * each new error's hash with that stored value.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.events.AppInfo;
import com.appsflyer.events.Events;
import com.appsflyer.events.Prefs;
import com.appsflyer.events.SdkContext;
import com.appsflyer.publish.PublishPreferences;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class PublishSdk {

    private static final String TAG = "appsflyer_PublishSdk";

    public static void init(final Application app, final String appKey) {
        boolean isDebug = AppInfo.isDebuggable(app);
        SdkContext.init(app);

        if (appKey != null) {
            // The channel is the device locale text, such as "en_US". It is passed as null when
            // the resources, configuration or locale are missing or empty.
            String channel = null;
            Resources r = app.getResources();
            Configuration c;
            if (r != null && (c = r.getConfiguration()) != null) {
                if (c.locale != null) {
                    channel = c.locale.toString();
                }
            }
            UMConfigure.init(app, appKey, TextUtils.isEmpty(channel) ? null : channel, 1, null);
            UMConfigure.setEncryptEnabled(true);
            UMConfigure.setLogEnabled(isDebug);
            MobclickAgent.setScenarioType(app, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
        Events.init(app);
        // Resetting the stored hash to 0 makes the first error after each init get reported,
        // unless that error's hash happens to be 0.
        Prefs.setInt(app, "KEY_REPORT_ERROR", 0);
        Log.v(TAG, "publish_version: 2.0.7");
        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "publish");
                put("value", "2.0.7");
            }
        });
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    // skips reporting when the same error was the last one reported
    public static void reportError(String error) {
        // The hash covers the report key prefix plus the error text. The same text under a
        // different prefix is treated as a new error, and any other error in between lets a repeat
        // through again.
        int hash = (PublishPreferences.getReportKeyPrefix(SdkContext.getContext()) + error).hashCode();
        int last = Prefs.getInt(SdkContext.getContext(), "KEY_REPORT_ERROR", 0);
        if (hash != last) {
            MobclickAgent.reportError(SdkContext.getContext(), error);
            Prefs.setInt(SdkContext.getContext(), "KEY_REPORT_ERROR", hash);
        }
    }


}
