/*
 * Checks that once AdService has disabled ads, an interstitial reports not loaded, showing it or
 * the banner makes no JS call, and the banner stays hidden.
 */
package com.calrenor.miner.digger.goldmineid;

import static com.calrenor.miner.digger.goldmineid.TestSupport.*;
import static com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.AdService;

// A class of its own: disabled ads stay disabled for the rest of the process.
@RunWith(RobolectricTestRunner.class)
public class AdsDisabledTest {
    @Test
    public void disabledAdsShowNoInterstitialOrBanner() {
        MainActivity activity = launch();
        directorInitSuccess_goldmineid();
        idle();
        // Disabled after the director init, so the ads set up at launch are already in place.
        AdService.getInstance().disableAds();
        assertFalse(isPreLoadInterstitialAdSuccess_goldmineid("pass"));
        int from = jsCalls().size();
        showInterstitialAd_goldmineid("pass");
        showBottomBannerAd_goldmineid();
        idle();
        // No JS call at all, not even a close notice.
        assertEquals(from, jsCalls().size());
        // The banner is the first child of the frame layout's first child.
        View banner = ((ViewGroup) activity.getFrameLayout().getChildAt(0)).getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
