/*
 * Checks ad behaviour seen from JS: the rewarded video, the interstitial with its minimum gap
 * between fullscreen ads, and the bottom banner. Each test launches the activity and finishes the
 * director init first, so JS calls can be recorded.
 */
package com.calrenor.miner.digger.goldmineid;

import static com.calrenor.miner.digger.goldmineid.TestSupport.*;
import static com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.appsflyer.ad.AppsFlyerInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = launch();
        directorInitSuccess_goldmineid();
        idle();
    }

    private List<String> jsAfter(int from) {
        List<String> calls = jsCalls();
        return calls.subList(from, calls.size());
    }

    /**
     * Advances the main looper by exactly the fullscreen gap, the shortest wait after which
     * another fullscreen ad may show.
     */
    private static void passGap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppsFlyerInterstitial.MIN_FULLSCREEN_AD_GAP_MS));
    }

    @Test
    public void rewardedVideoTellsJsOpenRewardAndClose() {
        preLoadVideoAd_goldmineid("level1");
        idle();
        assertTrue(isPreLoadVideoAdSuccess_goldmineid("level1"));
        int from = jsCalls().size();
        showVideoAd_goldmineid("level1");
        idle();
        // Three calls in order: opened, rewarded, then closed with true appended.
        assertEquals(List.of("level1", "level1", "level1true"), jsAfter(from));
    }

    @Test
    public void interstitialTellsJsCloseAndWaitsOutTheGap() {
        // The launch itself starts a gap, so it is waited out before the first interstitial.
        passGap();
        preLoadInterstitialAd_goldmineid("pass");
        idle();
        assertTrue(isPreLoadInterstitialAdSuccess_goldmineid("pass"));
        int from = jsCalls().size();
        showInterstitialAd_goldmineid("pass");
        idle();
        // A single close notice, and its value is the single element of that list.
        assertEquals(List.of(""), jsAfter(from));
        // Just after a show, the interstitial reports not loaded.
        assertFalse(isPreLoadInterstitialAdSuccess_goldmineid("pass"));

        passGap();
        // A rewarded video also starts a new gap, so the interstitial is still not available just
        // after it.
        showVideoAd_goldmineid("level2");
        idle();
        assertFalse(isPreLoadInterstitialAdSuccess_goldmineid("pass"));
        passGap();
        // Reports loaded again once a gap has passed, with no further preload call in this test.
        assertTrue(isPreLoadInterstitialAdSuccess_goldmineid("pass"));
    }

    @Test
    public void bannerShownAndHiddenInItsContainer() {
        // Laid out at launch as a MaxAdView and hidden until shown.
        View banner = ((ViewGroup) activity.getFrameLayout().getChildAt(0)).getChildAt(0);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(View.GONE, banner.getVisibility());
        showBottomBannerAd_goldmineid();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        hideBottomBannerAd_goldmineid();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
