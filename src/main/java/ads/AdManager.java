/*
 * Wraps the rewarded, interstitial and banner ad singletons behind one process-wide instance. init
 * starts the mediation SDK, then installs one internal listener on each ad singleton. Each
 * internal listener forwards every callback to whichever outside listener is stored in the
 * matching field at that moment, and skips it when that field is null. Show and click callbacks
 * also send an analytics event through reportEvent before forwarding. The has, show and hide
 * methods pass straight through to the ad singletons, so they rely on init having run first.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.MediationSdk;
import com.appsflyer.ad.AdListener;
import com.appsflyer.ad.AppsFlyerBanner;
import com.appsflyer.ad.AppsFlyerInterstitial;
import com.appsflyer.ad.AppsFlyerRewarded;
import com.calrenor.miner.digger.goldmineid.App;
import com.umeng.analytics.MobclickAgent;

import app.codec.XorDecoder;

public class AdManager {
	private static final String TAG = XorDecoder.decode(new byte[] {  }, "");
	
    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Created eagerly when the class loads, and the private constructor prevents any other
     * instance, so the three listener fields below are shared by every caller.
     */
    private static final AdManager instance = new AdManager();

    private AdManager() {
    }


    /**
     * Outside listeners may be set or replaced before or after init, because the internal
     * listeners read these fields on each callback instead of capturing them once.
     */
    private AdListener bannerListener = null;
    private AdListener interstitialListener = null;
    private AdListener rewardedListener = null;

    public void setBannerListener(AdListener listener) {
        this.bannerListener = listener;
    }

    public void setInterstitialListener(AdListener listener) {
        this.interstitialListener = listener;
    }

    public void setRewardedListener(AdListener listener) {
        this.rewardedListener = listener;
    }

    /**
     * Order matters here: the mediation SDK is initialised before any ad type, then rewarded,
     * interstitial and banner are set up in that order, and only the banner setup receives the
     * container.
     */
    public void init(Activity activity, ViewGroup adContainer) {
        MediationSdk.initSdk(activity);

        this.initRewardedAd(activity);
        this.initInterstitialAd(activity);
        this.initBannerAd(activity, adContainer);
    }

    /**
     * adName selects the placement; the answer comes from the rewarded singleton on every call,
     * with nothing cached here.
     */
    public boolean hasRewardedVideo(String adName) {
        return AppsFlyerRewarded.getInstance().hasRewardedVideo(adName);
    }

    public void showRewardedVideo(String adName) {
        AppsFlyerRewarded.getInstance().showRewardedVideo(adName);
    }

    public boolean hasInterstitialAd(String adName) {
        return AppsFlyerInterstitial.getInstance().hasInterstitialAd(adName);
    }

    public void showInterstitialAd(String adName) {
        AppsFlyerInterstitial.getInstance().showInterstitialAd(adName);
    }

    /**
     * The placement number is passed on unchanged; hideBannerAd takes no placement.
     */
    public void showBannerAd(int placement) {
        AppsFlyerBanner.getInstance().showBannerAd(placement);
    }

    public void hideBannerAd() {
        AppsFlyerBanner.getInstance().hideBannerAd();
    }

    private void initRewardedAd(Activity activity) {
        // setAdListener is chained into init(activity), so the forwarding listener is already
        // installed before that init call runs.
        AppsFlyerRewarded.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adName) {
                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdLoaded(adName);
                }

            }

            @Override
            public void onAdLoadFailed(String adName) {
                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdLoadFailed(adName);
                }

            }

            @Override
            public void onAdShow(String adName) {
                // The analytics event is sent before the outside listener hears of the show, and
                // it is sent even when no outside listener is set.
                AdManager.this.reportEvent( XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, "")
                        );

                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdShow(adName);
                }

            }

            @Override
            public void onAdClicked(String adName) {
                AdManager.this.reportEvent( XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, "")
                		);

                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdClicked(adName);
                }

            }

            @Override
            public void onAdRewarded(String adName) {
                // Reward callbacks are forwarded without any analytics event; only show and click
                // report one.
                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdRewarded(adName);
                }

            }

            @Override
            public void onAdClosed(String adName) {
                if (AdManager.this.rewardedListener != null) {
                    AdManager.this.rewardedListener.onAdClosed(adName);
                }

                // Runs after the outside close callback and only for rewarded ads, calling
                // updateShowAdTime on the interstitial singleton after every rewarded close, even
                // when no outside listener is set.
                AppsFlyerInterstitial.getInstance().updateShowAdTime();
            }
        }).init(activity);

    }

    private void initInterstitialAd(Activity activity) {
        // Uses the same forwarding pattern as the rewarded setup, but closing an interstitial
        // triggers no extra call.
        AppsFlyerInterstitial.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adName) {
                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdLoaded(adName);
                }

            }

            @Override
            public void onAdLoadFailed(String adName) {
                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdLoadFailed(adName);
                }

            }

            @Override
            public void onAdShow(String adName) {
                AdManager.this.reportEvent( XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, "")
                        );

                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdShow(adName);
                }

            }

            @Override
            public void onAdClicked(String adName) {
                AdManager.this.reportEvent( XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, "")
                        );

                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdClicked(adName);
                }

            }

            @Override
            public void onAdRewarded(String adName) {
                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdRewarded(adName);
                }

            }

            @Override
            public void onAdClosed(String adName) {
                if (AdManager.this.interstitialListener != null) {
                    AdManager.this.interstitialListener.onAdClosed(adName);
                }

            }
        }).init(activity);
    }

    private void initBannerAd(Activity activity, ViewGroup adContainer) {
        // The banner setup differs only in its init call, which also receives the container that
        // was handed to AdManager.init.
        AppsFlyerBanner.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adName) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdLoaded(adName);
                }

            }

            @Override
            public void onAdLoadFailed(String adName) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdLoadFailed(adName);
                }

            }

            @Override
            public void onAdShow(String adName) {
                AdManager.this.reportEvent( XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, "")
                        );

                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdShow(adName);
                }

            }

            @Override
            public void onAdClicked(String adName) {
                AdManager.this.reportEvent( XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, ""),
                		XorDecoder.decode(new byte[] {  }, "")
                        );

                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdClicked(adName);
                }

            }

            @Override
            public void onAdRewarded(String adName) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdRewarded(adName);
                }

            }

            @Override
            public void onAdClosed(String adName) {
                if (AdManager.this.bannerListener != null) {
                    AdManager.this.bannerListener.onAdClosed(adName);
                }

            }
        }).init(activity,adContainer);
    }

    /**
     * The event id joins prefix, a decoded middle part and adName in that order, and adType is
     * sent as the event value. App.instance supplies the context, so the application object must
     * exist before any show or click callback arrives.
     */
    private void reportEvent(String prefix, String adName, String adType) {
        MobclickAgent.onEvent(App.instance, prefix +  XorDecoder.decode(new byte[] {  }, "") + adName, adType);
    }
}
