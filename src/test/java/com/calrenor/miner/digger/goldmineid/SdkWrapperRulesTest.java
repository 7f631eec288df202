/*
 * Exercises two rules of the SDK wrappers through their logged or cached results.
 * PublishSdk.reportError drops an error equal to the one just before it. AdjustSdk keeps both the
 * latest attribution network and the first network that isn't Organic, with attributions fed
 * through Adjust.deliverAttribution.
 */
package com.calrenor.miner.digger.goldmineid;

import static com.calrenor.miner.digger.goldmineid.TestSupport.logs;
import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.appsflyer.AdjustSdk;
import com.appsflyer.PublishSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkWrapperRulesTest {
    @Test
    public void reportErrorSkipsOnlyARepeatOfTheLastError() {
        // This is the start index of this test's messages, so earlier log lines do not affect the
        // comparison.
        int from = logs("MobclickAgent").size();
        for (String error : new String[] {"A", "A", "B", "A"}) {
            PublishSdk.reportError(error);
        }
        // The input A, A, B, A gives A, B, A: only the immediate repeat is dropped, and A is
        // reported again after B.
        assertEquals(List.of("reportError A", "reportError B", "reportError A"),
                logs("MobclickAgent").subList(from, logs("MobclickAgent").size()));
    }

    private static void attribute(String network) {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = network;
        Adjust.deliverAttribution(attribution);
    }

    @Test
    public void attributionCachesNetworkAndFirstNonOrganicOne() {
        AdjustSdk.init(App.instance, "token");
        attribute("Organic");
        assertEquals("Organic", AdjustSdk.getAdjustNetwork());
        // With only Organic seen so far, the non-organic network is still the empty string.
        assertEquals("", AdjustSdk.getAdjustNoOrganicNetwork());
        attribute("Facebook");
        attribute("Google");
        assertEquals("Google", AdjustSdk.getAdjustNetwork());
        // Google replaces the latest network, but Facebook, the first non-organic one, is kept.
        assertEquals("Facebook", AdjustSdk.getAdjustNoOrganicNetwork());
    }
}
