/*
 * Cocos2d-x entry activity. onCreate sets as content a RelativeLayout with a bottom banner
 * container. It then initializes AppGlobals, MainController, AdService (onCreate, then initAds
 * with the container) and ReferrerTracker, in that order. Both static fields point at the latest
 * created instance. Resume, pause, destroy and back are handed to MainController.
 */
package com.calrenor.miner.digger.goldmineid;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calrenor.miner.digger.goldmineid.protocol.AndroidCallCocosImpl;

import org.cocos2dx.lib.Cocos2dxActivity;

import ads.AdService;
import app.ads.MainController;
import app.referrer.ReferrerTracker;
import app.util.AppGlobals;

public class MainActivity extends Cocos2dxActivity {
    public static Cocos2dxActivity gameView;
    public static Cocos2dxActivity cocosActivity;
    private RelativeLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameView = this;
        cocosActivity = this;

        frameLayout = new RelativeLayout(this);
        FrameLayout bannerContainer = new FrameLayout(this);
        // The container is full width, bottom-aligned and wraps its content, so it takes the
        // banner's height once a view is added.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        frameLayout.addView(bannerContainer, bannerParams);
        setContentView(frameLayout);

        AppGlobals.init(this);
        MainController.getInstance().init(this, new AndroidCallCocosImpl());
        AdService.getInstance().onCreate(this);
        AdService.getInstance().initAds(this, bannerContainer);
        ReferrerTracker.getInstance().init(this);
    }

    public RelativeLayout getFrameLayout() {
        return frameLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainController.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainController.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainController.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so back never finishes the activity by default; MainController
        // decides.
        MainController.getInstance().onBackPressed();
    }
}
