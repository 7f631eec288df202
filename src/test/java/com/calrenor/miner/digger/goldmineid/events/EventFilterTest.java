/*
 * Logs pick events through the bridge before any login, then logs in against a local EventsServer
 * and collects what reached it. It checks that EventFilter dropped only a repeat of the same name
 * and params inside its repeat window. The final end event marks where the sequence stops, so
 * awaitEvent can return once everything before it has arrived.
 */
package com.calrenor.miner.digger.goldmineid.events;

import static org.junit.Assert.assertEquals;

import com.calrenor.miner.digger.goldmineid.TestSupport;
import com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid;

import events.server.EventsServer;
import filter.EventFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class EventFilterTest {
    @Test
    public void repeatWithinTheWindowIsDropped() throws Exception {
        TestSupport.launch();
        CocosNativeCallAndroid.logNormal_goldmineid("pick", "gold");
        CocosNativeCallAndroid.logNormal_goldmineid("pick", "gold");
        // stone differs in params, so it passes even inside the window.
        CocosNativeCallAndroid.logNormal_goldmineid("pick", "stone");
        // Advancing the clock by exactly the window lets the next gold through, so a repeat at the
        // boundary counts as outside the window.
        ShadowSystemClock.advanceBy(EventFilter.REPEAT_WINDOW_MS, TimeUnit.MILLISECONDS);
        CocosNativeCallAndroid.logNormal_goldmineid("pick", "gold");
        CocosNativeCallAndroid.logNormal_goldmineid("end", "");

        EventsServer server = new EventsServer().start(0);
        // Events logged before this login must be held and sent once the socket for u2 opens;
        // starting the server on port 0 gives it a free port.
        CocosNativeCallAndroid.onLoginSuccess_goldmineid("u2", server.getWsUrl());
        TestSupport.idle();
        List<String> picks = new ArrayList<>();
        for (JSONObject event : EventsReportingTest.awaitEvent(server, "u2", "end")) {
            JSONObject data = event.getJSONObject("data");
            if (data.getString("name").equals("pick")) {
                picks.add(data.getString("params"));
            }
        }
        // Only the second gold, logged within the window, is missing from the sequence.
        assertEquals(List.of("gold", "stone", "gold"), picks);
        server.close();
    }
}
