/*
 * Checks that pausing and stopping the activity closes the play session. An app_game_time event
 * must reach the local EventsServer with the session's start, end, id and stay time. The same
 * duration must also appear in the MobclickAgent log.
 */
package com.calrenor.miner.digger.goldmineid.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrenor.miner.digger.goldmineid.MainActivity;
import com.calrenor.miner.digger.goldmineid.TestSupport;
import com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid;

import events.server.EventsServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
    @Test
    public void goingToTheBackgroundEndsTheSession() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EventsServer server = new EventsServer().start(0);
        CocosNativeCallAndroid.onLoginSuccess_goldmineid("u4", server.getWsUrl());
        TestSupport.idle();
        // The sleep gives the session at least 20 ms of length, which the duration check below
        // relies on.
        Thread.sleep(20);
        controller.pause().stop();
        TestSupport.idle();

        List<JSONObject> events = EventsReportingTest.awaitEvent(server, "u4", "app_game_time");
        JSONObject session = events.get(events.size() - 1).getJSONObject("data")
                .getJSONObject("params").getJSONObject("session");
        long start = session.getLong("start_time");
        // session_time holds the end timestamp, so the duration is end minus start; for example, a
        // start of 1000 and an end of 1025 give 25 ms.
        long duration = session.getLong("session_time") - start;
        assertTrue(duration >= 20);
        // The session id is the start timestamp written as a string.
        assertEquals(String.valueOf(start), session.getString("session_id"));
        // stay_time is the duration in seconds, and it must match exactly: 25 ms gives 0.025.
        assertEquals(duration / 1000.0, session.getDouble("stay_time"), 0);
        List<String> umeng = TestSupport.logs("MobclickAgent");
        // Umeng gets the same duration in milliseconds as the event value, with empty params.
        assertTrue(umeng.contains("onEventValue app_game_time_item {} " + duration));
        assertTrue(umeng.contains("onEvent app_game_time_cnt"));
        server.close();
    }
}
