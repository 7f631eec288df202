/*
 * Connects the IronSource offerwall to the BaseOfferwall loading flow. The constructor configures
 * and initialises the SDK for the offerwall ad unit and registers this object as its listener, so
 * the SDK callbacks below arrive here. onOpen shows the loading dialog and opens the offerwall.
 * The opened, failure, credit and closed callbacks hide the dialog, and the availability callback
 * hides it only when the wall is available.
 */
package app.offerwall;

import android.app.Activity;

import com.calrenor.miner.digger.goldmineid.GameState;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import app.codec.XorDecoder;
import app.analytics.AppLogger;

public class IronSourceOfferwall extends BaseOfferwall implements OfferwallListener {
    private static String TAG = "";
    static {
        TAG = XorDecoder.decode(new byte[]{}, "");
    }

    public IronSourceOfferwall(Activity activity) {
        super(activity);

        IronSource.shouldTrackNetworkState(activity, true);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(false);
        // The GameState user id is set here before init and again in onOpen, so each show uses the
        // id current at that moment.
        IronSource.setUserId(GameState.userId);
        IronSource.init(activity, XorDecoder.decode(new byte[]{}, ""), IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(this);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        IronSource.setUserId(GameState.userId);
        // When no offerwall is available, nothing is shown and no loading dialog appears.
        if (IronSource.isOfferwallAvailable()) {
            showLoading();
            IronSource.showOfferwall();
        }
    }

    @Override
    public void onOfferwallAvailable(boolean available) {
        if (available) {
            hideLoading();
        }
    }

    @Override
    public void onOfferwallOpened() {
        hideLoading();
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        hideLoading();
        // Logs a decoded prefix followed by the SDK's error message.
        AppLogger.verbose(TAG, XorDecoder.decode(new byte[]{}, "") + ironSourceError.getErrorMessage());
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        hideLoading();
        // Returns true to acknowledge the credit to the SDK; the credit amounts are not used.
        return true;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
        AppLogger.verbose(TAG, XorDecoder.decode(new byte[]{}, "") + ironSourceError.getErrorMessage());
        hideLoading();
    }

    @Override
    public void onOfferwallClosed() {
        hideLoading();
    }
}
