/*
 * Checks that scripts for the game are evaluated only once the activity exists and the director
 * has reported ready. Calls through AndroidCallCocosImpl and JavaCallJs made before launch, or
 * before directorInitSuccess, leave nothing in the bridge log.
 */
package com.calrenor.miner.digger.goldmineid.protocol;

import static org.junit.Assert.assertEquals;

import com.calrenor.miner.digger.goldmineid.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsGatingTest {
    private static void tellJs() {
        new AndroidCallCocosImpl().networkStatusChanged(true);
        JavaCallJs.networkStatusChanged(false);
        TestSupport.idle();
    }

    @Test
    public void jsIsEvaluatedOnlyWithGameViewAfterDirectorReady() {
        tellJs();
        TestSupport.launch();
        tellJs();
        assertEquals(List.of(), TestSupport.jsCalls());

        CocosNativeCallAndroid.directorInitSuccess_goldmineid();
        tellJs();
        // Once the director is ready, both paths evaluate their scripts in call order: true, then
        // false.
        assertEquals(List.of("true", "false"), TestSupport.jsCalls());
    }
}
