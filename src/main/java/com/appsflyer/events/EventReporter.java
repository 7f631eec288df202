/*
 * Contract between the Events facade and its transport: queueing reports, plus lifecycle, login,
 * network and online-state hooks.
 */
package com.appsflyer.events;

import event.Event;

public interface EventReporter {
    void report(String type, Event event, boolean immediately);

    void onNetworkConnected();

    void flushAfterLogin();

    void onResume();

    void resetFlushTimer();

    void onPause();

    void setOnline(boolean online);

}
