// Stand-in for the UTDID SDK's UTDevice: the device id is a random UUID made on first use and
// kept in the app's SharedPreferences (file "ut_device", key "utdid"); later calls return it
// unchanged.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {
    private static final String PREFS_NAME = "ut_device";
    private static final String KEY_UTDID = "utdid";

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY_UTDID, null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UTDID, utdid).commit();
        }
        return utdid;
    }
}
