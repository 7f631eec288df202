/*
 * Facade the game calls for SDK start-up, ads, activity lifecycle forwarding and analytics, held
 * in one eager singleton. init(Application) must run first to start Events, PublishSdk, AdjustSdk
 * and the mediation SDK; initAds then installs listeners on AdManager and starts the ads. Rewarded
 * outcomes are tracked in rewardGranted and turned into MainController.callback calls when the
 * video closes. A one-way adsDisabled flag blocks interstitials and banner showing, but not
 * rewarded videos.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appsflyer.AdjustSdk;
import com.appsflyer.MediationSdk;
import com.appsflyer.PublishSdk;
import com.appsflyer.ad.AdListener;
import com.appsflyer.events.Events;
import com.calrenor.miner.digger.goldmineid.AppConstants;

import app.ads.MainController;
import app.codec.XorDecoder;
import tracking.ActivityTracker;

public class AdService {
	private static final String TAG = XorDecoder.decode(new byte[] {  }, "");



	public static AdService getInstance() {
		return instance;
	}
	private static final AdService instance = new AdService();
	private AdService() {
	}





	/*有广告功能 初始化用的 start*/
	private Context context;

	/**
	 * Tests the debuggable bit of the application info, so the result reflects the app's manifest
	 * whichever Context is passed.
	 */
	public static boolean isDebug(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Stores the Application as context, then starts the SDKs in a fixed order with the mediation
	 * SDK last.
	 */
	public void init(Application application) {
		context = application;

		Events.init(application);
		PublishSdk.init(application, XorDecoder.decode(new byte[] {  }, ""));
		AdjustSdk.init(application, XorDecoder.decode(new byte[] {  }, ""));

		// The first branch is taken only when the build is debuggable and mediationSdk() equals
		// the decoded value; every other case, including non-debuggable builds, passes
		// AppConstants.appId and appKey as the last two arguments.
		if (isDebug(context) && TextUtils.equals(XorDecoder.decode(new byte[] {  }, ""), MediationSdk.mediationSdk())) {
			MediationSdk.init(application, XorDecoder.decode(new byte[] {  }, ""), XorDecoder.decode(new byte[] {  }, ""),
					XorDecoder.decode(new byte[] {  }, ""), XorDecoder.decode(new byte[] {  }, ""), XorDecoder.decode(new byte[] {  }, ""));
		}
		else {
			MediationSdk.init(application, XorDecoder.decode(new byte[] {  }, ""), XorDecoder.decode(new byte[] {  }, ""), XorDecoder.decode(new byte[] {  }, ""),
					AppConstants.appId, AppConstants.appKey);
		}
	}

	public void initAds(Activity activity, ViewGroup adContainer) {
		// The listeners are set before AdManager.init, so callbacks raised during ad start-up
		// already reach them.
		AdManager.getInstance().setRewardedListener(new AdListener() {
			@Override
			public void onAdLoaded(String placement) {
			}

			@Override
			public void onAdLoadFailed(String placement) {

			}

			@Override
			public void onAdShow(String placement) {

				// Reset on show, so a reward left over from an earlier video cannot carry into
				// this one.
				rewardGranted = false;
				if (MainController.callback != null) {
					MainController.callback.onVideoAdOpen(XorDecoder.decode(new byte[]{  }, ""), placement);
				}

			}

			@Override
			public void onAdClicked(String placement) {

			}

			@Override
			public void onAdRewarded(String placement) {
				rewardGranted = true;

			}

			@Override
			public void onAdClosed(String placement) {
				// With no callback, nothing is reported and rewardGranted keeps its value until
				// the next show resets it.
				if (MainController.callback == null) {
					return;
				}

				// Example: show, rewarded, close gives onVideoAdRewarded and then onVideoAdClose
				// with true; show then close without a reward gives only onVideoAdClose with
				// false.
				if (rewardGranted) {
					MainController.callback.onVideoAdRewarded(XorDecoder.decode(new byte[]{  }, ""), placement);
				}

				MainController.callback.onVideoAdClose(XorDecoder.decode(new byte[]{  }, ""), placement, rewardGranted);
			}
		});

		AdManager.getInstance().setInterstitialListener(new AdListener() {
			@Override
			public void onAdLoaded(String placement) {

			}

			@Override
			public void onAdLoadFailed(String placement) {

			}

			@Override
			public void onAdShow(String placement) {

			}

			@Override
			public void onAdClicked(String placement) {

			}

			@Override
			public void onAdRewarded(String placement) {

			}


			@Override
			public void onAdClosed(String placement) {
				// Only the interstitial close reaches the game; the other interstitial callbacks
				// are ignored here.
				if (MainController.callback != null) {
					MainController.callback.onInterstitialAdClose();
				}
			}
		});

		// Banner callbacks are all ignored here, though AdManager still reports the show and click
		// analytics before calling them.
		AdManager.getInstance().setBannerListener(new AdListener() {
			@Override
			public void onAdLoaded(String placement) {

			}

			@Override
			public void onAdLoadFailed(String placement) {

			}

			@Override
			public void onAdShow(String placement) {

			}

			@Override
			public void onAdClicked(String placement) {

			}

			@Override
			public void onAdRewarded(String placement) {

			}


			@Override
			public void onAdClosed(String placement) {

			}
		});

		AdManager.getInstance().init(activity, adContainer);
	}

	/*有广告功能 初始化用的 end*/















	/*有广告功能 start*/

	private boolean adsDisabled = false;

	/**
	 * Shared by showRewardedVideo and the rewarded listener. It is cleared on show request and on
	 * show, set on reward, and read only when the video closes.
	 */
	private boolean rewardGranted = false;

	/**
	 * One-way: nothing here clears adsDisabled again. It gates interstitials and banner showing
	 * only, so rewarded videos and hideBannerAd keep working.
	 */
	public void disableAds(){
		adsDisabled = true;
	}

	// 是否有激励型视频
	public boolean hasRewardedVideo(String name) {
		return AdManager.getInstance().hasRewardedVideo(name);
	}

	// 播放激励型视频
	public void showRewardedVideo(String name) {
		// Cleared before the request as well as on the show callback, so a failed show cannot
		// leave a stale reward behind.
		rewardGranted = false;

		AdManager.getInstance().showRewardedVideo(name);
	}

	// 是否有插屏
	public boolean hasInterstitialAd(String name) {
		// Short-circuits, so AdManager is not queried at all once ads are disabled.
		return !adsDisabled && AdManager.getInstance().hasInterstitialAd(name);
	}

	// 播放插屏
	public void showInterstitialAd(String name) {
		if (adsDisabled) {
			return;
		}
		AdManager.getInstance().showInterstitialAd(name);
	}


	// 显示banner广告
	public void showDefaultBanner() {
		if (adsDisabled) {
			return;
		}
		// Always asks AdManager for the banner with the fixed placement 1.
		AdManager.getInstance().showBannerAd(1);
	}

	// 隐藏banner广告
	public void hideBannerAd() {
		AdManager.getInstance().hideBannerAd();
	}

	/*有广告功能 end*/












	/*有广告功能 activity start*/
	public void onResume(Activity activity) {
		// Resumes PublishSdk, ActivityTracker, AdjustSdk and the mediation SDK in that order.
		PublishSdk.onResume(activity);
		ActivityTracker.onResume(activity);

		AdjustSdk.onResume();

		MediationSdk.onResume(activity);


	}

	/**
	 * ActivityTracker gets no pause call; the other three SDKs are paused in the same relative
	 * order as on resume.
	 */
	public void onPause(Activity activity) {
		PublishSdk.onPause(activity);
		AdjustSdk.onPause();


		MediationSdk.onPause(activity);

	}

	public void onCreate(Activity activity) {
		ActivityTracker.onCreate(activity);
	}

	public void onDestroy(Activity activity) {
	}
	/*有广告功能 activity end*/











	/*数据分析 start*/

	public void onLoginSuccess(String loginName, String loginType) {
		Events.onLoginSuccess(loginName, loginType);
	}


	/**
	 * The analytics methods pass straight to Events, which init initialises.
	 */
	public void logUserEvent(String eventName, int delta) {
		Events.logUserEvent(eventName, delta);
	}

	public void logUserStatus(String statusName, String status) {
		Events.logUserStatus(statusName, status);
	}

	public void logNormal(String eventName, String dimen) {
		Events.logNormal(eventName, dimen);
	}

	public void logNormalForJson(String eventName, String paramJson) {
		Events.logNormalForJson(eventName, paramJson);
	}


	/*数据分析 end*/

}
