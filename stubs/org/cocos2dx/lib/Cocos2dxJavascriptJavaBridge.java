// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: there is no JS engine here,
// so evalString only writes the script to the log (Log.d, tag "Cocos2dxJavascriptJavaBridge",
// message exactly the script) and returns 0, letting a run see what Java asked the game to do.
package org.cocos2dx.lib;

import android.util.Log;

/**
 * The script is never run, so its errors never show, and logcat may cut a very long script short.
 */
public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.d(TAG, script);
        return 0;
    }
}
