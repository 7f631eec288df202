/*
 * Receives SessionTracker's callbacks: onActivityStarted then onResetFlushTimer when a session
 * starts, and onActivityStopped, onPauseSession, onSessionDuration, onSessionEnd, in that order,
 * when it ends.
 */
package session;

import android.app.Activity;

/**
 * Called by SessionTracker on the main thread.
 */
public interface SessionListener {
    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);

    void onResetFlushTimer();

    void onPauseSession();

    void onSessionDuration(String line, long sessionId, long duration);

    void onEvent(String line, long sessionId, String eventName, long eventTime, long eventValue);

    void onSessionEnd(String sessionId, long sessionTime, long sessionStartTime, long sessionDuration);
}
