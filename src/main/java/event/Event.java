/*
 * Base of every reported event. toJson makes a new object, puts the name, then lets the subclass
 * add its own keys through putFields, which is the only method a subclass writes.
 */
package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reported event. toJson gives its name and fields; null fields are left out, as
 * JSONObject.put does with a null value.
 */
public abstract class Event {
    protected final String name;

    protected Event(String name) {
        this.name = name;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            putFields(json);
        } catch (JSONException e) {
            // Only a non-finite number gets here; the fields put before it are kept.
            e.printStackTrace();
        }
        // Returned even after an exception, so a caller always gets an object, perhaps lacking the
        // later fields.
        return json;
    }

    protected abstract void putFields(JSONObject json) throws JSONException;
}
