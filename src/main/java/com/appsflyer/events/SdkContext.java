/*
 * Two static holders. context keeps the application context from the last init with a non-null
 * app. getHandler creates one main-looper Handler on its first call and is synchronized, so
 * concurrent first calls share it. WsEventReporter schedules its periodic flush on that handler.
 */
package com.appsflyer.events;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context and a handler on the main looper. init may be called again; the
 * latest application wins.
 */
public class SdkContext {
    private static volatile Context context;
    private static Handler handler;

    public static void init(Application app) {
        if (app != null) {
            context = app.getApplicationContext();
        }
    }

    /**
     * Null until init has been called with an application.
     */
    public static Context getContext() {
        return context;
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
