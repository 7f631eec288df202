// Stand-in for AppLovin MAX's MaxAd (an interface in the SDK): the ad unit id and, for a shown ad,
// the placement name it was shown under. No ad server here.
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;
    private final String placement;

    public MaxAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The placement given to showAd (or MaxAdView.setPlacement); null for a load.
     */
    public String getPlacement() {
        return placement;
    }
}
