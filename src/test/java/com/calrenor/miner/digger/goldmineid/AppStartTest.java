/*
 * Checks what a launch leaves behind: the activity reaches RESUMED, MainController's mask view
 * sits in the activity's frame layout, and each launch event appears once under the MobclickAgent
 * tag. A second test walks the activity through pause, resume, back and destroy. It uses
 * CocosNativeCallAndroid's resume flag and the number of evaluated scripts logged for the game to
 * see that each step reached the game. It also checks that the network receiver is gone after
 * destroy.
 */
package com.calrenor.miner.digger.goldmineid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import app.ads.MainController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Counts exact matches among all MobclickAgent messages logged so far; Robolectric clears
     * ShadowLog between tests, so counts start from zero in each test.
     */
    private static int count(String message) {
        return Collections.frequency(TestSupport.logs("MobclickAgent"), message);
    }

    @Test
    public void appStartsWithTheMaskAndReportsTheFirstLaunchOnce() {
        // a fresh process: MainController hasn't cached the first-run answer
        ReflectionHelpers.setField(MainController.getInstance(), "firstRunFlag", null);
        MainActivity activity = TestSupport.launch();

        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        assertSame(activity.getFrameLayout(), MainController.getInstance().maskView.getParent());
        // One launch must log each of these three events exactly once; a count of 2 would mean
        // part of the startup path ran twice.
        assertEquals(1, count("onEvent app_game_launcher"));
        assertEquals(1, count("onEvent app_launch"));
        assertEquals(1, count("onEvent app_first_launch"));

        // a second run keeps the preferences
        ReflectionHelpers.setField(MainController.getInstance(), "firstRunFlag", null);
        TestSupport.launch();
        assertEquals(2, count("onEvent app_launch"));
        // The first-run field was cleared again, so app_first_launch staying at 1 shows the answer
        // now comes from stored preferences.
        assertEquals(1, count("onEvent app_first_launch"));
    }

    @Test
    public void lifecycleReachesTheSdksAndTheGame() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // The director-ready callback is invoked directly, as the game would call it once started,
        // before the resume flag is checked.
        CocosNativeCallAndroid.directorInitSuccess_goldmineid();
        assertTrue(CocosNativeCallAndroid.isResume_goldmineid());

        controller.pause();
        assertFalse(CocosNativeCallAndroid.isResume_goldmineid());
        // The count of evaluated scripts is taken while paused, so the resume that follows must
        // add exactly one.
        int jsCalls = TestSupport.jsCalls().size();
        controller.resume();
        TestSupport.idle();
        assertTrue(CocosNativeCallAndroid.isResume_goldmineid());
        assertEquals(jsCalls + 1, TestSupport.jsCalls().size());
        // There are two app_resume events: one from setup's first resume and one from the explicit
        // resume above.
        assertEquals(2, count("onEvent app_resume"));

        // The back press must also reach the game, as one more evaluated script.
        controller.get().onBackPressed();
        TestSupport.idle();
        assertEquals(jsCalls + 2, TestSupport.jsCalls().size());

        BroadcastReceiver receiver = MainController.getInstance().networkReceiver;
        ShadowApplication app = shadowOf(controller.get().getApplication());
        // Before teardown, at least one registered receiver must match this action-less intent,
        // which is the baseline for the check after destroy.
        assertTrue(app.hasReceiverForIntent(new Intent("")));
        controller.pause().stop().destroy();
        // The receiver was captured before teardown and is compared by identity, so after destroy
        // it must not be among the registered receivers.
        for (ShadowApplication.Wrapper wrapper : app.getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver == receiver);
        }
    }
}
