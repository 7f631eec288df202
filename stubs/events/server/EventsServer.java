// Stand-in for the game's own events server, used by tests in place of the real backend. It
// speaks just enough of the two reporters' protocols (WebSocket messages, and the HTTP msgid and
// report calls) to record what each uid sent.
package events.server;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One loopback port serves both reporters:
 * <ul>
 * <li>a WebSocket upgrade on any path (getWsUrl uses /websocket); each text message is one JSON
 * event carrying "uid", kept under that uid;</li>
 * <li>GET /api/v1/user-msgid?uid=..: {"code":0,"data":{"nextid":N}}, N being the highest event
 * id taken so far for that uid (0 at first); the client numbers new events from N + 1;</li>
 * <li>POST /api/v1/user-report with HttpEventReporter's body: every event in the "events" string
 * gets a result {"id":..,"errcode":..}, errcode -1 when that uid already had that id (the event
 * is not kept again) and 0 otherwise (the event, with id/time/type/data, is kept under the uid).
 * The reply is {"code":0,"data":{"nextid":N,"nonce":&lt;request nonce&gt;,"results":[..]}}.</li>
 * </ul>
 * A request it cannot parse gets {"code":1}; an unknown path gets 404. Tokens are not checked.
 * All state is guarded by one lock; getters return copies.
 */
public class EventsServer implements Closeable {
    private final MockWebServer server = new MockWebServer();
    private final Object lock = new Object();
    private final Map<String, List<JSONObject>> wsEvents = new HashMap<>();
    private final Map<String, List<JSONObject>> httpEvents = new HashMap<>();
    private final Map<String, Set<Long>> takenIds = new HashMap<>();
    private final Map<String, Long> highestIds = new HashMap<>();
    private final List<WebSocket> sockets = new ArrayList<>();

    /**
     * Starts on 127.0.0.1 at the given port, 0 meaning any free port. Returns this.
     */
    public EventsServer start(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
        return this;
    }

    public int getPort() {
        return server.getPort();
    }

    /**
     * e.g. http://127.0.0.1:40123, no trailing slash. This is the prefix HttpEventReporter wants,
     * so pass it to Events.onLoginSuccess(long, token, url).
     */
    public String getHttpUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort();
    }

    /**
     * e.g. ws://127.0.0.1:40123/websocket, for Events.onLoginSuccess(String uid, url).
     */
    public String getWsUrl() {
        return "ws://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + "/websocket";
    }

    /**
     * The WebSocket messages received from uid, in arrival order.
     */
    public List<JSONObject> getWsEvents(String uid) {
        synchronized (lock) {
            return copy(wsEvents, uid);
        }
    }

    /**
     * The events accepted from HTTP reports by uid (the decimal long), in arrival order.
     */
    public List<JSONObject> getHttpEvents(String uid) {
        synchronized (lock) {
            return copy(httpEvents, uid);
        }
    }

    /**
     * Waits up to timeoutMs until uid has sent at least count WebSocket messages; returns what
     * has arrived by then.
     */
    public List<JSONObject> awaitWsEvents(String uid, int count, long timeoutMs) throws InterruptedException {
        return await(wsEvents, uid, count, timeoutMs);
    }

    public List<JSONObject> awaitHttpEvents(String uid, int count, long timeoutMs) throws InterruptedException {
        return await(httpEvents, uid, count, timeoutMs);
    }

    /**
     * Closes every open WebSocket from the server side (code 1001).
     */
    public void closeWebSockets() {
        List<WebSocket> open;
        synchronized (lock) {
            open = new ArrayList<>(sockets);
            sockets.clear();
        }
        for (WebSocket ws : open) {
            ws.close(1001, "server closing");
        }
    }

    @Override
    public void close() {
        server.close();
    }

    private List<JSONObject> await(Map<String, List<JSONObject>> events, String uid, int count, long timeoutMs)
            throws InterruptedException {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        synchronized (lock) {
            while (copy(events, uid).size() < count) {
                long left = (deadline - System.nanoTime()) / 1_000_000L;
                if (left <= 0) {
                    break;
                }
                lock.wait(left);
            }
            return copy(events, uid);
        }
    }

    private static List<JSONObject> copy(Map<String, List<JSONObject>> events, String uid) {
        List<JSONObject> list = events.get(uid);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private void keep(Map<String, List<JSONObject>> events, String uid, JSONObject event) {
        events.computeIfAbsent(uid, k -> new ArrayList<>()).add(event);
        lock.notifyAll();
    }

    private MockResponse handle(RecordedRequest request) {
        if ("websocket".equalsIgnoreCase(request.getHeaders().get("Upgrade"))) {
            return new MockResponse.Builder().webSocketUpgrade(socketListener).build();
        }
        String path = request.getUrl().encodedPath();
        try {
            if ("GET".equals(request.getMethod()) && path.equals("/api/v1/user-msgid")) {
                return msgId(request.getUrl().queryParameter("uid"));
            }
            if ("POST".equals(request.getMethod()) && path.equals("/api/v1/user-report")) {
                ByteString body = request.getBody();
                return report(new JSONObject(body == null ? "" : body.utf8()));
            }
        } catch (JSONException e) {
            return json("{\"code\":1,\"msg\":\"bad request\"}");
        }
        return new MockResponse.Builder().code(404).build();
    }

    private MockResponse msgId(String uid) throws JSONException {
        if (uid == null || uid.isEmpty()) {
            return json(new JSONObject().put("code", 1).put("msg", "no uid"));
        }
        long nextId;
        synchronized (lock) {
            nextId = highestIds.getOrDefault(uid, 0L);
        }
        return json(new JSONObject().put("code", 0).put("data", new JSONObject().put("nextid", nextId)));
    }

    private MockResponse report(JSONObject body) throws JSONException {
        String uid = String.valueOf(body.get("uid"));
        JSONArray events = new JSONArray(body.getString("events"));
        JSONArray results = new JSONArray();
        long nextId;
        synchronized (lock) {
            Set<Long> taken = takenIds.computeIfAbsent(uid, k -> new HashSet<>());
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                long id = event.getLong("id");
                boolean fresh = taken.add(id);
                if (fresh) {
                    keep(httpEvents, uid, event);
                    highestIds.put(uid, Math.max(id, highestIds.getOrDefault(uid, 0L)));
                }
                results.put(new JSONObject().put("id", id).put("errcode", fresh ? 0 : -1));
            }
            nextId = highestIds.getOrDefault(uid, 0L);
        }
        JSONObject data = new JSONObject()
                .put("nextid", nextId)
                .put("nonce", body.opt("nonce"))
                .put("results", results);
        return json(new JSONObject().put("code", 0).put("data", data));
    }

    private static MockResponse json(Object body) {
        return new MockResponse.Builder()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .body(body.toString())
                .build();
    }

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, okhttp3.Response response) {
            synchronized (lock) {
                sockets.add(ws);
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            try {
                JSONObject event = new JSONObject(text);
                synchronized (lock) {
                    keep(wsEvents, event.optString("uid", ""), event);
                }
            } catch (JSONException e) {
                System.err.println("EventsServer: not JSON: " + text);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            forget(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, okhttp3.Response response) {
            forget(ws);
        }
    };

    private void forget(WebSocket ws) {
        synchronized (lock) {
            sockets.remove(ws);
        }
    }
}
