/*
 * Event with a name and a status string under "status"; a null status leaves only the name.
 */
package event;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusEvent extends Event {
    private final String status;

    public UserStatusEvent(String name, String status) {
        super(name);
        this.status = status;
    }

    @Override
    protected void putFields(JSONObject json) throws JSONException {
        json.put("status", status);
    }
}
