/*
 * Rate-limits identical reports. Both public methods build a [name, params] key and pass it to
 * allow. allow prunes old entries, then refuses a key still present or records the time and
 * accepts it. One shared instance holds the map, so every caller shares the same window.
 */
package filter;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Drops exact repeats: an event with the same name and equal parameters as one allowed less than
 * REPEAT_WINDOW_MS before is refused, so a burst of identical calls is reported once. Map
 * parameters are compared with Map.equals, so key order does not matter. Refused repeats do not
 * extend the window. Time is SystemClock.elapsedRealtime().
 */
public class EventFilter {
    public static final long REPEAT_WINDOW_MS = 3000L;

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final EventFilter INSTANCE = new EventFilter();

    /**
     * Key is [name, parameters]; value is when that event was last allowed.
     */
    private final Map<List<Object>, Long> lastAllowed = new HashMap<>();

    public static EventFilter getInstance() {
        return INSTANCE;
    }

    /**
     * A map key never equals a string key, so the same name sent both ways is filtered separately.
     */
    public boolean allowEvent(String name, Map<String, Object> args) {
        // Copied so a caller changing its map later cannot change the stored key.
        return allow(Arrays.asList(name, args == null ? null : new HashMap<>(args)));
    }

    public boolean allowNormalEvent(String name, String params) {
        return allow(Arrays.asList(name, params));
    }

    /**
     * Synchronized so that the pruning and the check-then-put happen as one step when several
     * threads report at once.
     */
    private synchronized boolean allow(List<Object> key) {
        long now = SystemClock.elapsedRealtime();
        // Forget entries whose window has passed, which keeps the map small.
        for (Iterator<Long> it = lastAllowed.values().iterator(); it.hasNext(); ) {
            // Example: allowed at 1000 ms, a repeat at 3999 gives 2999 < 3000, so it stays and is
            // refused. At 4000 the difference reaches 3000, the entry is removed and the repeat is
            // allowed.
            if (now - it.next() >= REPEAT_WINDOW_MS) {
                it.remove();
            }
        }
        if (lastAllowed.containsKey(key)) {
            return false;
        }
        lastAllowed.put(key, now);
        return true;
    }
}
