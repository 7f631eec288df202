/*
 * Stores itself in instance, which DeviceHelper.isVPN reads, then hands itself to AdService.init
 * at process start.
 */
package com.calrenor.miner.digger.goldmineid;

import android.app.Application;

import ads.AdService;

public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdService.getInstance().init(this);
    }
}
