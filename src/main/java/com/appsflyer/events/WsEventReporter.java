/*
 * report, the lifecycle hooks, setOnline and the 60-second timer all end in sendNow, which leaves
 * one MSG_SEND on the "report ws" thread; flushEvents there either waits, connects or drains the
 * queue. The timer runs on SdkContext's main-looper handler and only posts that message.
 * eventQueue is the one structure touched from several threads, and every access is locked; the
 * socket fields stay on the handler thread. A flush needs online set, a stored URL and uid, and a
 * non-empty queue.
 */
package com.appsflyer.events;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.LogTools;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import event.Event;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Queues events in memory and sends them over a WebSocket to the URL that
 * Events.onLoginSuccess(uid, wssUrl) stores under KEY_WSS_URL. Nothing is sent before a uid and
 * URL are stored.
 * <p>
 * One text message carries one event:
 * {"uid":"&lt;KEY_UID&gt;","type":"NORMAL","time":&lt;queued at, ms&gt;,"data":{event.toJson()}}.
 * <p>
 * Sending runs on the "report ws" handler thread, which alone touches the socket fields; OkHttp's
 * listener callbacks are posted to it. The socket is opened by the first send request that finds
 * events queued and no socket; once open it sends the queue. Events that the socket refuses
 * (closing or failed) go back to the queue front, and the next send request reconnects. There is
 * no acknowledgement, so events already handed to OkHttp when a connection drops are not resent.
 */
class WsEventReporter implements EventReporter {
    private static final String TAG = "appsflyer_ReportWs";
    private static final int MSG_SEND = 1;
    private static final long FLUSH_INTERVAL_MS = 60000L;

    /**
     * Guarded by its own monitor.
     */
    private final LinkedList<QueuedEvent> eventQueue = new LinkedList<>();
    /**
     * Connection attempts give up after 10 s. OkHttp pings every 30 s and reports an unanswered
     * ping through onFailure, which drops the socket.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private final Handler handler;
    /**
     * Set through setOnline. While false, flushEvents leaves the queue intact.
     */
    private volatile boolean online = true;
    /**
     * Handler thread only. webSocket is null when there is no connection or attempt.
     */
    private WebSocket webSocket;
    private boolean socketOpen = false;
    private String socketUrl;
    /**
     * Runs on SdkContext's handler and reschedules itself, giving a flush every 60 seconds.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            sendNow();
            schedulePeriodicFlush();
        }
    };

    WsEventReporter() {
        HandlerThread handlerThread = new HandlerThread("report ws");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), msg -> {
            if (msg.what == MSG_SEND) {
                flushEvents();
            }
            return true;
        });
        // The first timed flush comes 60 s after construction.
        schedulePeriodicFlush();
    }

    private void schedulePeriodicFlush() {
        try {
            // Removing first keeps a single pending flushTask, so resetFlushTimer restarts the 60
            // s countdown instead of adding a second chain.
            SdkContext.getHandler().removeCallbacks(flushTask);
            SdkContext.getHandler().postDelayed(flushTask, FLUSH_INTERVAL_MS);
        } catch (Exception e) {
        }
    }

    /**
     * Collapses repeated requests into one pending message.
     */
    private void sendNow() {
        // For example, three report calls with immediately set, made before the thread runs,
        // produce a single flushEvents.
        handler.removeMessages(MSG_SEND);
        handler.sendEmptyMessage(MSG_SEND);
    }

    private void flushEvents() {
        if (!online) {
            Log.v(TAG, "user is offline");
            return;
        }
        // URL and uid are read on every flush, so a value stored after a new login takes effect on
        // the next pass.
        String url = Prefs.getString(SdkContext.getContext(), "KEY_WSS_URL", "");
        String uid = SDKUtils.getUid();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uid)) {
            LogTools.v(TAG, "no uid or url yet");
            return;
        }
        synchronized (eventQueue) {
            // An empty queue returns before any connect, so no socket is opened with nothing to
            // send.
            if (eventQueue.isEmpty()) {
                return;
            }
        }
        // Closing with 1000 and clearing the field makes the old socket's later callbacks fail the
        // identity check; this pass then connects to the new URL.
        if (webSocket != null && !url.equals(socketUrl)) {
            // A new login changed the URL.
            webSocket.close(1000, null);
            dropSocket();
        }
        if (webSocket == null) {
            // Nothing is sent in this pass; onOpen posts the next sendNow.
            connect(url);
            return;
        }
        if (!socketOpen) {
            // Still connecting; onOpen asks for a send.
            return;
        }

        List<QueuedEvent> batch;
        // The batch is taken and the queue cleared under the lock, so report can keep adding
        // events while sending runs without holding it.
        synchronized (eventQueue) {
            batch = new LinkedList<>(eventQueue);
            eventQueue.clear();
        }
        // Each event is removed after a successful send, and also when toMessage returns null, so
        // an event that can't be encoded is dropped rather than retried. A refused send stops the
        // loop with that event still in the batch.
        for (Iterator<QueuedEvent> it = batch.iterator(); it.hasNext(); ) {
            String text = toMessage(it.next(), uid);
            if (text != null) {
                if (!webSocket.send(text)) {
                    break;
                }
                LogTools.v(TAG, "send: " + text);
            }
            it.remove();
        }
        // Example: with five events and the third refused, two are removed and three go back to
        // the queue front, ahead of anything reported meanwhile, which keeps the order. The socket
        // is then cancelled and forgotten, so the next send request reconnects.
        if (!batch.isEmpty()) {
            LogTools.v(TAG, "socket refused, requeue " + batch.size());
            synchronized (eventQueue) {
                eventQueue.addAll(0, batch);
            }
            webSocket.cancel();
            dropSocket();
        }
    }

    private String toMessage(QueuedEvent queued, String uid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("type", queued.getType());
            obj.put("time", queued.getTime());
            // data holds the event's own JSON; a JSONException anywhere in this block yields null.
            obj.put("data", queued.getData().toJson());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void connect(String url) {
        Request request;
        try {
            // A URL that OkHttp can't parse leaves webSocket null, so each later flush tries again
            // and logs again while events are queued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad ws url: " + url);
            return;
        }
        LogTools.v(TAG, "connect " + url);
        // socketUrl lets flushEvents notice a changed URL; socketOpen stays false until onOpen.
        socketUrl = url;
        socketOpen = false;
        webSocket = client.newWebSocket(request, listener);
    }

    private void dropSocket() {
        webSocket = null;
        socketOpen = false;
    }

    /**
     * Runs on OkHttp's threads; each callback is handed to the handler thread, and ignored there if
     * it is about a socket that has since been replaced.
     */
    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            handler.post(() -> {
                if (ws == webSocket) {
                    LogTools.v(TAG, "socket open");
                    socketOpen = true;
                    sendNow();
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            LogTools.v(TAG, "receive: " + text);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // Answering with a close completes the close handshake; the socket is forgotten at
            // once rather than after onClosed.
            ws.close(1000, null);
            socketGone(ws, "closing " + code);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            socketGone(ws, "closed " + code);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            socketGone(ws, "failure " + t);
        }
    };

    private void socketGone(WebSocket ws, String why) {
        handler.post(() -> {
            if (ws == webSocket) {
                LogTools.v(TAG, "socket " + why);
                dropSocket();
            }
        });
    }

    @Override
    public void report(String type, Event event, boolean immediately) {
        synchronized (eventQueue) {
            // Events that aren't immediate wait for the next timer tick, a pause, a network
            // change, a login or setOnline(true).
            eventQueue.add(new QueuedEvent(type, event));
        }
        LogTools.v(TAG, "reportEvents " + type);
        if (immediately) {
            sendNow();
        }
    }

    @Override
    public void onNetworkConnected() {
        sendNow();
    }

    @Override
    public void flushAfterLogin() {
        sendNow();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void resetFlushTimer() {
        schedulePeriodicFlush();
    }

    @Override
    public void onPause() {
        sendNow();
    }

    @Override
    public void setOnline(boolean online) {
        // Going offline only pauses flushes; report keeps queueing in memory.
        this.online = online;
        if (online) {
            sendNow();
        }
    }
}
