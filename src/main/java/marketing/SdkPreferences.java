/*
 * Helpers that put one value into a JSONObject without making the caller handle JSONException. All
 * four typed methods pass their value to one private put that prints and swallows the exception.
 */
package marketing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a value into a JSONObject; a null value leaves the key out.
 */
public class SdkPreferences {

    public static void putJsonString(JSONObject json, String key, String value) {
        putJson(json, key, value);
    }

    public static void putJsonDouble(JSONObject json, String key, Double value) {
        putJson(json, key, value);
    }

    /**
     * The primitive long is boxed here, so unlike the other three it can never be null.
     */
    public static void putJsonLong(JSONObject json, String key, long value) {
        putJson(json, key, value);
    }

    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        putJson(json, key, value);
    }

    /**
     * A NaN or infinite Double makes put throw. The exception is printed, the key is not set, and
     * the caller carries on.
     */
    private static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
