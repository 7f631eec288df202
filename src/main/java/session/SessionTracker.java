/*
 * Turns activity lifecycle callbacks into session start and end calls on a SessionListener. track
 * registers callbacks that count started activities. The move from zero to one starts a session,
 * and the move back to zero ends it, unless that stop is a configuration change. onBackground
 * works out the start and duration, stores the pause mark, then notifies the listener.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appsflyer.events.Prefs;

/**
 * Follows the app between foreground and background by counting started activities. A session
 * runs from the first activity started to the last one stopped. Its id is its start time in ms.
 * Prefs' KEY_APP_PAUSE_TIME holds the last pause mark: Events.init writes the init time there,
 * and every end of session writes the pause time.
 */
public class SessionTracker {
    /**
     * The "line" passed to the listener: sessions here only track the app as a whole.
     */
    public static final String LINE = "app";
    private static final String KEY_APP_PAUSE_TIME = "KEY_APP_PAUSE_TIME";

    private Application app;
    private SessionListener listener;
    private int startedActivities = 0;
    /**
     * 0 while no session start has been seen.
     */
    private long sessionStartTime = 0;
    /**
     * Set when the last activity stopped only to be recreated (e.g. rotation); the session goes on.
     */
    private boolean changingConfigurations = false;

    /**
     * Must run before any session can be seen. The app and listener are stored first because the
     * callbacks use both.
     */
    public void track(Application app, SessionListener listener) {
        this.app = app;
        this.listener = listener;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    private void onForeground(Activity activity) {
        // Wall-clock time, and it also becomes the session id passed to the listener.
        sessionStartTime = System.currentTimeMillis();
        listener.onActivityStarted(activity);
        listener.onResetFlushTimer();
    }

    private void onBackground(Activity activity) {
        long end = System.currentTimeMillis();
        long start = sessionStartTime;
        // Example: the init time stored in Prefs is 5000 and the first stop comes at 65000, so
        // start is 5000 and duration is 60000. If nothing is stored, start is end and the duration
        // is 0.
        if (start <= 0) {
            // The tracker was attached while an activity was already started, so the start was
            // missed; the last pause mark (the init time) stands in for it.
            start = Prefs.getLong(app, KEY_APP_PAUSE_TIME, end);
        }
        // Reset so that a later stop with no fresh start falls back to the pause mark again.
        sessionStartTime = 0;
        // currentTimeMillis can move backwards if the clock is changed, so the duration is clamped
        // at 0.
        long duration = Math.max(0, end - start);
        // Written before the listener calls, so the mark is stored even if a listener throws.
        Prefs.setLong(app, KEY_APP_PAUSE_TIME, end);
        listener.onActivityStopped(activity);
        listener.onPauseSession();
        listener.onSessionDuration(LINE, start, duration);
        // Example: start 1000 and end 61000 give onSessionDuration(LINE, 1000, 60000) and
        // onSessionEnd("1000", 61000, 1000, 60000).
        listener.onSessionEnd(String.valueOf(start), end, start, duration);
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            // Only the first started activity matters. Starts while others are visible just raise
            // the count.
            if (startedActivities == 1) {
                if (changingConfigurations) {
                    // The recreated activity after a rotation lands here. The flag is cleared and
                    // sessionStartTime is kept, so the session runs on without a new start.
                    changingConfigurations = false;
                } else {
                    onForeground(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A stop with no start counted means the start came before track; it still ends the
            // session.
            if (startedActivities > 0) {
                // Guarded so the count never goes below zero, which would make the next start miss
                // the value 1.
                startedActivities--;
            }
            if (startedActivities == 0) {
                // The recreated activity will start soon, so the session is not ended and only the
                // flag is set.
                if (activity.isChangingConfigurations()) {
                    changingConfigurations = true;
                } else {
                    onBackground(activity);
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
