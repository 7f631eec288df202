/*
 * Reads the host app's own package metadata through PackageManager: the version name, a version
 * code narrowed to int, and whether the debuggable flag is set. HttpEventReporter puts the name
 * and code into every upload body.
 */
package com.appsflyer.events;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppInfo {

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when anything below throws, including the case where getPackageInfo returned
        // null.
        int versionCode = 0;
        try {
            String versionCodeStr = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCodeStr = String.valueOf(getPackageInfo(context).getLongVersionCode());
            } else {
                versionCodeStr = String.valueOf(getPackageInfo(context).versionCode);
            }
            // Going through a string means a long version code beyond int range makes parseInt
            // throw, so the caller gets 0 rather than a truncated value.
            versionCode = Integer.parseInt(versionCodeStr);
        } catch (Exception e) {

        }
        return versionCode;
    }

    /*
     * 返回包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {

            // Flag 0 asks for no extra sections; a NameNotFoundException leaves info null for the
            // caller.
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static boolean isDebuggable(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
