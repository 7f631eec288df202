/*
 * Checks Adjust event tracking by key. After a key-to-token map is set, tracking a known key sends
 * its token to Adjust, and an unknown key sends nothing.
 */
package com.calrenor.miner.digger.goldmineid;

import static com.calrenor.miner.digger.goldmineid.TestSupport.*;
import static com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustEventsTest {
    @Test
    public void mappedEventKeyReachesAdjustWithItsToken() {
        launch();
        setTrackEventTokenMap_goldmineid("{\"level_up\":{\"\":\"tok1\"},\"buy\":{\"\":\"tok2\"}}");
        // Only log lines written after this point are compared.
        int from = logs("Adjust").size();
        trackEventByEventKey_goldmineid("buy");
        trackEventByEventKey_goldmineid("unknown");
        List<String> logs = logs("Adjust");
        // Exactly one line, for buy's token, and nothing for the unknown key.
        assertEquals(List.of("trackEvent tok2 started=false"), logs.subList(from, logs.size()));
    }
}
