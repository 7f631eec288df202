/*
 * Turns one ad network event into JSON for Event.toJson. The constructor hands the name to Event
 * and keeps the other nine values. putFields then writes them under snake_case keys, after the
 * name that Event puts first.
 */
package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad network event with its revenue value. A NaN or infinite value is left out.
 */
public class AdEvent extends Event {
    private final String platform;
    private final String type;
    private final String site;
    private final String eventType;
    private final double value;
    private final String didEvent;
    private final String didResult;
    private final String originEvent;
    private final String eventStage;

    public AdEvent(String platform, String type, String site, String eventType, String name, double value,
                   String didEvent, String didResult, String originEvent, String eventStage) {
        super(name);
        this.platform = platform;
        this.type = type;
        this.site = site;
        this.eventType = eventType;
        this.value = value;
        this.didEvent = didEvent;
        this.didResult = didResult;
        this.originEvent = originEvent;
        this.eventStage = eventStage;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("platform", platform);
        json.put("type", type);
        json.put("site", site);
        json.put("event_type", eventType);
        // JSONObject.put throws JSONException for a non-finite double. Event.toJson would catch it
        // and lose every field after this one, so leaving the key out keeps did_event and the
        // rest.
        if (!Double.isNaN(value) && !Double.isInfinite(value)) {
            json.put("value", value);
        }
        json.put("did_event", didEvent);
        json.put("did_result", didResult);
        json.put("origin_event", originEvent);
        json.put("event_stage", eventStage);
    }
}
