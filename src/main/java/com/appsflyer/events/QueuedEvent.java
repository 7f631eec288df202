/*
 * Holds one event's type and payload, plus the wall-clock milliseconds taken in the constructor,
 * so time is when the event was queued, not when it was sent. type, event and time never change.
 * msgId and sentTimes start at 0 and change only through their setters.
 */
package com.appsflyer.events;

import event.Event;

/**
 * An event waiting in a reporter's queue, with the time it was queued. msgId and sentTimes are
 * used by HttpEventReporter only.
 */
public class QueuedEvent {
    private final String type;
    private final Event event;
    private final long time;
    private long msgId;
    private int sentTimes;

    public QueuedEvent(String type, Event event) {
        this.type = type;
        this.event = event;
        this.time = System.currentTimeMillis();
    }

    public String getType() {
        return type;
    }

    public Event getData() {
        return event;
    }

    public long getTime() {
        return time;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getSentTimes() {
        return sentTimes;
    }

    public void setSentTimes(int sentTimes) {
        this.sentTimes = sentTimes;
    }
}
