/*
 * Holds shared helpers for the Robolectric tests. launch builds MainActivity through create, start
 * and resume, then drains the main looper. The log readers turn ShadowLog entries for one tag into
 * plain message strings that tests match exactly.
 */
package com.calrenor.miner.digger.goldmineid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// Launches the app as Android does and reads what the stand-ins wrote to the log.
public class TestSupport {
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // This runs only the tasks already due on the main looper; delayed tasks wait until the
        // clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // messages logged under a tag, oldest first
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    // the scripts Java asked the game to evaluate
    public static List<String> jsCalls() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }
}
