// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: there is no engine and no GL surface
// here, so a task meant for the GL thread runs on the UI thread instead.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Called from the UI thread, a task runs at once, where the engine would queue it for the GL
 * thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
