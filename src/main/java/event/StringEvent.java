/*
 * Puts the string under "params" as a JSON string, not parsed, so JSON text arrives quoted. A null
 * string leaves the key out.
 */
package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name plus a parameter string, sent as is under "params".
 */
public class StringEvent extends Event {
    private final String params;

    public StringEvent(String name, String params) {
        super(name);
        this.params = params;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("params", params);
    }
}
