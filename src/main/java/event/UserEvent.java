/*
 * Event with a name and an integer count under "count"; an int can never be non-finite.
 */
package event;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEvent extends Event {
    private final int count;

    public UserEvent(String name, int count) {
        super(name);
        this.count = count;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("count", count);
    }
}
