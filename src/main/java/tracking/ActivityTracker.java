/*
 * Static slot set by onCreate and onResume, so it holds whichever activity last went through
 * either call; readers use the public field.
 */
package tracking;

import android.app.Activity;

// Keeps the current activity as AdService reports it.
public class ActivityTracker {
    public static Activity currentActivity = null;

    public static void onCreate(Activity activity) {
        currentActivity = activity;
    }

    public static void onResume(Activity activity) {
        currentActivity = activity;
    }
}
