/*
 * Batches events in memory and uploads them over HTTP once a message-id counter has been fetched
 * from the server. report queues an event and, on every tenth call or on request, posts message 1
 * to a private HandlerThread, whose flushEvents drains the whole queue and sends it through
 * sendBatch. A 60-second task on the SdkContext handler also triggers a flush and reschedules
 * itself. Each event gets an increasing id from msgId, which only rises and follows the server's
 * nextid. Failed batches, and events the server flags as duplicates on their first send, go back
 * to the head of the queue with their ids cleared.
 */
package com.appsflyer.events;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.LogTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import event.Event;
import net.HttpClient;

public class HttpEventReporter implements EventReporter {

    /**
     * False until fetchMsgId gets a code-0 reply; flushEvents sends nothing before then.
     */
    private boolean msgIdFetched = false;

    /**
     * Shared between report callers and the handler thread, so every access locks on the list
     * itself.
     */
    private final List<QueuedEvent> eventQueue = new LinkedList<>();
    private HandlerThread handlerThread;
    private Handler handler;
    private boolean online = true;
    private final Map<String, List<QueuedEvent>> pendingByKey = new HashMap<>();
    private int eventCount = 0;
    /**
     * Held for the whole body of flushEvents, so one drain-and-send finishes before the next
     * begins.
     */
    private final Object lock = new Object();
    /**
     * Runs on the SdkContext handler: it only posts a flush request to the report thread, then
     * re-arms itself.
     */
    private final Runnable flushTask =
            new Runnable() {
                @Override
                public void run() {
                    sendNow();
                    schedulePeriodicFlush();
                }
            };
    private boolean debuggable = false;
    private final Context context;
    long uid = 0;
    int failCount = 0;
    /**
     * Seeded with the construction time, then kept at or above the current time in ms whenever a
     * batch is sent.
     */
    private long nonce = System.currentTimeMillis();
    /**
     * Highest message id known so far; only updateMsgId raises it.
     */
    private long msgId = 0;

    HttpEventReporter() {
        this.context = SdkContext.getContext();
        debuggable = AppInfo.isDebuggable(context);
        // The handler thread must exist before any report call reaches sendNow, so it starts here.
        startHandlerThread();
        schedulePeriodicFlush();
        long uidLong = SDKUtils.getUidLong();
        String uidToken = SDKUtils.getUidToken();
        // With stored credentials, the id fetch runs right away on the constructing thread instead
        // of waiting for the first flush.
        if (uidLong >= 0 && !TextUtils.isEmpty(uidToken)) {
            fetchMsgId();
        }
    }

    private void schedulePeriodicFlush() {
        try {
            // Removing first keeps at most one pending flushTask, so each call pushes the next
            // timed flush a full 60 s out.
            SdkContext.getHandler().removeCallbacks(flushTask);
        } catch (Exception e) {
        }
        try {
            SdkContext.getHandler().postDelayed(flushTask, 60000L);
        } catch (Exception e) {
        }
    }

    private void startHandlerThread() {
        handlerThread = new HandlerThread("report event");
        handlerThread.start();
        handler =
                new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Only message 1 means flush; sendMessage removes pending copies before
                        // posting.
                        if (msg.what == 1) {
                            flushEvents();
                        }
                    }
                };
    }

    private void flushEvents() {
        // Runs on the handler thread. Without a network or stored credentials, the queue is left
        // intact for a later attempt.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogTools.v("appsflyer_ReportHttp", "Network not Available or no uid or token");
            return;
        }
        if (TextUtils.isEmpty(SDKUtils.getUidToken()) || SDKUtils.getUidLong() <= 0) {
            LogTools.v("appsflyer_ReportHttp", "Network not Available or no uid or token");
            return;
        }
        // The first flush that has credentials only fetches the id; a successful fetch posts
        // another flush through sendNow.
        if (!msgIdFetched) {
            fetchMsgId();
            return;
        }

        synchronized (lock) {
            if (!online) {
                Log.v("appsflyer_ReportHttp", "user is offline");
                return;
            }
            List<QueuedEvent> allEvents;
            // The queue is moved to a local list under its own lock, so report can keep adding
            // while the batch is sent.
            synchronized (eventQueue) {
                if (eventQueue.size() == 0) {
                    return;
                }

                allEvents = new LinkedList<>();
                for (Iterator<QueuedEvent> it = eventQueue.iterator(); it.hasNext(); ) {
                    QueuedEvent next = it.next();
                    allEvents.add(next);
                    it.remove();
                }

            }
            if (!allEvents.isEmpty()) {
                // Copied before sending, so the events can be restored in their original order.
                List<QueuedEvent> tempList = new LinkedList<>(allEvents);
                boolean isSuccess = sendBatch(allEvents);
                if (!isSuccess) {
                    // On failure, ids and send counts are cleared so the events get fresh ids next
                    // time, and the batch goes ahead of anything queued in the meantime.
                    for (QueuedEvent sendEvent : tempList) {
                        sendEvent.setMsgId(0);
                        sendEvent.setSentTimes(0);
                    }
                    synchronized (eventQueue) {
                        eventQueue.addAll(0, tempList);
                    }
                    allEvents.clear();
                }
            }
        }
    }

    private String getMsgIdUrl() {
        String urlPrefix = Prefs.getString(SdkContext.getContext(), "MM2_KEY_MM2_WSS_URL_PREFIX", "");
        return urlPrefix + "/api/v1/user-msgid";
    }

    private String getReportUrl() {
        String urlPrefix = Prefs.getString(SdkContext.getContext(), "MM2_KEY_MM2_WSS_URL_PREFIX", "");
        return urlPrefix + "/api/v1/user-report";
    }

    private void fetchMsgId() {
        if (msgIdFetched) {
            return;
        }
        try {
            // uid and token travel as query parameters. A non-zero code, a null reply or a parse
            // error leaves msgIdFetched false, so the next flush tries again.
            String resp = HttpClient.get(getMsgIdUrl() + "?uid=" + SDKUtils.getUidLong() + "&token=" +
                    SDKUtils.getUidToken());
            if (resp != null) {
                JSONObject json = new JSONObject(resp);
                long code = json.getLong("code");
                if (code == 0) {
                    JSONObject data = json.getJSONObject("data");
                    long nextId = data.getLong("nextid");
                    updateMsgId(nextId);
                    msgIdFetched = true;
                    // Once the flag is set, sendNow posts the flush that flushEvents skipped while
                    // waiting for the id.
                    sendNow();
                    Log.v("appsflyer_ReportHttp", "get mgs Id success " + nextId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getMsgId() {
        return msgId;
    }

    private void handleResponse(JSONObject data, List<QueuedEvent> queuedEvents) {
        try {
            // A missing nextid, nonce or results field throws and is caught here, so neither the
            // id update nor any retry happens.
            long nextId = data.getLong("nextid");
            data.getString("nonce");
            JSONArray results = data.getJSONArray("results");
            final List<QueuedEvent> retry = new LinkedList<>();
            if (results != null && results.length() > 0 && queuedEvents != null && queuedEvents.size() > 0) {

                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    final long id = result.getLong("id");
                    long errcode = result.getInt("errcode");
                    // errcode -1 marks a duplicate id; only matching events whose send count is
                    // exactly 1 are reset and queued for a fresh id.
                    if (errcode == -1) {
                        Log.d("appsflyer_ReportHttp", "duplicate msg id: " + id);
                        for (QueuedEvent event : queuedEvents) {
                            if (event.getMsgId() == id) {
                                Log.d("appsflyer_ReportHttp", "duplicate msg id: " + id + ", event.getSentTimes()=" + event.getSentTimes());
                                if (event.getSentTimes() == 1) {
                                    event.setMsgId(0);
                                    event.setSentTimes(0);
                                    retry.add(event);
                                }
                            }
                        }
                    }
                }
            }
            // Raises msgId to the server's nextid when that is higher, so the next new id is one
            // above the larger of the two.
            updateMsgId(nextId);

            if (!retry.isEmpty()) {
                synchronized (eventQueue) {
                    // Retried events go to the front, ahead of newer reports.
                    eventQueue.addAll(0, retry);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateMsgId(long nextId) {
        // Equal or lower values are ignored to keep ids increasing; for example, msgId 50 with
        // nextId 40 stays 50.
        if (msgId < nextId) {
            msgId = nextId;
        } else {
            Log.d("appsflyer_ReportHttp", "msgId too low! not change");
        }
    }

    /**
     * Returns false for a null reply, a reply that cannot be parsed, a nonzero code or a JSON error
     * while building the body.
     */
    private boolean sendBatch(List<QueuedEvent> allEvents) {
        long uid = SDKUtils.getUidLong();
        String versionName = AppInfo.getVersionName(SdkContext.getContext());
        int versionCode = AppInfo.getVersionCode(SdkContext.getContext());
        int sessionTime = Prefs.currentTimeSeconds();
        JSONArray eventArray = new JSONArray();
        JSONObject rootObj = new JSONObject();
        try {
            long msgId = getMsgId();
            // new ids continue from the stored id; msgId ends as the last event's id
            long nextMsgId = msgId;
            for (Iterator<QueuedEvent> it = allEvents.iterator(); it.hasNext(); ) {
                QueuedEvent next = it.next();
                // Counted before sending, so a first attempt makes sentTimes 1, which
                // handleResponse relies on.
                next.setSentTimes(next.getSentTimes() + 1);
                if (next.getMsgId() == 0) {
                    // With msgId 100 and three events without ids, they get 101, 102 and 103 and
                    // the field ends at 103; events that already hold an id keep it.
                    nextMsgId = nextMsgId + 1;
                    updateMsgId(nextMsgId);
                    next.setMsgId(nextMsgId);
                }
                msgId = next.getMsgId();
                JSONObject obj = new JSONObject();
                obj.put("id", next.getMsgId());
                obj.put("time", next.getTime());
                obj.put("type", next.getType());
                obj.put("data", next.getData().toJson());
                eventArray.put(obj);
            }
            String token = SDKUtils.getUidToken();
            rootObj.put("uid", uid);
            rootObj.put("token", token);
            rootObj.put("msgid", msgId);
            rootObj.put("sessiontime", sessionTime);
            rootObj.put("pgverstring", versionName);
            rootObj.put("pgvercode", versionCode);
            // The event array is embedded as a JSON string, not as a nested array.
            rootObj.put("events", eventArray.toString());
            // nonce rises by one per batch and is lifted to the current time when it falls behind,
            // so two batches in the same millisecond get now and now+1.
            nonce++;
            long now = System.currentTimeMillis();
            if (nonce < now) {
                nonce = now;
            }
            rootObj.put("nonce", nonce);
            Log.d("appsflyer_ReportHttp", "send event msgId: " + msgId + " id: " + nonce);
            String content = rootObj.toString();
            // When the token is non-empty, it is replaced with *** in the logged body.
            LogTools.v("appsflyer_ReportHttp", "send: " + (TextUtils.isEmpty(token) ? content : content.replace(token, "***")));
            String url = getReportUrl();
            String resp = HttpClient.post(url, content);
            LogTools.v("appsflyer_ReportHttp", "receive: " + resp);
            if (resp != null) {

                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    long code = jsonObject.getLong("code");
                    // Only code 0 counts as success; handleResponse then adjusts msgId and
                    // requeues duplicates.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        handleResponse(data, allEvents);
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void sendMessage(int which) {
        // Removing before sending collapses repeated requests into one pending flush.
        handler.removeMessages(which);
        handler.sendEmptyMessage(which);
    }

    @Override
    public void report(String type, Event event, boolean immediately) {
        // Every tenth report, or any immediate one, triggers a flush, and the counter restarts at
        // zero.
        eventCount++;

        synchronized (eventQueue) {
            eventQueue.add(new QueuedEvent(type, event));
        }
        LogTools.v("appsflyer_ReportHttp", "reportEvents " + type);
        if (eventCount >= 10 || immediately) {
            eventCount = 0;
            sendNow();
        }
    }

    public void sendNow() {
        sendMessage(1);
    }

    @Override
    public void onNetworkConnected() {
        failCount = 0;
        // A regained connection flushes right away instead of waiting for the timer.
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
        // Going offline keeps events queued, and going online flushes at once.
        this.online = online;
        if (this.online) {
            sendNow();
        }
    }
}
