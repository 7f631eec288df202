/*
 * Returns the prefix for report keys, taken from AppInfo's version name for the given context.
 */
package com.appsflyer.publish;

import android.content.Context;

import com.appsflyer.events.AppInfo;

public class PublishPreferences {

    /**
     * The app's version name, so an error reported by one version is reported again by the next.
     */
    public static String getReportKeyPrefix(Context context) {
        return AppInfo.getVersionName(context);
    }
}
