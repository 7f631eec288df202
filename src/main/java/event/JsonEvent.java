/*
 * Wraps a JSONObject the caller builds as the event's params. Changes the caller makes before
 * toJson runs appear in the output.
 */
package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name plus a JSON object, sent under "params". The object is not copied.
 */
public class JsonEvent extends Event {
    private final JSONObject params;

    public JsonEvent(String name, JSONObject params) {
        super(name);
        this.params = params;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("params", params);
    }
}
