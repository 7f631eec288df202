/*
 * Checks that a user event logged after login travels over the WebSocket to a local EventsServer
 * as a USER_EVENT carrying its name and count. Its awaitEvent helper, also used by the other event
 * tests, asks the server for ever more events from one uid until the newest one has the wanted
 * name.
 */
package com.calrenor.miner.digger.goldmineid.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrenor.miner.digger.goldmineid.TestSupport;
import com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid;

import events.server.EventsServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventsReportingTest {
    // the events uid sent up to and including the first one named name
    static List<JSONObject> awaitEvent(EventsServer server, String uid, String name) throws InterruptedException {
        // Each pass waits up to 10 seconds for n events and fails if fewer came, otherwise it
        // checks the nth. For example, with events start and level_up, n=1 sees start and n=2
        // returns both.
        for (int n = 1; ; n++) {
            List<JSONObject> events = server.awaitWsEvents(uid, n, 10000);
            assertTrue("no " + name + " in " + events, events.size() >= n);
            // optString gives an empty string when the data object has no name, so such events
            // just don't match and the loop moves on.
            if (name.equals(events.get(n - 1).optJSONObject("data").optString("name"))) {
                return events.subList(0, n);
            }
        }
    }

    @Test
    public void userEventReachesTheServerAfterLogin() throws Exception {
        TestSupport.launch();
        EventsServer server = new EventsServer().start(0);
        CocosNativeCallAndroid.onLoginSuccess_goldmineid("u1", server.getWsUrl());
        TestSupport.idle();
        CocosNativeCallAndroid.logUserEvent_goldmineid("level_up", 3);
        // This runs the main-looper tasks that fall due within the next 60 seconds of fake time,
        // covering any send that is posted with a delay.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);

        List<JSONObject> events = awaitEvent(server, "u1", "level_up");
        JSONObject event = events.get(events.size() - 1);
        assertEquals("USER_EVENT", event.getString("type"));
        // The data is compared as exact JSON text, so the key order, name before count, is part of
        // what is checked.
        assertEquals("{\"name\":\"level_up\",\"count\":3}", event.getJSONObject("data").toString());
        server.close();
    }
}
