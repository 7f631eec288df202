/*
 * Singleton that ties the game activity's lifecycle to the ad SDK, analytics and two overlay
 * views. init must run first because it stores the activity and callback in static fields. It then
 * starts the AppLovin SDK, inflates the loading and mask views, shows the mask over the activity's
 * frame layout, registers a network receiver and logs launch events. onResume, onPause,
 * onBackPressed and the receiver all call the callback, so they depend on init having run.
 * First-launch and first-resume state is kept in DeviceHelper booleans that read as true when
 * absent and are set to false once seen.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.calrenor.miner.digger.goldmineid.GameState;
import com.calrenor.miner.digger.goldmineid.MainActivity;
import com.calrenor.miner.digger.goldmineid.R;

import ads.AdService;
import app.analytics.AnalyticsHelper;
import app.analytics.AppLogger;
import app.analytics.DeviceHelper;
import app.analytics.MarketIntents;
import app.codec.XorDecoder;
import app.config.AppStrings;
import app.listener.AdCallback;

public class MainController {
    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance.
     */
    private static MainController INSTANCE = new MainController();
    /**
     * Static so the inner NetworkReceiver and other callers can reach it; both this field and
     * callback are only set by init.
     */
    public static MainActivity activity;
    public static AdCallback callback = null;
    public AdDispatcher dispatcher;
    public View loadingView;
    public View maskView;
    private RelativeLayout mFrameLayout = null;
    public NetworkReceiver networkReceiver;
    /**
     * Reset in initView, so it ends up holding the time the views were set up rather than the time
     * the class loaded.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * Null means the stored flag has not been read yet in this process. Caching it keeps
     * checkFirstRun returning true for the whole first run, even after the stored value has been
     * cleared.
     */
    private Boolean firstRunFlag = null;

    private MainController() {
    }

    public static MainController getInstance() {
        return INSTANCE;
    }

    public void init(MainActivity mainActivity, AdCallback libCallback) {
        activity = mainActivity;
        // keep the screen on
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callback = libCallback;

        // onCreate runs initSdk, then initView, then logLaunchEvents, so the SDK starts before any
        // view is added.
        onCreate();
    }

    private void onCreate() {
        initSdk();
        initView();
        logLaunchEvents();
    }

    public void onResume() {
        GameState.resumed = true;
        AdService.getInstance().onResume(activity);
        callback.onResume();
        callback.afterShare();

        AnalyticsHelper.onEvent(activity, AppStrings.resumeEvent);

        // The stored flag reads as true when it was never written. The first resume after install
        // therefore logs firstResumeEvent once and writes false, and later resumes skip it. Unlike
        // checkFirstRun, this value is reread on every resume.
        boolean firstResume = DeviceHelper.getBoolean(activity,
                XorDecoder.decode(new byte[]{}, ""),
                true);
        if (firstResume){
            AnalyticsHelper.onEvent(activity, AppStrings.firstResumeEvent);
            DeviceHelper.setBoolean(activity,
                    XorDecoder.decode(new byte[]{}, ""),
                    false);
        }

    }

    public void onPause() {
        GameState.resumed = false;
        AdService.getInstance().onPause(activity);
        callback.onPause();
    }

    public void onDestroy() {
        // The receiver is only unregistered when initView has created and registered it;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
        AdService.getInstance().onDestroy(activity);
    }

    public void onBackPressed() {
        callback.onBackPressed();
    }

    private void initView() {
        // Must be assigned before showMaskView below, because that method adds the mask to this
        // layout.
        mFrameLayout = activity.getFrameLayout();
        startTime = System.currentTimeMillis();

        // Inflated without a parent, so the full-size centered layout params given later in
        // addView are the ones applied.
        loadingView = LayoutInflater.from(activity).inflate(R.layout.main_loading_view, null);
        maskView = LayoutInflater.from(activity).inflate(R.layout.main_mask, null);

        showMaskView();

        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens for a single decoded action and reports through
        // NetworkReceiver.onReceive.
        intentFilter.addAction(XorDecoder.decode(new byte[]{}, ""));
        activity.registerReceiver(networkReceiver, intentFilter);
    }

    private void logLaunchEvents() {
        AnalyticsHelper.onEvent(activity, AppStrings.launchEvent);
        if (checkFirstRun()) {
            AnalyticsHelper.onEvent(activity, AppStrings.firstLaunchEvent);
        }
    }

    private void initSdk() {
        // Any exception during SDK setup is caught and dropped, so initView and the launch events
        // still run.
        try {
            AppLovinSdk.getInstance(activity).setMediationProvider(XorDecoder.decode(new byte[]{}, ""));
                AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                        AppLogger.verbose(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                    }
                });

        } catch (Exception ex){

        }
    }

    /**
     * Removing first means the mask is never added twice; addView on a view that already has a
     * parent throws IllegalStateException.
     */
    private void showMaskView() {
        hideMaskView();
        if (maskView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mFrameLayout.addView(maskView, layoutParams);
        }
    }

    public void hideMaskView() {
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
    }

    /**
     * Same pattern as showMaskView: detach, then add full-size and centered, so repeated calls
     * leave one loading view.
     */
    public void showLoadingView() {
        hideLoadingView();
        if (loadingView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mFrameLayout.addView(loadingView, layoutParams);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    /**
     * Each call replaces the previous dispatcher. It needs init to have set activity, because
     * AdDispatcher builds its offerwalls from it.
     */
    public void createDispatcher() {
        dispatcher = new AdDispatcher(activity);
    }

    class NetworkReceiver extends BroadcastReceiver {
        NetworkReceiver() {
        }

        /**
         * Reads connectivity afresh on every broadcast, stores it in GameState.networkConnected
         * and passes it on to the callback.
         */
        public void onReceive(Context context, Intent intent) {

            boolean isNetworkConnected = MarketIntents.isNetworkConnected(context);
            System.out.println(XorDecoder.decode(new byte[]{}, "") + isNetworkConnected);
            AppLogger.verbose(XorDecoder.decode(new byte[]{}, "") + isNetworkConnected);
            GameState.networkConnected = isNetworkConnected;
            callback.networkStatusChanged(isNetworkConnected);
        }
    }

    /**
     * Example on a fresh install: the stored value is absent and reads true, so false is written
     * and true is returned. Later calls in the same process return the cached true, and the next
     * launch reads false.
     */
    public boolean checkFirstRun(){
        if (firstRunFlag == null){
            firstRunFlag = DeviceHelper.getBoolean(activity,
                    XorDecoder.decode(new byte[]{}, ""),
                    true);

            if (firstRunFlag){
                DeviceHelper.setBoolean(activity,
                        XorDecoder.decode(new byte[]{}, ""),
                        false);
            }

            AppLogger.error(XorDecoder.decode(new byte[]{}, ""), String.valueOf(firstRunFlag));
        }

        return firstRunFlag;
    }
}
