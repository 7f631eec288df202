// Stand-in for the Umeng common SDK's UMConfigure: no Umeng server here, so each call is written
// to the log (Log.d, tag "UMConfigure"). Message formats, fields separated by one space:
//   init <appKey> <channel> <deviceType> <pushSecret>
//   setEncryptEnabled <true|false>
//   setLogEnabled <true|false>
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d(TAG, "init " + appKey + " " + channel + " " + deviceType + " " + pushSecret);
    }

    public static void setEncryptEnabled(boolean enabled) {
        Log.d(TAG, "setEncryptEnabled " + enabled);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.d(TAG, "setLogEnabled " + enabled);
    }
}
