/*
 * Drives MainActivity through Robolectric's full setup, then drains the main looper so that posted
 * startup work also runs, while ShadowLog echoes every later log line to standard output.
 */
package com.calrenor.miner.digger.goldmineid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the app as Android launches it (App created, MainActivity created, started and resumed)
// and prints its log. Not a test: the test run skips it; the README says how to run it.
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        // Entries logged before streaming is switched on are printed here first, because the
        // stream only catches lines logged after it is set.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Android log priorities run from 2 (VERBOSE) to 7 (ASSERT), so type - 2 indexes the
            // letters; for example, an error (6) picks 'E'.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
