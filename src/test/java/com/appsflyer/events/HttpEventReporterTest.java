/*
 * Checks that HttpEventReporter takes event ids from the server. The server numbers each user's
 * events, a second reporter stands in for another process taking an id in between, and the
 * reporter that is refused retries with the next id.
 */
package com.appsflyer.events;

import static org.junit.Assert.assertEquals;

import com.calrenor.miner.digger.goldmineid.TestSupport;

import event.StringEvent;
import events.server.EventsServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HttpEventReporterTest {
    @Test
    public void numbersEventsFromTheServerAndRetriesADuplicateId() throws Exception {
        // Listens on any free port.
        EventsServer server = new EventsServer().start(0);
        // Clears the static reporter so init builds a new one for this server and mode.
        ReflectionHelpers.setStaticField(Events.class, "eventReport", null);
        Events.init(RuntimeEnvironment.getApplication(), "http");
        Events.onLoginSuccess(7L, "token", server.getHttpUrl());
        TestSupport.idle();
        // User 7's first event takes id 1, and the launcher event sent after login takes id 2.
        List<JSONObject> events = server.awaitHttpEvents("7", 2, 10000);
        assertEquals(1, events.get(0).getLong("id"));
        assertEquals("app_game_launcher", events.get(1).getJSONObject("data").getString("name"));
        assertEquals(2, events.get(1).getLong("id"));

        // the same user in another process takes id 3 behind this one's back
        new HttpEventReporter().report("NORMAL", new StringEvent("elsewhere", ""), true);
        assertEquals(3, server.awaitHttpEvents("7", 3, 10000).get(2).getLong("id"));

        Events.logUserEvent("level_up", 3, true);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, in real time, until the reporter logs that id 3 was refused on the
        // first send.
        while (!TestSupport.logs("appsflyer_ReportHttp").contains("duplicate msg id: 3, event.getSentTimes()=1")
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Advancing the main looper by 60 s lets the delayed resend run.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        events = server.awaitHttpEvents("7", 4, 10000);
        // The resend gets id 4 and still carries level_up.
        assertEquals(4, events.get(3).getLong("id"));
        assertEquals("level_up", events.get(3).getJSONObject("data").getString("name"));
        server.close();
    }
}
