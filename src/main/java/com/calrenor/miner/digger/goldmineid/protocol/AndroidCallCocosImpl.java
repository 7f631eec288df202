/*
 * Forwards native events into the Cocos JavaScript runtime: login and profile data, ad lifecycle,
 * pause and resume, share results, network changes, the back key and package installs. Every event
 * method first calls canCallCocosMethod and returns silently when it is false, so events raised
 * before the game view exists or before GameState.cocosReady is set are dropped, not queued.
 * Otherwise the method posts a Runnable to the game view's GL thread. There, a script string is
 * built by joining XorDecoder.decode results with the arguments, and
 * Cocos2dxJavascriptJavaBridge.evalString runs it.
 */
package com.calrenor.miner.digger.goldmineid.protocol;

import com.calrenor.miner.digger.goldmineid.GameState;
import com.calrenor.miner.digger.goldmineid.MainActivity;

import app.codec.XorDecoder;

import app.listener.AdCallback;

import app.analytics.AppLogger;
import app.analytics.ShareHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AndroidCallCocosImpl implements AdCallback {
    private static final String COCOS_CLASS_NAME = XorDecoder.decode(new byte[]{}, "");

    /**
     * Returns true only when MainActivity.gameView is non-null and GameState.cocosReady is true;
     * the null half guards the gameView.runOnGLThread dereference in every caller.
     */
    public boolean canCallCocosMethod() {
        return MainActivity.gameView != null && GameState.cocosReady;
    }

    
    /**
     * info is placed as is between two decoded fragments, so its text becomes part of the
     * evaluated script.
     */
    public void onLoginBindToken(final String info) {
        if (!canCallCocosMethod()) return;
        // The parameters are final because the Runnable captures them and runs later on the GL
        // thread, after this method has returned.
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + info + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    
    /**
     * Same pattern as onLoginBindToken, with info as the single inserted value between two decoded
     * fragments.
     */
    public void updatePersonInfo(final String info) {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + info + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    
    /**
     * Same single-value pattern, with mobile inserted between two decoded fragments.
     */
    public void onAccountKitMobile(final String mobile) {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + mobile + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdOpen(final String sdk, final String placementKey) {
        // The check runs on the caller's thread, while the script is evaluated later on the GL
        // thread.
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Built in the order fragment, sdk, fragment, placementKey, fragment, so three
                // decoded pieces surround the two arguments.
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + sdk + XorDecoder.decode(new byte[]{}, "") + placementKey + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdRewarded(final String sdk, final String placementKey) {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + sdk + XorDecoder.decode(new byte[]{}, "") + placementKey + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdClose(final String sdk, final String placementKey, final boolean isReward) {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // isReward is turned into the text true or false by string concatenation, so a
                // rewarded close puts true in the fourth slot after sdk and placementKey.
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + sdk + XorDecoder.decode(new byte[]{}, "") + placementKey + XorDecoder.decode(new byte[]{}, "") + isReward + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Same three-fragment layout as onVideoAdOpen, with sdk first and placementKey second.
     */
    public void onVideoAdLoadFail(final String sdk, final String placementKey) {
        if (!canCallCocosMethod()) return;

        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + sdk + XorDecoder.decode(new byte[]{}, "") + placementKey + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onResume() {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                XorDecoder.decode(new byte[]{}, "");
                // The script is a single decoded string with no arguments, so a resume carries no
                // data to the script side.
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onPause() {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                XorDecoder.decode(new byte[]{}, "");
                // Like onResume, evaluates one decoded string with no arguments.
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void afterShare() {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // shareUrl is read on the GL thread, not when afterShare is called. When it is
                // null, no script runs, and ShareHelper.isShareFinished is not queried.
                if (ShareHelper.shareUrl != null)
                    Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + ShareHelper.shareUrl + XorDecoder.decode(new byte[]{}, "") + ShareHelper.isShareFinished() + XorDecoder.decode(new byte[]{}, ""));
                // Cleared whether or not a script ran, so a second afterShare with no new share in
                // between evaluates nothing.
                ShareHelper.shareUrl = null;
            }
        });
    }

    @Override
    public void networkStatusChanged(final boolean isNet) {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // isNet becomes the text true or false; for a lost connection the script receives
                // false between the two fragments.
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + isNet + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onReceiveAdwords() {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                XorDecoder.decode(new byte[]{}, "");
                // Evaluates a single decoded string, with no data from Java.
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * event is the single inserted value between two decoded fragments.
     */
    public void adEvent(final String event) {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + event + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the check fails, the back press has no effect here.
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                XorDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * packageName is inserted between two decoded fragments, like adEvent.
     */
    public void onPackageAdd(final String packageName) {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + packageName + XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onInterstitialAdClose() {
        if (!canCallCocosMethod()) return;
        MainActivity.gameView.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Logs through AppLogger.verbose with two decoded strings before the script is
                // evaluated, on the GL thread.
                AppLogger.verbose(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                XorDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

}
