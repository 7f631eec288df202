/*
 * Checks that an event queued before login survives a failed first WebSocket connection. The app
 * is pointed at a port whose server was just closed, and the test waits for the socket failure to
 * be logged. It then reopens a server on the same port and expects the queued event to arrive.
 */
package com.calrenor.miner.digger.goldmineid.events;

import com.calrenor.miner.digger.goldmineid.TestSupport;
import com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid;

import events.server.EventsServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WsReconnectTest {
    @Test
    public void queuedEventSurvivesAFailedConnection() throws Exception {
        // Starting and then closing a server yields a URL for a port that refuses connections.
        EventsServer down = new EventsServer().start(0);
        String url = down.getWsUrl();
        int port = down.getPort();
        down.close();
        TestSupport.launch();
        CocosNativeCallAndroid.logUserEvent_goldmineid("queued", 1);
        CocosNativeCallAndroid.onLoginSuccess_goldmineid("u3", url);
        TestSupport.idle();
        long end = System.currentTimeMillis() + 10000;
        // This polls for up to 10 seconds of wall time; if no failure is logged, the test goes on
        // anyway and awaitEvent decides the outcome.
        while (TestSupport.logs("appsflyer_ReportWs").stream().noneMatch(m -> m.startsWith("socket failure"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        EventsServer server = new EventsServer().start(port);
        // This runs the main-looper tasks due within 60 seconds of fake time, which must include a
        // new connection attempt for the event to arrive.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        EventsReportingTest.awaitEvent(server, "u3", "queued");
        server.close();
    }
}
