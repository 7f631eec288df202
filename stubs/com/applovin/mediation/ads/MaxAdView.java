// Stand-in for AppLovin MAX's MaxAdView (a banner). There is no ad server here: the view stays
// empty and every load succeeds, also for an empty or null ad unit id (the app's unit ids are
// hidden strings and empty). onAdLoaded is posted on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private String placement;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(new MaxAd(adUnitId, placement));
            }
        });
    }
}
