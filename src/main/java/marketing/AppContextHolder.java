/*
 * Static holder for the event-key-to-token map. The setter replaces the stored reference, and the
 * getter returns that same map, which starts out empty.
 */
package marketing;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the Adjust event-token map (event key to Adjust token) that AdjustSdk looks up.
 */
public class AppContextHolder {

    private static Map<String, String> eventTokenMap = new HashMap<>();

    public static void setEventTokenMap(Map<String, String> map) {
        eventTokenMap = map;
    }

    public static Map<String, String> getEventTokenMap() {
        return eventTokenMap;
    }
}
