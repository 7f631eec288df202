package app.listener;

/**
 * Callbacks the host implements to hear about rewarded video and interstitial ad events, shares,
 * activity lifecycle steps and connectivity changes.
 */
public interface AdCallback {
    void onVideoAdOpen(String provider, String adUnitId);

    void onVideoAdRewarded(String provider, String adUnitId);

    void onVideoAdClose(String provider, String adUnitId, boolean showNext);

    void onReceiveAdwords();

    void afterShare();

    void onPause();

    void onResume();

    void onBackPressed();

    void onInterstitialAdClose();

    void networkStatusChanged(boolean connected);
}
