/*
 * Vibrates for the given milliseconds through the Vibrator service, doing nothing when the service
 * is absent.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {
    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
