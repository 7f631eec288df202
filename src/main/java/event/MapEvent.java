/*
 * Event whose params come from a map. The constructor snapshots the map, and putFields builds a
 * new JSONObject from it each time toJson runs.
 */
package event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name plus a map of parameters, sent as "params". The map is copied, so later changes by the
 * caller are not seen; null keys and null values are skipped.
 */
public class MapEvent extends Event {
    private final Map<String, Object> args;

    public MapEvent(String name, Map<String, Object> args) {
        super(name);
        this.args = args == null ? null : new HashMap<>(args);
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        // A null map gives no "params" key at all, while an empty map gives an empty "params"
        // object.
        if (args == null) {
            return;
        }
        JSONObject params = new JSONObject();
        for (Map.Entry<String, Object> entry : args.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // wrap turns nested maps, collections and arrays into JSON values, so they nest
                // rather than being written as strings.
                params.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
        }
        json.put("params", params);
    }
}
