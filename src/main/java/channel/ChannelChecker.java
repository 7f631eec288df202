/*
 * check compares the recorded installer package name with the Play Store's, while isEnabled only
 * asks that some installer is recorded; both read it through getInstaller.
 */
package channel;

import android.content.Context;
import android.text.TextUtils;

// Answers about the app's install channel, from the installer that PackageManager records.
public class ChannelChecker {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    // true when the app was installed by the Play Store
    public static boolean check(Context context) {
        return TextUtils.equals(PLAY_STORE_PACKAGE, getInstaller(context));
    }

    // true when the app came through an installing store, not side-loaded
    public static boolean isEnabled(Context context) {
        return !TextUtils.isEmpty(getInstaller(context));
    }

    private static String getInstaller(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
