/*
 * Calls the game-facing bridge methods for analytics and the user id and checks their effects.
 * Events, timed values and errors that differ from the one before appear in the MobclickAgent log.
 * sendUID stores the id in GameState, passes it to AppLovin, and creates MainController's ad
 * dispatcher on the first call only.
 */
package com.calrenor.miner.digger.goldmineid.protocol;

import static com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid.*;
import static org.junit.Assert.*;

import com.applovin.sdk.AppLovinSdk;
import com.calrenor.miner.digger.goldmineid.GameState;
import com.calrenor.miner.digger.goldmineid.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.ads.AdDispatcher;
import app.ads.MainController;

// analytics, user id
@RunWith(RobolectricTestRunner.class)
public class BridgeAnalyticsTest {
    @Test
    public void eventsAndChangedErrorsReachUmeng() {
        TestSupport.launch();
        onEvent_goldmineid("level_start");
        onEventParam_goldmineid("shop", "gem_pack");
        onEventTime_goldmineid("level_time", 42);
        TestSupport.idle();
        // containsAll ignores both order and the launch events; a timed value is logged as the
        // name, empty params {}, then the value.
        assertTrue(TestSupport.logs("MobclickAgent").containsAll(List.of(
                "onEvent level_start", "onEvent shop gem_pack", "onEventValue level_time {} 42")));

        reportError_goldmineid("boom");
        reportError_goldmineid("boom");
        reportError_goldmineid("crash");
        reportError_goldmineid("boom");
        // Only the boom that directly follows boom is dropped; the boom after crash is reported
        // again.
        assertEquals(List.of("reportError boom", "reportError crash", "reportError boom"),
                TestSupport.logs("MobclickAgent").stream().filter(m -> m.startsWith("reportError"))
                        .collect(Collectors.toList()));
    }

    @Test
    public void sendUidStoresTokenAndCreatesDispatcherOnce() {
        TestSupport.launch();
        // No dispatcher exists until a user id arrives.
        assertNull(MainController.getInstance().dispatcher);
        sendUID_goldmineid("user-7");
        TestSupport.idle();
        assertEquals("user-7", GameState.userId);
        AdDispatcher dispatcher = MainController.getInstance().dispatcher;
        assertNotNull(dispatcher);
        AppLovinSdk.getInstance(null).showMediationDebugger();
        List<String> appLovin = TestSupport.logs("AppLovinSdk");
        // The last AppLovinSdk log line must end with the id passed to sendUID.
        assertTrue(appLovin.get(appLovin.size() - 1).endsWith("user user-7"));

        sendUID_goldmineid("user-8");
        TestSupport.idle();
        // A second id neither replaces nor recreates the dispatcher; the first instance stays.
        assertSame(dispatcher, MainController.getInstance().dispatcher);
    }
}
