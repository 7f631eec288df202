/*
 * Thin static wrappers that forward events to the Umeng MobclickAgent, with overloads for no
 * label, a label, an attribute map, or a map plus a numeric value.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.codec.XorDecoder;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsHelper {
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
        Bundle bundle = new Bundle();
        bundle.putString(XorDecoder.decode(new byte[]{}, ""), label);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * du is passed through unchanged as the event's numeric value.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        MobclickAgent.onEventValue(context, eventId, map, du);
    }
}
